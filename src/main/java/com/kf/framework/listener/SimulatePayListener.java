/*
 * Turns the server's answer to a simulated pay into a single PayCallback call. The params kept
 * from the request go back on every path, so success and failure both carry them.
 */
package com.kf.framework.listener;

import com.android.volleyplus.Response;
import com.kf.framework.PayWrapper;
import com.kf.framework.callback.PayCallback;
import com.kf.utils.KFLog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the simulated pay. Result 0 is onSuccess (PAYRESULT_SUCCESS), anything else onFail
 * (PAYRESULT_FAIL); both carry the server's errorinfo and the params that were sent.
 */
public class SimulatePayListener implements Response.Listener {
    private final HashMap<String, Object> params;
    private final PayCallback callback;

    public SimulatePayListener(HashMap<String, Object> params, PayCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    public void handlePayResponse(JSONObject response) {
        KFLog.d("framework_simulatePayResponse:" + response);
        try {
            JSONObject info = response.getJSONObject("info");
            // Only result 0 counts as paid; any other number, negative ones included, is a
            // failure.
            if (info.getInt("result") == 0) {
                callback.onSuccess(PayWrapper.PAYRESULT_SUCCESS, info.optString("errorinfo"), params);
            } else {
                callback.onFail(PayWrapper.PAYRESULT_FAIL, info.optString("errorinfo"), params);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // An answer that cannot be parsed, or lacks info or result, is reported as a failed
            // pay with a fixed message in place of errorinfo.
            callback.onFail(PayWrapper.PAYRESULT_FAIL, "支付失败", params);
        }
    }

    @Override
    public void onResponse(Object response) {
        handlePayResponse((JSONObject) response);
    }
}
