/*
 * Stand-in for the kuaifa channel's sign-in and billing SDK (not in this project): the answer of
 * recharge.
 */
package com.hjr.sdkkit.gameplatform.data.bean;

public class RechargeResult {
    private final boolean success;

    public RechargeResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
