package com;

import android.content.ContentResolver;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Call wrappers for platform reads of device identity.
 */
public class Stack {

    public static String getDeviceId(TelephonyManager tm) {
        return tm.getDeviceId();
    }

    public static String systemGetString(ContentResolver resolver, String name) {
        return Settings.System.getString(resolver, name);
    }
}
