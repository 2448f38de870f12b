/*
 * Splits the platform login result three ways: success, a logout-complete message, or any other
 * failure or cancel, with empty and null messages treated as cancel.
 */
package com.kf.framework;

import com.hjr.sdkkit.floatwindow.KuaifaFloatWindow;
import com.hjr.sdkkit.gameplatform.data.bean.LoginResult;
import com.hjr.sdkkit.gameplatform.impl.IOnLoginListener;
import com.kf.framework.callback.UserCallback;

class LoginResultListener implements IOnLoginListener {
	final AgentOfkuaifa agent;
	final UserCallback callback;

	LoginResultListener(AgentOfkuaifa agent,
			UserCallback callback) {
		this.agent = agent;
		this.callback = callback;
	}

	@Override
	public void onLogin(LoginResult loginResult) {
		if (loginResult.isSuccess()) {
			this.agent.mLogined = true;
			// The platform user id is cut at the first '@'; for example "123@abc" gives uid "123",
			// and an id without '@' is kept whole.
			String[] uids = loginResult.getUserId().split("@");
			this.agent.uid = uids[0];
			// The token is fetched on a new thread after uid is set, because AccessTokenRunnable
			// reads agent.uid.
			Thread getTokenThread = new Thread(new AccessTokenRunnable(this));
			getTokenThread.start();
		} else if (loginResult.getMsg() != null && !loginResult.getMsg().equals("")) {
			// A logout reported through the login listener goes to the agent's init callback with
			// code 4, not to this login callback.
			if (loginResult.getMsg().equals("注销完成")) {
				KuaifaFloatWindow.getWindow().removeFloatWindow();
				agent.mLogined = false;
				agent.mInitCallback.onSuccess(4, "注销成功");
			} else {
				this.callback.onFail(3, "登录取消");
			}
		} else {
			this.callback.onFail(3, "取消登录");
		}
	}
}
