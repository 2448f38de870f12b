package com.kf.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastBuilder {

    /**
     * Shows text as a toast; duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void make(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
