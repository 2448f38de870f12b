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

    /**
     * Keeps a sign-in's account, as the SDK that owns the session does: its qid is the user id,
     * and its token both the access token and the stored token. Nulls sign out.
     */
    public static void store(String qid, String token) {
        AccountStore.qid = qid;
        storedToken = token;
        AccountInfo.userId = qid;
        AccountInfo.accessToken = token;
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(qid) && !TextUtils.isEmpty(storedToken);
    }
}
