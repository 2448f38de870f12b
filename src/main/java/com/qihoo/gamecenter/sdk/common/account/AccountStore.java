package com.qihoo.gamecenter.sdk.common.account;

import android.text.TextUtils;

/**
 * The account kept from the last sign-in: its qid and its stored token.
 */
public class AccountStore {
    static String qid;
    static String storedToken;

    public static String getQid() {
        return qid;
    }

    public static String getStoredToken() {
        return storedToken;
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(qid) && !TextUtils.isEmpty(storedToken);
    }
}
