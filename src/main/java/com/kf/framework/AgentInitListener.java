/*
 * Receives the platform's init result and stores it in the agent's mInited flag. On success it
 * goes on with UserWrapper.init using the same callback; on failure it reports code 1 to that
 * callback.
 */
package com.kf.framework;

import com.hjr.sdkkit.gameplatform.data.bean.CallBackResult;
import com.hjr.sdkkit.gameplatform.impl.ICallBackListener;
import com.kf.framework.callback.InitCallback;

class AgentInitListener implements ICallBackListener {
	final AgentOfkuaifa agent;
	final InitCallback callback;

	AgentInitListener(AgentOfkuaifa agent,
			InitCallback callback) {
		this.agent = agent;
		this.callback = callback;
	}

	@Override
	public void onBack(CallBackResult result) {
		if (result.isSuccess()) {
			agent.mInited = true;
			UserWrapper.init(agent.mActivity,
					this.callback);
		} else {
			agent.mInited = false;
			callback.onFail(1, "渠道初始化失败");
		}
	}
}
