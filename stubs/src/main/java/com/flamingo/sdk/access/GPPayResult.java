/*
 * Stand-in for a channel sign-in and billing SDK (com.flamingo.sdk.access, not in this project):
 * only the members AgentOfxxzhushou calls. Result of a purchase: -2 bad parameters, -1 not signed
 * in, 0 paid, 3 order already paid, 4 not paid (the player left the pay screen).
 */
package com.flamingo.sdk.access;

public class GPPayResult {
    public int mErrCode;
}
