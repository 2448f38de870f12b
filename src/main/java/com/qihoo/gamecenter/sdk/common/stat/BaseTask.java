package com.qihoo.gamecenter.sdk.common.stat;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.utils.Logger;

import org.json.JSONObject;

/**
 * A server call off the main thread; its result (the answer's data as text, or null) goes to the
 * callback, if one is given. Execute it with a String[] of the call's parameters.
 */
public abstract class BaseTask extends AsyncTask {
    protected Context context;
    private IDispatcherCallback callback;

    public BaseTask(Context context, IDispatcherCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** The data of an answer {"info":{"result":..,"errorinfo":..},"data":{..}} with result 0, else null. */
    public static String parseResponse(String response) {
        try {
            JSONObject answer = new JSONObject(response);
            JSONObject info = answer.getJSONObject("info");
            if (info.optInt("result", -1) == 0) {
                JSONObject data = answer.optJSONObject("data");
                return data == null ? "" : data.toString();
            }
            Logger.warn("BaseTask", new Object[]{"refused: ", info.optString("errorinfo")});
        } catch (Exception e) {
            Logger.error("BaseTask", new Object[]{"bad answer: ", e});
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        if (callback != null) {
            callback.onFinished((String) result);
        }
    }
}
