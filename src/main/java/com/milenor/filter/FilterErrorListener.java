package com.milenor.filter;

import com.android.volleyplus.VolleyError;
import com.kf.utils.KFLog;

class FilterErrorListener implements com.android.volleyplus.a.a {
    final LoginFilter loginFilter;

    FilterErrorListener(LoginFilter loginFilter) {
        this.loginFilter = loginFilter;
    }

    @Override
    public void a(boolean pIsRefresh, int pErrorType, VolleyError pVolleyError) {
        KFLog.e("kf_framework_login_filter", "Init Login filter rules error:" + com.android.volleyplus.a.b.a(pErrorType, pVolleyError));
    }
}
