/*
 * Thin wrappers over Log.d at debug level.
 */
package com.alrotix.relax.util;

import android.util.Log;

/** Debug logging under the app's tag, or under a tag of the caller's. */
public class LogUtil {
    private static final String TAG = "relax";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Same as log(tag, msg).
     */
    public static void logWithTag(String tag, String msg) {
        Log.d(tag, msg);
    }
}
