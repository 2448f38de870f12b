/*
 * Handles the platform logout result. Only when its message equals the logout-complete text does
 * it remove the floating window, clear the agent's logged-in flag and report code 4 to the
 * callback; any other result goes unreported.
 */
package com.kf.framework;

import com.hjr.sdkkit.floatwindow.KuaifaFloatWindow;
import com.hjr.sdkkit.gameplatform.data.bean.CallBackResult;
import com.hjr.sdkkit.gameplatform.impl.ICallBackListener;
import com.kf.framework.callback.UserCallback;

class LogoutResultListener implements ICallBackListener {
	final AgentOfkuaifa agent;
	final UserCallback callback;

	LogoutResultListener(AgentOfkuaifa agent,
			UserCallback callback) {
		this.agent = agent;
		this.callback = callback;
	}

	@Override
	public void onBack(CallBackResult result) {
		if (result.getMsg().equals("注销完成")) {
			KuaifaFloatWindow.getWindow().removeFloatWindow();
			agent.mLogined = false;
			this.callback.onSuccess(4, "注销成功");
		}
	}
}
