package com.kf.framework.callback;

import org.json.JSONObject;

/**
 * Result of a user action (login, logout, change account, exit); info holds the server's answer
 * when there is one.
 */
public abstract class UserCallback {

    public abstract void onSuccess(int code, String msg, JSONObject info);

    public abstract void onFail(int code, String msg);

    /**
     * Success without an answer: info is null.
     */
    public void onSuccess(int code, String msg) {
        onSuccess(code, msg, null);
    }
}
