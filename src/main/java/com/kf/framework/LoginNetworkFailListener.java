/*
 * Failure handler for a login network request: whatever isNetworkError says, it reports code 3 to
 * the user callback with a network-error message.
 */
package com.kf.framework;

import com.android.volleyplus.VolleyError;
import com.android.volleyplus.a.a;
import com.kf.framework.callback.UserCallback;

final class LoginNetworkFailListener implements a {
	final UserCallback callback;

	LoginNetworkFailListener(UserCallback callback) {
		this.callback = callback;
	}

	@Override
	public void a(boolean isNetworkError, int requestLibType, VolleyError error) {
		// Appends the error's text, unlike LoginFailListener's fixed message.
		callback.onFail(3, "登陆失败,网络错误 " + com.android.volleyplus.a.b.a(requestLibType, error));
	}
}
