/*
 * Parses the wake-article answer into WakeLinkInfo objects and passes the whole list to
 * WakeLinkManager.checkLinkData, with the activity given at construction. A null answer or any
 * parse error means checkLinkData is not called.
 */
package com.milenor.wake;

import android.app.Activity;

import com.android.volleyplus.Response;
import com.kf.utils.KFLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the wake-article request: data.list holds the articles, handed to checkLinkData.
 */
class ArticleResponseListener implements Response.Listener {

    final WakeLinkManager manager;
    final Activity activity;

    ArticleResponseListener(WakeLinkManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        handleArticleResponse((JSONObject) response);
    }

    public void handleArticleResponse(JSONObject response) {
        if (response == null) {
            return;
        }
        KFLog.d("kf_framework", "Get wake articles Res:" + response.toString());
        try {
            // A missing data or list throws and skips the whole answer; an empty list still
            // reaches checkLinkData.
            JSONArray listArray = response.getJSONObject("data").getJSONArray("list");
            List<WakeLinkInfo> list = new ArrayList<>();
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject item = listArray.getJSONObject(i);
                WakeLinkInfo info = new WakeLinkInfo();
                // Each field read with getString is required: one article missing id, type,
                // package_name, app_name, title, content or icon drops the whole list, not just
                // that article.
                info.id = item.getString("id");
                info.type = item.getString("type");
                info.packageName = item.getString("package_name");
                // days and uri are optional; when absent they become empty strings instead of
                // stopping the parse.
                info.days = item.optString("days");
                info.uri = item.optString("uri");
                info.appName = item.getString("app_name");
                info.title = item.getString("title");
                info.content = item.getString("content");
                info.iconUrl = item.getString("icon");
                list.add(info);
            }
            manager.checkLinkData(activity, list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
