/*
 * Stand-in for an analytics SDK's settings (not in this project): prints what it is set.
 */
package com.qihoo.sdk.report;

import android.content.Context;

public class QHConfig {

    public static void setAppkey(Context context, String appkey) {
        QHStatAgent.print("setAppkey " + appkey);
    }

    public static void setDebugMode(Context context, boolean debugMode) {
        QHStatAgent.print("setDebugMode " + debugMode);
    }

    public static void setVersionName(String versionName) {
        QHStatAgent.print("setVersionName " + versionName);
    }
}
