/*
 * Thread that reads the line-1 phone number, keeps its last 11 digits through normalizePhoneNumber
 * and publishes the result in DeviceUtils.localPhoneNumber, where getLocalPhoneNumber polls for
 * it.
 */
package com.qihoo.gamecenter.sdk.common.utils;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

final class PhoneNumberFetcher extends Thread {
    PhoneNumberFetcher(TelephonyManager tm) {
        this.telephonyManager = tm;
    }

    final TelephonyManager telephonyManager;

    @Override
    public final void run() {
        String phoneNumber = "";
        try {
            phoneNumber = DeviceUtils.normalizePhoneNumber(
                    telephonyManager.getLine1Number());
        } catch (Exception e) {
        }
        // An empty string, never null, marks a finished fetch with no number, so pollers stop
        // waiting and later calls skip the fetch.
        if (!TextUtils.isEmpty(phoneNumber)) {
            DeviceUtils.localPhoneNumber = phoneNumber;
        } else {
            DeviceUtils.localPhoneNumber = "";
        }
    }
}
