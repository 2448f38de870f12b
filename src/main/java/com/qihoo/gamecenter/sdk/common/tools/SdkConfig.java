package com.qihoo.gamecenter.sdk.common.tools;

import android.util.Log;

public class SdkConfig {
    /** Debug build of the library: more logging, the analytics in debug mode. */
    public static boolean isDebug = false;

    /** Logs prefix + msg under tag while isDebug is on. */
    public static void log(String prefix, String tag, String msg) {
        if (isDebug) {
            Log.d(tag, prefix + msg);
        }
    }
}
