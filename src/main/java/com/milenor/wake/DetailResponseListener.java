package com.milenor.wake;

import com.android.volleyplus.Response;
import com.kf.utils.KFLog;

/**
 * Answer of the wake report; nothing follows it but the log.
 */
class DetailResponseListener implements Response.Listener {

    final WakeLinkManager manager;

    DetailResponseListener(WakeLinkManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(Object response) {
        KFLog.d("kf_framework", "Add wake detail Res:" + response);
    }
}
