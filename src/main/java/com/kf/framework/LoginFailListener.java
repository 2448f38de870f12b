package com.kf.framework;

import com.android.volleyplus.VolleyError;
import com.android.volleyplus.a.a;
import com.kf.framework.callback.UserCallback;

final class LoginFailListener implements a {
	final UserCallback callback;

	LoginFailListener(UserCallback callback) {
		this.callback = callback;
	}

	@Override
	public void a(boolean isNetworkError, int requestLibType, VolleyError error) {
		// Reports code 3 with a fixed message; the error is ignored.
		callback.onFail(3, "登陆失败,网络错误");
	}
}
