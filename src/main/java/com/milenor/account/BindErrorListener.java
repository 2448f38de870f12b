/*
 * Error callback for the bind request sent by TransferManager.bindTransferCode. It logs the string
 * returned for the failed request and shows that same string to the user as a long toast through
 * the application context.
 */
package com.milenor.account;

import android.app.Activity;
import android.widget.Toast;

import com.android.volleyplus.VolleyError;
import com.kf.utils.KFLog;

class BindErrorListener implements com.android.volleyplus.a.a {

    final TransferManager manager;
    final Activity activity;

    BindErrorListener(TransferManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void a(boolean isNetworkError, int requestLibType, VolleyError error) {
        String errorStr = com.android.volleyplus.a.b.a(requestLibType, error);
        KFLog.e("kf_framework_account_transfer", "Bind transfer code error:" + errorStr);
        Toast.makeText(activity.getApplicationContext(), "" + errorStr, Toast.LENGTH_LONG).show();
    }
}
