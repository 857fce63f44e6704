package com.norlatra.flowfarm;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * The count on the app's launcher icon.
 */
public class BadgeUtils {

    /**
     * Clears the launcher icon's count through ShortcutBadger.
     */
    public static void clearBadge(Context context) {
        ShortcutBadger.removeCount(context);
    }
}
