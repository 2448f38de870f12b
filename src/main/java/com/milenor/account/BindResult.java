/*
 * Reads a bind reply's info object into an InfoBean holding result and errorinfo. A null root or a
 * missing info block leaves getResult null, and a missing errorinfo leaves only result set,
 * because the exception is caught and logged.
 */
package com.milenor.account;

import org.json.JSONException;
import org.json.JSONObject;

import com.milenor.icon.InfoBean;

public class BindResult {

    private InfoBean result;

    BindResult(JSONObject rootObj) {
        if (rootObj != null) {
            try {
                JSONObject infoObj = rootObj.getJSONObject("info");
                result = new InfoBean();
                result.setResult(infoObj.getString("result"));
                result.setErrorInfo(infoObj.getString("errorinfo"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public InfoBean getResult() {
        return result;
    }
}
