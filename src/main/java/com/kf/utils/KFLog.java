/*
 * Puts every framework log line behind one static switch. The one-argument methods log under the
 * tag kf_framework and the two-argument ones under the caller's tag. Both print nothing after
 * cancelAllKFLogs until openAllFKLogs turns logging back on.
 */
package com.kf.utils;

import android.util.Log;

/**
 * Framework log: writes to android.util.Log while logging is on (the default).
 */
public class KFLog {
    private static final String TAG = "kf_framework";
    private static boolean isOpen = true;

    public static void cancelAllKFLogs() {
        isOpen = false;
    }

    public static void openAllFKLogs() {
        isOpen = true;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isOpen) {
            Log.d(tag, msg);
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isOpen) {
            Log.i(tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isOpen) {
            Log.e(tag, msg);
        }
    }
}
