/*
 * Stand-in for the kuaifa channel's sign-in and billing SDK (not in this project): its float
 * window, which here only keeps whether it is shown and over which activity.
 */
package com.hjr.sdkkit.floatwindow;

import android.app.Activity;

public class KuaifaFloatWindow {
    private static final KuaifaFloatWindow WINDOW = new KuaifaFloatWindow();
    private Activity activity;

    public static KuaifaFloatWindow getWindow() {
        return WINDOW;
    }

    public void creatFloatWindow(Activity activity) {
        this.activity = activity;
    }

    public void removeFloatWindow() {
        activity = null;
    }

    public boolean isShown() {
        return activity != null;
    }
}
