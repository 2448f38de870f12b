/*
 * Background task that asks the server for the current account's user info. It returns the parsed
 * response, or null when RequestSender yields no response.
 */
package com.qihoo.gamecenter.sdk.common.stat;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.net.RequestSender;
import com.qihoo.gamecenter.sdk.common.utils.DeviceUtils;

import java.util.HashMap;

public class UserInfoTask extends BaseTask {
    public UserInfoTask(Context context) {
        super(context, null);
    }

    protected String fetchUserInfo(String... params) {
        HashMap hashMap = new HashMap();
        hashMap.put("method", "CommonAccount.getUserInfo");
        String response = RequestSender.send(hashMap, DeviceUtils.getSdkChannel(this.context));
        if (response != null) {
            return BaseTask.parseResponse(response);
        }
        return null;
    }

    /**
     * Casts the task arguments to String[] for fetchUserInfo. The request itself carries only the
     * method name and the device SDK channel.
     */
    protected Object doInBackground(Object[] params) {
        return fetchUserInfo((String[]) params);
    }
}
