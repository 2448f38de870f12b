/*
 * Failure handler for the enter-game request: whatever isNetworkError says, it appends the string
 * b.a returns for the request library type and error to a fixed message and reports it to the init
 * callback with code 1.
 */
package com.kf.framework;

import com.android.volleyplus.VolleyError;
import com.android.volleyplus.a.a;
import com.kf.framework.callback.InitCallback;

final class EnterGameFailListener implements a {
	final InitCallback callback;

	EnterGameFailListener(InitCallback callback) {
		this.callback = callback;
	}

	@Override
	public void a(boolean isNetworkError, int requestLibType, VolleyError error) {
		String errorMessage = com.android.volleyplus.a.b.a(requestLibType, error);
		callback.onFail(1, "进入游戏失败 " + errorMessage);
	}

}
