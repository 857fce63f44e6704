/*
 * Stand-in for the YouTube Android Player API: the result type that a failed player start hands to
 * OnInitializedListener. The stand-in player never fails, so no result is ever made.
 */
package com.google.android.youtube.player;

/**
 * No constants here, unlike the real enum.
 */
public enum YouTubeInitializationResult {
}
