/*
 * Thin wrappers over Log.d: print takes a caller's tag, while log uses "SdkCommon".
 */
package com.qihoo.gamecenter.sdk.common.tools;

import android.util.Log;

public class DebugLog {
    private static final String TAG = "SdkCommon";

    public static void print(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
