/*
 * Stand-in for the SDK server's splash-side routes (not in this project): the bulletin, wake
 * articles and their icons, the account transfer and the login filter rules. Every answer is
 * computed from the request and the state below, which a test sets.
 */
package com.kf.host;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Registers seven routes on the given SdkServer through install, each answering from the public
 * fields that a test sets and that clear resets. The wake-article route refuses a request without
 * user_identity, copies each link, stores a generated PNG icon under the server's files and points
 * the copy's icon at the kf.sdk.server system property. The transfer-code route issues a base-36
 * code made from the guid and the current code count, which the transfer route accepts once, then
 * removes it and records the new guid's binding to the issuing guid.
 */
public class SplashRoutes {
    // ---- bulletin: an empty content is no bulletin
    public String bulletinTitle = "";
    public String bulletinContent = "";

    // ---- wake links, each {id, type, package_name, days, uri, app_name, title, content}
    public final List<JSONObject> wakeLinks = new ArrayList<>();

    // ---- account transfer
    public String transferDisplay = "1";
    /** Issued transfer code -> guid of the account that asked for it. */
    public final Map<String, String> transferCodes = new HashMap<>();
    /** guid -> guid of the account it was bound to. */
    public final Map<String, String> bindings = new HashMap<>();

    // ---- login filter: rules {package_name, sign} and the message shown when one matches
    public final List<JSONObject> filterRules = new ArrayList<>();
    public String filterMessage = "";

    private final SdkServer server;

    /** Back to no bulletin, no links, no codes, no rules, display "1". */
    public void clear() {
        bulletinTitle = "";
        bulletinContent = "";
        wakeLinks.clear();
        transferDisplay = "1";
        transferCodes.clear();
        bindings.clear();
        filterRules.clear();
        filterMessage = "";
    }

    private SplashRoutes(SdkServer server) {
        this.server = server;
    }

    public static SplashRoutes install(final SdkServer s) {
        final SplashRoutes r = new SplashRoutes(s);
        s.route("/foreign/init/bulletin.php", new SdkServer.Route() {
            @Override
            public JSONObject answer(JSONObject request) throws Exception {
                return new JSONObject().put("title", r.bulletinTitle).put("content", r.bulletinContent);
            }
        });
        s.route("/awaken/getawakenarticle", new SdkServer.Route() {
            @Override
            public JSONObject answer(JSONObject request) throws Exception {
                String user = request.optString("user_identity");
                if (user.isEmpty()) {
                    throw new SdkServer.Refusal(1, "no user_identity");
                }
                JSONArray list = new JSONArray();
                for (JSONObject link : r.wakeLinks) {
                    JSONObject item = new JSONObject(link.toString());
                    String icon = "/awaken/icon/" + link.getString("package_name") + ".png";
                    r.server.files.put(icon, iconOf(link.getString("package_name")));
                    list.put(item.put("icon", System.getProperty("kf.sdk.server") + icon));
                }
                return new JSONObject().put("list", list);
            }
        });
        s.route("/awaken/addawakendetail", new SdkServer.Route() {
            @Override
            public JSONObject answer(JSONObject request) throws Exception {
                return new JSONObject();
            }
        });
        s.route("/game/getaccounttransfersetting", new SdkServer.Route() {
            @Override
            public JSONObject answer(JSONObject request) throws Exception {
                JSONObject notify = new JSONObject().put("icon", "").put("title", "账号转移").put("content", "登录后继续账号转移");
                return new JSONObject().put("display", r.transferDisplay).put("notify", notify);
            }
        });
        s.route("/game/getaccounttransfercode", new SdkServer.Route() {
            @Override
            public JSONObject answer(JSONObject request) throws Exception {
                String guid = request.optString("guid");
                String code = Integer.toString((guid + "#" + r.transferCodes.size()).hashCode() & 0x7fffffff, 36).toUpperCase();
                r.transferCodes.put(code, guid);
                return new JSONObject().put("code", code).put("time", "600")
                        .put("url", System.getProperty("kf.sdk.server") + "/sdk-transfer/download");
            }
        });
        s.route("/game/accounttransfer", new SdkServer.Route() {
            @Override
            public JSONObject answer(JSONObject request) throws Exception {
                String guid = request.optString("guid");
                String from = r.transferCodes.get(request.optString("code"));
                if (from == null) {
                    throw new SdkServer.Refusal(2, "转移码无效");
                }
                r.transferCodes.remove(request.getString("code"));
                r.bindings.put(guid, from);
                return new JSONObject();
            }
        });
        s.route("/game/getpackagesignsetting", new SdkServer.Route() {
            @Override
            public JSONObject answer(JSONObject request) throws Exception {
                JSONArray list = new JSONArray();
                for (int i = 0; i < r.filterRules.size(); i++) {
                    JSONObject rule = r.filterRules.get(i);
                    list.put(new JSONObject().put("id", String.valueOf(i + 1)).put("game_id", "100001")
                            .put("package_name", rule.getString("package_name")).put("sign", rule.getString("sign"))
                            .put("create_time", "0").put("update_time", "0"));
                }
                return new JSONObject().put("msg", r.filterMessage).put("list", list);
            }
        });
        return r;
    }

    /** A 48x48 PNG in a colour made from the package name. */
    public static byte[] iconOf(String packageName) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(new Color(packageName.hashCode() & 0xffffff));
        g.fillRect(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
