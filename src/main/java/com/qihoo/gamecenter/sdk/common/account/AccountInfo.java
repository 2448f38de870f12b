package com.qihoo.gamecenter.sdk.common.account;

/**
 * The signed-in user: user id and access token.
 */
public class AccountInfo {
    static String userId;
    static String accessToken;

    public static String getUserId() {
        return userId;
    }

    public static String getAccessToken() {
        return accessToken;
    }
}
