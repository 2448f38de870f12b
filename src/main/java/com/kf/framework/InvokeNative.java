/*
 * Native entry points that report user and pay results as type, status and value.
 */
package com.kf.framework;

public class InvokeNative {
	public static native void nativeUserCallBack(String type, int status,String value);
	public static native void nativePayCallBack(String type, int status,String value);
}
