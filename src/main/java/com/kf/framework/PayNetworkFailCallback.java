package com.kf.framework;

import com.android.volleyplus.VolleyError;
import com.android.volleyplus.a.a;
import com.kf.framework.callback.PayCallback;

/**
 * Reports a pay failure with code 1 to payCallback for any outcome, even when success is true.
 */
final class PayNetworkFailCallback implements a {
    final PayCallback payCallback;

    PayNetworkFailCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void a(boolean success, int responseCode, VolleyError error) {
        this.payCallback.onFail(1, "支付失败:网络异常", null);
    }
}
