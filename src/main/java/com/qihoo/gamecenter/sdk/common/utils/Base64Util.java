package com.qihoo.gamecenter.sdk.common.utils;

import android.util.Base64;

/**
 * Base64 with the flags of android.util.Base64 (0 default, 2 no wrap).
 */
public class Base64Util {

    public static String encode(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return Base64.decode(input, flags);
    }
}
