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
	public void a(boolean requestSuccess, int statusCode, VolleyError error) {
		// Appends text built from statusCode and error, unlike LoginFailListener's fixed message.
		String errorMessage = com.android.volleyplus.a.b.a(statusCode, error);
		callback.onFail(3, "登陆失败,网络错误 " + errorMessage);
	}
}
