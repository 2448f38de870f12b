package com.milenor.account;

import com.kf.framework.KFHelper;
import com.kf.utils.KFLog;

/**
 * Runs once the bind succeeded and the restart alarm is set: ends the app, so the alarm starts
 * it again with the bound account.
 */
class BindSuccessRunnable implements Runnable {

    final BindListener listener;

    BindSuccessRunnable(BindListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        KFLog.i("kf_framework_account_transfer", "Bind transfer code success, the app restarts");
        listener.activity.finish();
        KFHelper.killAppProcess();
    }
}
