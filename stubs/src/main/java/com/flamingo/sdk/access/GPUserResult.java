/*
 * Stand-in for a channel sign-in and billing SDK (com.flamingo.sdk.access, not in this project):
 * only the members AgentOfxxzhushou calls. Result of a login: 0 signed in, else failed.
 */
package com.flamingo.sdk.access;

public class GPUserResult {
    public int mErrCode;
}
