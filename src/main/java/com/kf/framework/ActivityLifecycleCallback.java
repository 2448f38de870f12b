/*
 * Lifecycle hooks for the agent's activity: only stop, pause and resume do any work, forwarding to
 * UserWrapper, and pause and resume also remove or create the floating window.
 */
package com.kf.framework;

import android.content.Intent;
import android.content.res.Configuration;

import com.hjr.sdkkit.floatwindow.KuaifaFloatWindow;

class ActivityLifecycleCallback implements IActivityCallback {
	final AgentOfkuaifa agent;

	ActivityLifecycleCallback(AgentOfkuaifa agent) {
		this.agent = agent;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onStop() {
		UserWrapper.onStop(this.agent.mActivity);
	}

	@Override
	public void onRestart() {
	}

	@Override
	public void onPause() {
		// The floating window is removed on every pause, so after a pause it comes back only
		// through onResume.
		KuaifaFloatWindow.getWindow().removeFloatWindow();
		UserWrapper.onPause(this.agent.mActivity);
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onResume() {
		// Before login, resume does nothing: neither the floating window nor UserWrapper.onResume
		// is touched.
		if (agent.mLogined) {
			KuaifaFloatWindow.getWindow().creatFloatWindow(agent.mActivity);
			UserWrapper.onResume(agent.mActivity);
		}
	}

	@Override
	public void onBackPressed() {
	}
}
