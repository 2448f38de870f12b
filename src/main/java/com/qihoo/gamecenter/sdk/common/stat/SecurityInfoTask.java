/*
 * Background task that asks the server for account security info and returns the parsed response.
 * doInBackground casts its arguments to String[] for fetchSecurityInfo. That method sends the
 * remote method name and the first argument, tagged with the device SDK channel, through
 * RequestSender.
 */
package com.qihoo.gamecenter.sdk.common.stat;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.net.RequestSender;
import com.qihoo.gamecenter.sdk.common.utils.DeviceUtils;

import java.util.HashMap;

public class SecurityInfoTask extends BaseTask {
    public SecurityInfoTask(Context context) {
        super(context, null);
    }

    /**
     * Reads only params[0], so an empty argument array throws ArrayIndexOutOfBoundsException. A
     * null response returns null without calling parseResponse.
     */
    protected String fetchSecurityInfo(String... params) {
        HashMap hashMap = new HashMap();
        hashMap.put("method", "CommonAccount.getSecurityInfo");
        hashMap.put("", params[0]);
        String response = RequestSender.send(hashMap, DeviceUtils.getSdkChannel(this.context));
        if (response != null) {
            return BaseTask.parseResponse(response);
        }
        return null;
    }

    protected Object doInBackground(Object[] params) {
        return fetchSecurityInfo((String[]) params);
    }
}
