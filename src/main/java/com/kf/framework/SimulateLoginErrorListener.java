/*
 * Error listener for the simulated login request; any Volley error, whatever its kind, becomes
 * code 3 with a fixed simulated-login-failed message for the user callback.
 */
package com.kf.framework;

import com.android.volleyplus.Response;
import com.android.volleyplus.VolleyError;
import com.kf.framework.callback.UserCallback;

final class SimulateLoginErrorListener implements Response.ErrorListener {
	final UserCallback callback;

	SimulateLoginErrorListener(UserCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		callback.onFail(3, "模拟登陆失败");
	}
}
