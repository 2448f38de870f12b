package com.kf.framework.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;

import com.kf.framework.KFApplication;

/**
 * Screen sizes for the float view, and the device code.
 */
public class DisplayUtil {

    /**
     * The device's ANDROID_ID, read through KFApplication (so only after its onCreate). A device
     * without one gives manufacturer_model.
     */
    public static String getDeviceCode() {
        String androidId = Settings.Secure.getString(KFApplication.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.length() == 0) {
            return Build.MANUFACTURER + "_" + Build.MODEL;
        }
        return androidId;
    }

    public static int dipToPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Height in pixels of the system status bar, 0 when the system has no such dimension.
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * Starting x of the float view, counted from the screen centre before halving: minus the
     * screen width, so half of it puts the view on the left edge.
     */
    public static float getDefaultOffsetX() {
        return -Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
