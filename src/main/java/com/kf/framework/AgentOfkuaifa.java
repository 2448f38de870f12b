/*
 * Adapts the framework's channel calls to the GWPlatform SDK through one lazily created shared
 * instance. initSDK stores the activity and init callback, registers the channel SDK version,
 * starts platform init with an AgentInitListener and installs the lifecycle callback. Login,
 * logout and the user center then call GWPlatform with the stored activity. Payment first fetches
 * an order id through PayWrapper and hands it on to PayOrderCallback. The record methods pass
 * straight to StatisticWrapper, while changeAccount and exit do nothing.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Context;

import com.hjr.sdkkit.gameplatform.impl.GWPlatform;
import com.kf.framework.callback.InitCallback;
import com.kf.framework.callback.PayCallback;
import com.kf.framework.callback.UserCallback;
import com.kf.widget.dialog.DialogUtil;

import java.util.HashMap;
import java.util.Hashtable;

public class AgentOfkuaifa extends ChannelBaseAggent {

	/**
	 * Created on the first getInstance call; the check-then-create has no synchronization.
	 */
	private static AgentOfkuaifa instance = null;
	private static final String CHANNEL_SDK_VERSION = "1.5.2";
	String uid;
	InitCallback mInitCallback;
	/**
	 * Built at construction with a reference to this agent, and handed to SDKPluginWrapper on
	 * every initSDK run that passes the mInited check.
	 */
	IActivityCallback iActivityCallback = new ActivityLifecycleCallback(this);

	public static AgentOfkuaifa getInstance() {
		if (instance == null) {
			instance = new AgentOfkuaifa();
		}
		return instance;
	}

	@Override
	public void initSDK(Context ctx, Hashtable<String, String> cpInfo, InitCallback initCallback) {
		if (!mInited) {
			// The cast requires ctx to be an Activity; any other Context throws ClassCastException
			// here.
			mActivity = (Activity) ctx;
			mInitCallback = initCallback;

			SDKPluginWrapper.addDeveloperInfo("channelSdkVersion", CHANNEL_SDK_VERSION);
			GWPlatform.getInstance().init(mActivity, new AgentInitListener(this, initCallback));

			SDKPluginWrapper.setActivityCallback(iActivityCallback);
		}

	}

	@Override
	public void changeContext(Activity mActivity) {
		this.mActivity = mActivity;
	}

	@Override
	public void userLogin(Activity activity, UserCallback listener) {
		// Uses the stored mActivity rather than the activity argument, so changeContext must be
		// called first whenever the game moves to a new activity.
		GWPlatform.getInstance().login(mActivity, false, new LoginResultListener(this, listener));
	}

	@Override
	public void logout(Activity activity, UserCallback listener) {
		GWPlatform.getInstance().logout(mActivity, new LogoutResultListener(this, listener));
	}

	@Override
	public void userCenter(Activity activity) {
		GWPlatform.getInstance().openUserCenter(mActivity);
	}

	@Override
	public void changeAccount(Activity activity, UserCallback listener) {

	}

	@Override
	public void exit() {

	}

	@Override
	public void pay(Activity activity, HashMap<String, Object> cpInfo, PayCallback listener) {
		PayWrapper.getOrderId(cpInfo, new PayOrderCallback(this, listener));
	}

	@Override
	public void recordLogin(HashMap<String, Object> cpInfo) {
		StatisticWrapper.recordLogin(cpInfo);
	}

	@Override
	public void recordRoleUp(HashMap<String, Object> cpInfo) {
		StatisticWrapper.recordRoleUp(cpInfo);
	}

	@Override
	public void recordRoleCreate(HashMap<String, Object> cpInfo) {
		StatisticWrapper.recordRoleCreate(cpInfo);
	}

	@Override
	public void recordBtnClicked(HashMap<String, Object> cpInfo) {
		StatisticWrapper.recordBtnClicked(cpInfo);
	}

	@Override
	public void recordPay(HashMap<String, Object> cpInfo) {
		StatisticWrapper.recordPay(cpInfo);
	}

	@Override
	public void recordServerRoleInfo(HashMap<String, Object> playerData) {
		StatisticWrapper.recordServerRoleInfo(playerData);
	}

	@Override
	public void exitDialog(Activity activity, UserCallback listener) {

		// The dialog is shown on the stored mActivity, not the activity passed in.
		DialogUtil.showExitDialog(mActivity, listener);
	}
}
