/*
 * Stand-in for the kuaifa channel's sign-in and billing SDK (not in this project): the listener
 * GWPlatform answers through.
 */
package com.hjr.sdkkit.gameplatform.impl;

import com.hjr.sdkkit.gameplatform.data.bean.LoginResult;

public interface IOnLoginListener {
    void onLogin(LoginResult result);
}
