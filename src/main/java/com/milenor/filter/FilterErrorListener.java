/*
 * Handed through a builder chain into the request made by LoginFilter.requestFilterRules; its
 * callback only writes an error log and never changes LoginFilter's state.
 */
package com.milenor.filter;

import com.android.volleyplus.VolleyError;
import com.kf.utils.KFLog;

class FilterErrorListener implements com.android.volleyplus.a.a {
    final LoginFilter loginFilter;

    FilterErrorListener(LoginFilter loginFilter) {
        this.loginFilter = loginFilter;
    }

    @Override
    public void a(boolean isNetworkError, int requestLibType, VolleyError error) {
        KFLog.e("kf_framework_login_filter", "Init Login filter rules error:" + com.android.volleyplus.a.b.a(requestLibType, error));
    }
}
