package com.qihoo.gamecenter.sdk.common.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's settings for the SDK, from the manifest's meta-data (sdk_channel, sdk_appkey,
 * sdk_appid); "" when one is missing.
 */
public class AppInfo {

    public static String getChannel(Context context) {
        return getMetaData(context, "sdk_channel");
    }

    public static String getAppKey(Context context) {
        return getMetaData(context, "sdk_appkey");
    }

    public static String getAppId(Context context) {
        return getMetaData(context, "sdk_appid");
    }

    private static String getMetaData(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A number in the manifest comes back as an Integer
            Object value = metaData == null ? null : metaData.get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            DebugLog.print("AppInfo", e.toString());
            return "";
        }
    }
}
