/*
 * Success callback for the transfer-code request. It parses the reply with TransferCodeResponse,
 * then checks in order for a null reply, a missing info block, a result other than "0" (which
 * shows errorinfo) and a missing or empty code. Only when every check passes does it hand the
 * code, its lifetime in seconds and the URL to showTransferCode.
 */
package com.milenor.account;

import android.text.TextUtils;

import com.android.volleyplus.Response;
import com.kf.utils.KFLog;

import org.json.JSONObject;

class TransferCodeListener implements Response.Listener {

    final TransferManager manager;
    final AccountTransferActivity activity;

    TransferCodeListener(TransferManager manager, AccountTransferActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleCodeResponse((JSONObject) response);
    }

    public void handleCodeResponse(JSONObject response) {
        if (response == null) {
            activity.showError("");
            return;
        }
        KFLog.d("kf_framework_account_transfer", "Get transfer code Res:" + response.toString());
        TransferCodeResponse codeRes = new TransferCodeResponse(response);
        if (codeRes.getResult() == null) {
            activity.showError("");
            return;
        }
        if ("0".equals(codeRes.getResult().getResult())) {
            TransferCodeResponse.TransferCode data = codeRes.getTransferCode();
            // data can be only partly filled. If parsing stopped after code, url is null and time
            // is 0, so the expiry shown equals the current time.
            if (data != null && !TextUtils.isEmpty(data.getCode())) {
                activity.showTransferCode(data.getCode(), data.getTime(), data.getUrl());
            } else {
                activity.showError("");
            }
        } else {
            activity.showError(codeRes.getResult().getErrorInfo());
        }
    }
}
