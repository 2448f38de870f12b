package com;

import android.content.ContentResolver;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * One place for the device-identity calls of the system, so that every caller reads them the
 * same way.
 */
public class Stack {

    /** The device id (IMEI) the telephony service reports; needs READ_PHONE_STATE. */
    public static String getDeviceId(TelephonyManager telephonyManager) {
        return telephonyManager.getDeviceId();
    }

    /** A value of the secure system settings, e.g. "android_id". */
    public static String systemGetString(ContentResolver resolver, String name) {
        return Settings.Secure.getString(resolver, name);
    }
}
