/*
 * Fixed version values: SDK code 1 and name "1.0", and plugin code 1.
 */
package com.qihoo.gamecenter.sdk.common;

public class SDKVersion {
    public static final int SDK_NEW_VERSION_CODE = 1;
    public static final String SDK_NEW_VERSION_NAME = "1.0";
    public static final int PLUGIN_VERSION_CODE = 1;
}
