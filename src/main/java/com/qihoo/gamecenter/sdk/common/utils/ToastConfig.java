package com.qihoo.gamecenter.sdk.common.utils;

public class ToastConfig {
    /** Whether the SDK's ordinary toasts are shown (forced ones always are). */
    public static boolean enabled = true;
}
