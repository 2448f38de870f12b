/*
 * Posts the params map as JSON, adding channel and the current access token, and returns the
 * response body decoded as UTF-8. Any non-200 status or exception returns null instead. Connect
 * and read each time out after ten seconds, and an opened connection is disconnected in finally.
 */
package com.qihoo.gamecenter.sdk.common.net;

import com.qihoo.gamecenter.sdk.common.account.AccountInfo;
import com.qihoo.gamecenter.sdk.common.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Posts a call of the account API to the server and returns the answer text. Blocks: run it off
 * the main thread. The system property kf.sdk.server, when set, names another server (path kept).
 */
public class RequestSender {
    private static final String SERVER = "https://api.sdk.example";
    private static final String PATH = "/common/account";

    public static String send(HashMap params, int channel) {
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject(params);
            body.put("channel", channel);
            // These keys are added after the params, so a caller's own channel or access_token
            // entry is overwritten. The token is read at send time, so it follows the latest
            // AccountStore.store.
            body.put("access_token", AccountInfo.getAccessToken());
            String server = System.getProperty("kf.sdk.server");
            // An empty property counts as unset and falls back to SERVER; PATH is appended in both
            // cases.
            URL url = new URL((server == null || server.isEmpty() ? SERVER : server) + PATH);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // A non-200 answer is logged with its code and returns null, the same result as a
            // network failure, so callers cannot tell the two apart.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.warn("RequestSender", new Object[]{"http ", connection.getResponseCode()});
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The whole body is collected before decoding, so a multi-byte UTF-8 character split
            // across two buffers still decodes correctly.
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } catch (Exception e) {
            Logger.error("RequestSender", new Object[]{e});
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
