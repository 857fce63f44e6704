/*
 * Stand-in for the YouTube Android Player API, which no package registry serves: the activity type
 * that SingleItem extends. The player is a renderer and is not rebuilt here.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
