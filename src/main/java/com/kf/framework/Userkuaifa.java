/*
 * User module that posts each action to the main thread through SDKPluginWrapper. The constructor
 * starts SDK initialization at once, and login, logout, user center and exit each run their own
 * Runnable there. Initialization results, success or failure, go through actionResult to
 * UserWrapper with this object as the adapter. The login fields are package-visible and this class
 * never assigns them, so the getters return whatever other code in the package stores, or null
 * before that.
 */
package com.kf.framework;

import android.app.Activity;
import android.content.Context;

import com.kf.framework.callback.InitCallback;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class Userkuaifa implements IUser {
    Context context;
    private IUser adapter;
    String channel;
    String loginUserId;
    private String loginUserName;
    String openId;
    String token;

    private class InitSdkTask implements Runnable {
        Hashtable<String, String> developerInfo;

        public InitSdkTask(Hashtable<String, String> developerInfo) {
            this.developerInfo = developerInfo;
        }

        public void run() {
            AgentOfkuaifa.getInstance().initSDK(Userkuaifa.this.context, this.developerInfo, new InitResultCallback());
        }

        private class InitResultCallback extends InitCallback {
            private InitResultCallback() {
            }

            /**
             * Failure and success both go through actionResult, so UserWrapper tells them apart
             * only by the code.
             */
            public void onFail(int code, String message) {
                Userkuaifa.this.actionResult(code, message);
            }

            public void onSuccess(int code, String message) {
                Userkuaifa.this.actionResult(code, message);
            }
        }
    }

    public Userkuaifa(Context context) {
        // The context is stored before init is posted, because InitSdkTask reads it when it runs.
        this.context = context;
        this.adapter = this;
        initDeveloperInfo(SDKPluginWrapper.getDeveloperInfo());
    }

    private void initDeveloperInfo(Hashtable<String, String> developerInfo) {
        SDKPluginWrapper.runOnMainThread(new InitSdkTask(developerInfo));
    }

    public void exit() {
        SDKPluginWrapper.runOnMainThread(new ExitDialogRunnable(this));
    }

    // Reports whether this class exposes a public method with the given name.
    public boolean isSupportFunction(String functionName) {
        boolean result = false;
        // getMethods lists every public method, inherited ones included. So "login" and "toString"
        // both give true, while a private name such as "initDeveloperInfo" gives false.
        Method[] methods = Userkuaifa.class.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(functionName)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public void logout() {
        SDKPluginWrapper.runOnMainThread(new LogoutFlowRunnable(this));
    }

    public void userCenter() {
        SDKPluginWrapper.runOnMainThread(new UserCenterOpenRunnable(this));
    }

    public void actionResult(int code, String message) {
        UserWrapper.onActionResult(this.adapter, code, message);
    }

    public String getUserId() {
        return this.loginUserId;
    }

    public String getUserName() {
        return this.loginUserId;
    }

    public String getChannel() {
        return this.channel;
    }

    public String getToken() {
        return this.token;
    }

    public String getOpenId() {
        return this.openId;
    }

    public void login() {
        SDKPluginWrapper.runOnMainThread(new LoginFlowRunnable(this));
    }

    public void changeAccount() {
    }

    public void changeContext(Activity context) {
        // This object and the agent both switch to the new Activity, so tasks posted later use it.
        this.context = context;
        AgentOfkuaifa.getInstance().changeContext(context);
    }
}
