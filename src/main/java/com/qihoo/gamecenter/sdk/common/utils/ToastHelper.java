/*
 * Shows a toast with the given text and duration, placed by gravity with zero x and y offset.
 */
package com.qihoo.gamecenter.sdk.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public static void show(Context context, String msg, int duration, int gravity) {
        Toast toast = Toast.makeText(context, msg, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
