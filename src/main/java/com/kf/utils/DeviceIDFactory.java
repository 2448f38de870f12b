package com.kf.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class DeviceIDFactory {
    private static final String PREFS_NAME = "kf_device_id";
    private static final String KEY_UUID = "uuid";

    /**
     * A random UUID made on first use and kept in SharedPreferences, so the same one comes back
     * until the app data is cleared.
     */
    public static synchronized String getUUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = preferences.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
