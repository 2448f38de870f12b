package com.milenor.wake;

import com.android.volleyplus.VolleyError;
import com.kf.utils.KFLog;

/**
 * Error callback for the wake-article request. It only logs, so pendingLink stays unset and no
 * notification follows.
 */
class WakeLinkErrorListener implements com.android.volleyplus.a.a {


    final WakeLinkManager manager;

    WakeLinkErrorListener(WakeLinkManager wakeLinkManager) {
        manager = wakeLinkManager;
    }

    @Override
    public void a(boolean isNetworkError, int requestLibType, VolleyError error) {
        KFLog.e("kf_framework", "Init deep link error:" + com.android.volleyplus.a.b.a(requestLibType, error));
    }
}
