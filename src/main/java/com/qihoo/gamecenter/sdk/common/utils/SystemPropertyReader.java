/*
 * Calls the hidden SystemProperties.get(String) through reflection, because it is not in the
 * public SDK. Any failure is logged as a warning and gives "".
 */
package com.qihoo.gamecenter.sdk.common.utils;

/**
 * Reads an Android system property (android.os.SystemProperties); "" when unset or unreadable.
 */
public class SystemPropertyReader {

    public static String get(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            Logger.warn("SystemPropertyReader", new Object[]{e.toString()});
            return "";
        }
    }
}
