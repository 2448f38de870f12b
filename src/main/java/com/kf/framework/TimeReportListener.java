/*
 * Success listener for the time report request: it casts the response to JSONObject, saves an
 * empty "time" custom log, and writes the response to the debug log.
 */
package com.kf.framework;

import com.android.volleyplus.Response;
import com.kf.utils.KFLog;
import com.kf.utils.LogText;

import org.json.JSONObject;

final class TimeReportListener implements Response.Listener {

    public void handleTimeResponse(JSONObject response) {
        LogText.saveCustomLog(KFApplication.getApplication(), "time", "");
        KFLog.d("framework_sendTimeToServerResponse:" + response.toString());
    }

    @Override
    public void onResponse(Object response) {
        // A response that is not a JSONObject makes this cast throw ClassCastException.
        handleTimeResponse((JSONObject) response);
    }

}
