/*
 * Error callback for the setting request. It only logs the string returned for the failure, so
 * displayType and setting keep their earlier values.
 */
package com.milenor.account;

import com.android.volleyplus.VolleyError;
import com.kf.utils.KFLog;

class TransferSettingErrorListener implements com.android.volleyplus.a.a {

    final TransferManager manager;

    TransferSettingErrorListener(TransferManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(boolean isNetworkError, int requestLibType, VolleyError error) {
        KFLog.e("kf_framework_account_transfer", "Get transfer setting error:" + com.android.volleyplus.a.b.a(requestLibType, error));
    }
}
