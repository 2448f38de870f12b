/*
 * Receives the filter-rules reply from LoginFilter.requestFilterRules: the raw response is cast to
 * a JSONObject, parsed into LoginFilterRes, and its rule list is passed to
 * LoginFilter.checkFilterRules before the server message is stored for the limit dialog.
 */
package com.milenor.filter;

import android.content.Context;

import com.android.volleyplus.Response;
import com.kf.utils.KFLog;

import org.json.JSONObject;

class FilterResponseListener implements Response.Listener {
    final LoginFilter loginFilter;
    final Context context;

    FilterResponseListener(LoginFilter loginFilter, Context context) {
        this.loginFilter = loginFilter;
        this.context = context;
    }

    public void handleResponse(JSONObject resJson) {
        if (resJson == null)
            return;
        KFLog.d("kf_framework_login_filter", "Get Login filter rules Res:" + resJson.toString());
        //服务器返回有参数信息，处理参数信息
        LoginFilterRes response = new LoginFilterRes(resJson);
        // If parsing stopped before data or its list was set, both steps are skipped, so
        // loginAllowed and the stored message keep their values.
        if (response.getData() != null && response.getData().getList() != null) {
            loginFilter.checkFilterRules(context, response.getData().getList());
            loginFilter.message = response.getData().getMsg();
        }
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((JSONObject) response);
    }
}
