/*
 * Routes of the SDK server stand-in for the common library's account API (/common/account): the
 * call named by "method" is answered for the account whose "access_token" came with it. ACCOUNTS
 * holds the server's accounts (token -> user info with an optional "security" object); each new
 * server starts with none.
 */
package com.kf.host;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class CommonRoutes {
    public static final Map<String, JSONObject> ACCOUNTS = new ConcurrentHashMap<>();

    public static void install(SdkServer server) {
        ACCOUNTS.clear();
        server.route("/common/account", new SdkServer.Route() {
            @Override
            public JSONObject answer(JSONObject request) throws Exception {
                JSONObject account = ACCOUNTS.get(request.optString("access_token"));
                if (account == null) {
                    throw new SdkServer.Refusal(4010, "invalid access_token");
                }
                if ("CommonAccount.getUserInfo".equals(request.optString("method"))) {
                    JSONObject info = new JSONObject(account.toString());
                    info.remove("security");
                    return info;
                }
                // CommonAccount.getSecurityInfo, the only other call the SDK makes
                return account.getJSONObject("security");
            }
        });
    }
}
