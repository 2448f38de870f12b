package com.qihoo.gamecenter.sdk.common;

import android.content.Context;
import android.os.Build;

import com.qihoo.gamecenter.sdk.common.account.AccountInfo;
import com.qihoo.gamecenter.sdk.common.account.AccountStore;
import com.qihoo.gamecenter.sdk.common.tools.AppInfo;

/**
 * The values the common library reads about the app, the device and the account.
 */
public class SdkEnv {

    /** Brand, model and Android version, joined by ';'. */
    public static String getDeviceHeader(Context context) {
        return Build.BRAND + ";" + Build.MODEL + ";" + Build.VERSION.RELEASE;
    }

    /** The channel of the manifest as a number, 0 when it is not one. */
    public static int getSdkChannel(Context context) {
        try {
            return Integer.parseInt(AppInfo.getChannel(context));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getQid(Context context) {
        return AccountStore.getQid();
    }

    public static String getUserId(Context context) {
        return AccountInfo.getUserId();
    }

    public static String getAppKey(Context context) {
        return AppInfo.getAppKey(context);
    }

    public static String getChannelCode(Context context) {
        return AppInfo.getChannel(context);
    }
}
