/*
 * Stand-in for the kuaifa channel's sign-in and billing SDK (not in this project): the answer of
 * init and logout.
 */
package com.hjr.sdkkit.gameplatform.data.bean;

public class CallBackResult {
    private final boolean success;
    private final String msg;

    public CallBackResult(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
