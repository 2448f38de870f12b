package com.milenor.filter;

import android.content.DialogInterface;

import com.kf.framework.KFHelper;

/**
 * Close button of the limit dialog: login stays closed on this device, so the app ends.
 */
class CloseClickListener implements DialogInterface.OnClickListener {
    final LoginFilter loginFilter;

    CloseClickListener(LoginFilter loginFilter) {
        this.loginFilter = loginFilter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        KFHelper.killAppProcess();
    }
}
