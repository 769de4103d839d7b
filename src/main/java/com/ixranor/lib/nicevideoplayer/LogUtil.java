/*
 * Writes debug messages to logcat under one fixed tag.
 */
package com.ixranor.lib.nicevideoplayer;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "NiceVideoPlayer";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
