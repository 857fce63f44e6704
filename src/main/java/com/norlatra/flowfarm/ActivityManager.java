package com.norlatra.flowfarm;

import android.support.v4.app.Fragment;

/**
 * The farm manager: the crops of MainTransitManager, each with its seeding-date schedule.
 */
public class ActivityManager extends HostActivity {

    /**
     * HostActivity calls this only on first creation, never after a recreation.
     */
    @Override
    protected Fragment newFragment() {
        return MainTransitManager.newInstance();
    }
}
