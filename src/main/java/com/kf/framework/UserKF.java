package com.kf.framework;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * IUser plugin of the KF set: each action is posted to the main thread as a task that goes
 * through FamilyAgent, and each result is handed on through actionResult.
 */
public class UserKF implements IUser {

    static Activity mActivity;
    static boolean ifLogin = false;
    /**
     * The last login answer; the getters read its data object.
     */
    JSONObject userInfo;
    IUser mAdapter;

    public UserKF(Context context) {
        // Requires an Activity, as FamilyAgent.initSDK does.
        mActivity = (Activity) context;
        mAdapter = this;
        // SDK init starts as soon as the plugin is made.
        SDKPluginWrapper.runOnMainThread(new InitSdkTask(this, SDKPluginWrapper.getDeveloperInfo()));
    }

    /**
     * Results reach the listeners on the GL thread when the game has one, else at once.
     */
    public void actionResult(int code, String msg) {
        SDKPluginWrapper.runOnGLThread(new ActionResultTask(this, code, msg));
    }

    @Override
    public void changeContext(Activity activity) {
        mActivity = activity;
        FamilyAgent.getInstance().changeContext(activity);
    }

    @Override
    public void login() {
        SDKPluginWrapper.runOnMainThread(new LoginTask(this));
    }

    @Override
    public void changeAccount() {
        SDKPluginWrapper.runOnMainThread(new ChangeAccountTask(this));
    }

    @Override
    public void logout() {
        SDKPluginWrapper.runOnMainThread(new LogoutTask(this));
    }

    @Override
    public void exit() {
        SDKPluginWrapper.runOnMainThread(new ExitDialogTask(this));
    }

    @Override
    public void userCenter() {
        SDKPluginWrapper.runOnMainThread(new UserCenterTask(this));
    }

    @Override
    public String getToken() {
        return loginData("token");
    }

    @Override
    public String getUserName() {
        return loginData("username");
    }

    @Override
    public String getUserId() {
        return loginData("guid");
    }

    @Override
    public String getOpenId() {
        return loginData("openid");
    }

    @Override
    public String getChannel() {
        return loginData("cp");
    }

    private String loginData(String key) {
        JSONObject data = userInfo == null ? null : userInfo.optJSONObject("data");
        return data == null ? null : data.optString(key, null);
    }

    @Override
    public boolean isSupportFunction(String functionName) {
        // Matches by name only, as the other plugins do.
        Method[] methods = UserKF.class.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(functionName)) {
                return true;
            }
        }
        return false;
    }
}
