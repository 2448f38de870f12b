package com.kf.framework.volley;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Request bodies: the parameters as one JSON object.
 */
public class SDKRequest {
	public static JSONObject makePostJSONData(HashMap<String, Object> params) {
		return new JSONObject(params);
	}
}
