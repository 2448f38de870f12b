/*
 * Error callback for the transfer-code request. It logs the string returned for the failure and
 * passes the same string to showError, which dismisses the progress dialog and shows it as a
 * toast.
 */
package com.milenor.account;

import com.android.volleyplus.VolleyError;
import com.kf.utils.KFLog;

class TransferCodeErrorListener implements com.android.volleyplus.a.a {

    final TransferManager manager;
    final AccountTransferActivity activity;

    TransferCodeErrorListener(TransferManager manager, AccountTransferActivity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void a(boolean isNetworkError, int requestLibType, VolleyError error) {
        KFLog.e("kf_framework_account_transfer", "Get transfer code error:" + com.android.volleyplus.a.b.a(requestLibType, error));
        activity.showError(com.android.volleyplus.a.b.a(requestLibType, error));
    }
}
