/*
 * Stand-in for a channel sign-in and billing SDK (com.flamingo.sdk.access, not in this project):
 * only the members AgentOfxxzhushou calls. One purchase as the game describes it.
 */
package com.flamingo.sdk.access;

import android.app.Activity;

public class GPSDKGamePayment {
    public String mItemName;
    public String mPaymentDes;
    public float mItemPrice;
    public int mItemCount;
    public Activity mCurrentActivity;
    public String mSerialNumber;
    public String mItemId;
    public String mReserved;
}
