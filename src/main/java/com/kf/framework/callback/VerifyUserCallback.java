package com.kf.framework.callback;

import org.json.JSONObject;

/**
 * Called once the server has verified a channel login; userObj is the login data that was sent.
 */
public abstract class VerifyUserCallback {

    public abstract void onResponse(JSONObject verifyUserResponse, JSONObject userObj);
}
