/*
 * Stand-in for a channel sign-in and billing SDK (com.flamingo.sdk.access, not in this project):
 * only the members AgentOfxxzhushou calls. Hands over the API once it may be used (apps targeting API 23+).
 */
package com.flamingo.sdk.access;

public interface Callback {
    void onCallBack(IGPApi api);
}
