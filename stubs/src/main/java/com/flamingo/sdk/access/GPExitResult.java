/*
 * Stand-in for a channel sign-in and billing SDK (com.flamingo.sdk.access, not in this project):
 * only the members AgentOfxxzhushou calls. Result of the exit question: 1 confirmed, 0 cancelled.
 */
package com.flamingo.sdk.access;

public class GPExitResult {
    public int mResultCode;
}
