/*
 * Stand-in for the kuaifa channel's sign-in and billing SDK (not in this project): the answer of
 * login, a signed-in user id "<uid>@<channel>" or a message.
 */
package com.hjr.sdkkit.gameplatform.data.bean;

public class LoginResult {
    private final boolean success;
    private final String userId;
    private final String msg;

    public LoginResult(boolean success, String userId, String msg) {
        this.success = success;
        this.userId = userId;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getUserId() {
        return userId;
    }

    public String getMsg() {
        return msg;
    }
}
