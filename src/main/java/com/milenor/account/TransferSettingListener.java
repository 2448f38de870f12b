/*
 * Success callback for the setting request. It stores the parsed TransferSetting on the shared
 * TransferManager and copies its display value into displayType, which startTransferActivity reads
 * later. A null reply, or one whose info or data block cannot be read, leaves both fields
 * unchanged.
 */
package com.milenor.account;

import com.android.volleyplus.Response;
import com.kf.utils.KFLog;

import org.json.JSONObject;

class TransferSettingListener implements Response.Listener {

    final TransferManager manager;

    TransferSettingListener(TransferManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Object response) {
        handleSettingResponse((JSONObject) response);
    }

    public void handleSettingResponse(JSONObject response) {
        if (response != null) {
            KFLog.d("kf_framework_account_transfer", "Get transfer setting Res:" + response.toString());
            TransferSettingResponse res = new TransferSettingResponse(response);
            if (res.getSetting() != null) {
                manager.setting = res.getSetting();
                manager.displayType = manager.setting.getDisplay();
            }
        }
    }
}
