package com.kf.framework;

import com.android.volleyplus.VolleyError;
import com.android.volleyplus.a.a;

/**
 * A second listener that also ignores every argument it receives.
 */
final class NoopNetCallbackSecond implements a {
    NoopNetCallbackSecond() {
    }

    public void a(boolean success, int responseCode, VolleyError error) {
    }
}
