/*
 * Network callback that ignores every result, whether an error or not.
 */
package com.kf.framework;

import com.android.volleyplus.VolleyError;
import com.android.volleyplus.a.a;

final class NoopNetCallback implements a {
    NoopNetCallback() {
    }

    public void a(boolean isNetworkError, int requestLibType, VolleyError error) {
    }
}
