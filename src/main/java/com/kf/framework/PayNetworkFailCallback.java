package com.kf.framework;

import com.android.volleyplus.VolleyError;
import com.android.volleyplus.a.a;
import com.kf.framework.callback.PayCallback;

/**
 * Reports a pay failure with code 1 to payCallback for any error, network or HTTP.
 */
final class PayNetworkFailCallback implements a {
    final PayCallback payCallback;

    PayNetworkFailCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void a(boolean isNetworkError, int requestLibType, VolleyError error) {
        this.payCallback.onFail(1, "支付失败:网络异常", null);
    }
}
