package com.milenor.wake;

import com.android.volleyplus.VolleyError;
import com.kf.utils.KFLog;

/**
 * Error callback for the wake report. It only logs; the report is not retried.
 */
class DetailErrorListener implements com.android.volleyplus.a.a {

    final WakeLinkManager manager;

    DetailErrorListener(WakeLinkManager wakeLinkManager) {
        manager = wakeLinkManager;
    }

    @Override
    public void a(boolean isNetworkError, int requestLibType, VolleyError error) {
        KFLog.e("kf_framework", "Add wake detail error:" + com.android.volleyplus.a.b.a(requestLibType, error));
    }
}
