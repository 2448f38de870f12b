/*
 * Builds a JSON POST request whose body is params turned into one object by
 * SDKRequest.makePostJSONData.
 */
package com.kf.framework.volley;

import com.android.volley.Request;
import com.android.volleyplus.Response;
import com.android.volleyplus.request.JsonObjectRequestOption;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A JSON POST of the parameters to url, answered to listener or errorListener.
 */
public class SDKRequestInstance {
	public static Request<JSONObject> postReq(String tag, String url, HashMap<String, Object> params, Response.Listener listener, Response.ErrorListener errorListener) {
		// Category 2 matches the category RequestErrorUtil sets on the error listener. The request
		// is only built here; the caller still has to pass it to KFNetwork.addRequest.
		return new JsonObjectRequestOption.Builder().setCategory(2).setTag(tag).setUrl(url).setJsonObject(SDKRequest.makePostJSONData(params)).setResponseListener(listener).setErrorListener(errorListener).build().create();
	}
}
