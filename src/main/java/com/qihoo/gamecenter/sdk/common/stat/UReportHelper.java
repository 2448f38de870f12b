/*
 * Passes an event id and its parameter map unchanged to QHUReport.event. Callback2 declares a
 * result callback taking a code, a string and an object.
 */
package com.qihoo.gamecenter.sdk.common.stat;

import android.content.Context;

import com.qihoo.sdk.ureport.QHUReport;

import java.util.Map;

public class UReportHelper {

    public interface Callback2 {
        void onResult(int i, String str, Object obj);
    }

    public static void sendEvent(Context context, String eventId, Map params) {
        QHUReport.event(context, eventId, params);
    }
}
