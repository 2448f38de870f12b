/*
 * Stand-in for the SDK server's user, statistics, order and real-name paths (part of SdkServer,
 * not in this project). Answers come from the request and the state kept here; install() starts
 * with fresh state. Orders stay unpaid unless a test sets paidOnSubmit or calls setPaid.
 */
package com.kf.host;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class KfRoutes {
    /** Newest SDK version; a client reporting an older one is offered the update. Null: none. */
    public static String latestSdkVersion;
    /** While true the session path refuses, as a server without sessions would. */
    public static boolean sessionsDown;
    /** Orders submitted while true are paid (test-only switch). */
    public static boolean paidOnSubmit;
    /** Real-name status the server holds ("0" none, "1" done; a test may set "3"). */
    public static String realnameStatus;

    static final Map<String, Boolean> ORDERS = new HashMap<>();

    public static void setPaid(String orderNo) {
        ORDERS.put(orderNo, true);
    }

    static void install(SdkServer s) {
        latestSdkVersion = null;
        sessionsDown = false;
        paidOnSubmit = false;
        realnameStatus = "0";
        ORDERS.clear();

        s.route("/foreign/init/sdkupdate.php", r -> {
            String mine = r.optString("sdk_version");
            boolean older = latestSdkVersion != null && compare(latestSdkVersion, mine) > 0;
            JSONObject data = new JSONObject().put("need_update", older ? 1 : 0);
            if (older) {
                data.put("account", "").put("password", "").put("title", "发现新版本 " + latestSdkVersion)
                        .put("content", "SDK " + mine + " -> " + latestSdkVersion)
                        .put("download_url", "https://sdk-api.example/download/kf_" + latestSdkVersion + ".apk");
            }
            return data;
        });
        // The stand-in listens on loopback only, so every caller's address is 127.0.0.1.
        s.route("/foreign/init/ip.php", r -> new JSONObject().put("ip", "127.0.0.1"));
        s.route("/foreign/init/session.php", r -> {
            if (sessionsDown) {
                throw new SdkServer.Refusal(500, "session service down");
            }
            return new JSONObject().put("session", md5(r.optString("device") + UUID.randomUUID()));
        });
        s.route("/foreign/init/entergame.php", r -> {
            need(r, "session");
            return new JSONObject().put("session", r.getString("session"));
        });
        s.route("/user/simulatelogin.php", r -> {
            int account = r.optInt("account", -1);
            if (account != 0 && account != 1) {
                throw new SdkServer.Refusal(1, "没有这个模拟账号");
            }
            return new JSONObject().put("uid", md5(r.optString("device") + "#" + account).substring(0, 10))
                    .put("username", "player" + (account + 1));
        });
        s.route("/user/verifyuser.php", r -> {
            need(r, "token");
            need(r, "game_uin");
            return new JSONObject().put("game_uin", r.getString("game_uin"));
        });
        s.route("/user/accesstoken.php", r -> {
            String uid = need(r, "uid");
            return new JSONObject().put("guid", "G" + md5(r.optString("channel") + ":" + uid).substring(0, 12))
                    .put("openid", md5(r.optString("appid") + uid)).put("token", md5(uid + UUID.randomUUID()))
                    .put("cp", r.optString("channel")).put("username", r.optString("username", uid));
        });
        s.route("/foreign/user/timereport.php", r -> new JSONObject().put("time", r.getLong("time")));
        for (String record : new String[]{"login", "roleup", "rolecreate", "btnclicked", "pay", "serverroleinfo"}) {
            s.route("/foreign/statistics/" + record + ".php", r -> new JSONObject());
        }
        s.route("/order/submit/", r -> {
            if (r.optDouble("amount", 0) <= 0) {
                throw new SdkServer.Refusal(1, "金额错误");
            }
            String orderNo = "KF" + (1000001 + ORDERS.size());
            ORDERS.put(orderNo, paidOnSubmit);
            return new JSONObject().put("order_no", orderNo);
        });
        s.route("/order/simulate", r -> {
            if (!order(r.optString("orderid"))) {
                throw new SdkServer.Refusal(1, "订单未支付");
            }
            return new JSONObject().put("orderid", r.getString("orderid")).put("status", 1);
        });
        s.route("/order/result", r -> {
            String orderNo = r.optString("order_no", r.optString("orderid"));
            boolean paid = order(orderNo);
            return new JSONObject().put("order_no", orderNo).put("status", paid ? 1 : 0)
                    .put("desc", paid ? "已支付" : "未支付");
        });
        s.route("/user/getusercertification", r -> new JSONObject().put("status", realnameStatus));
        s.route("/user/setusercertification", r -> {
            if (need(r, "real_name").trim().isEmpty() || !r.optString("id_number").matches("\\d{17}[\\dXx]")) {
                throw new SdkServer.Refusal(1, "身份信息有误");
            }
            realnameStatus = "1";
            return new JSONObject().put("status", realnameStatus);
        });
    }

    /** Whether a known order is paid; an unknown one is refused. */
    private static boolean order(String orderNo) throws SdkServer.Refusal {
        Boolean paid = ORDERS.get(orderNo);
        if (paid == null) {
            throw new SdkServer.Refusal(1, "订单不存在");
        }
        return paid;
    }

    private static String need(JSONObject r, String key) throws SdkServer.Refusal {
        String value = r.optString(key);
        if (value.isEmpty()) {
            throw new SdkServer.Refusal(1, "缺少" + key);
        }
        return value;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length && !y[i].isEmpty() ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
