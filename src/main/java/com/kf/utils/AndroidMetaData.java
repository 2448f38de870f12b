package com.kf.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class AndroidMetaData {

    /**
     * The app's "packageName", "versionCode" (as a String), "versionName" and "appName". If the
     * package info cannot be read, the two version keys are absent.
     */
    public static Map<String, String> getAppInfo(Context context) {
        Map<String, String> appInfo = new HashMap<String, String>();
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        appInfo.put("packageName", packageName);
        appInfo.put("appName", pm.getApplicationLabel(context.getApplicationInfo()).toString());
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            appInfo.put("versionCode", String.valueOf(packageInfo.versionCode));
            appInfo.put("versionName", packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo;
    }
}
