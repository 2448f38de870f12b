/*
 * Stand-in for the SDK server (a sign-in and billing service, not in this project): an in-process
 * HTTP server on 127.0.0.1. Each path answers from the posted JSON and the server's own state in
 * the shape the SDK parses: {"info":{"result":..,"errorinfo":..},"data":{..}}. Orders stay unpaid
 * unless a test's own call marks them paid. start() points the SDK at it through the system
 * property kf.sdk.server; every request it gets is kept in received.
 */
package com.kf.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkServer {
    /** One path's answer: the data object, or a thrown Refusal for a result other than 0. */
    public interface Route {
        JSONObject answer(JSONObject request) throws Exception;
    }

    /** A refusal: info.result and info.errorinfo of the answer. */
    public static class Refusal extends Exception {
        final int result;

        public Refusal(int result, String errorinfo) {
            super(errorinfo);
            this.result = result;
        }
    }

    /** A request as the server got it. */
    public static class Received {
        public final String path;
        public final JSONObject body;

        Received(String path, JSONObject body) {
            this.path = path;
            this.body = body;
        }
    }

    public final List<Received> received = new CopyOnWriteArrayList<>();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    // ---- state of the init config (forced updating)
    /** Version the server asks for (as the server sends it); null answers status 0. */
    public String forcedVersion;
    public String forcedUrl = "";

    /** Files answered as they are (e.g. wake icons), by path. */
    public final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    /** Bulletin, wake, account transfer and login filter routes with their state. */
    public final SplashRoutes splash = SplashRoutes.install(this);

    private static SdkServer shared;

    /** The one server all tests and the example share, started on first use. */
    public static synchronized SdkServer shared() throws IOException {
        if (shared == null) {
            shared = new SdkServer().start();
        }
        System.setProperty("kf.sdk.server", "http://127.0.0.1:" + shared.http.getAddress().getPort());
        return shared;
    }

    public SdkServer() {
        KfRoutes.install(this);
        route("/foreign/init/config.php", new Route() {
            @Override
            public JSONObject answer(JSONObject request) throws Exception {
                JSONObject forced = new JSONObject().put("status", forcedVersion == null ? 0 : 1);
                if (forcedVersion != null) {
                    forced.put("version", forcedVersion).put("openUrl", forcedUrl);
                }
                return new JSONObject().put("forcedUpdating", forced);
            }
        });
        CommonRoutes.install(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Starts on a free loopback port and points the SDK's requests at it. */
    public SdkServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        System.setProperty("kf.sdk.server", "http://127.0.0.1:" + http.getAddress().getPort());
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last request to path, or null. */
    public JSONObject lastBody(String path) {
        JSONObject body = null;
        for (Received r : received) {
            if (r.path.equals(path)) {
                body = r.body;
            }
        }
        return body;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] answer = files.get(path);
        if (answer != null) {
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
            return;
        }
        int status = 200;
        try {
            String text = readAll(exchange.getRequestBody());
            JSONObject request = new JSONObject(text.isEmpty() ? "{}" : text);
            received.add(new Received(path, request));
            Route route = routes.get(path);
            if (route == null) {
                status = 404;
                answer = ("no such path " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                answer = reply(route, request).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            status = 400;
            answer = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private static JSONObject reply(Route route, JSONObject request) throws JSONException {
        JSONObject info = new JSONObject();
        JSONObject whole = new JSONObject().put("info", info);
        try {
            whole.put("data", route.answer(request));
            info.put("result", 0).put("errorinfo", "ok");
        } catch (Refusal r) {
            info.put("result", r.result).put("errorinfo", r.getMessage());
        } catch (Exception e) {
            info.put("result", 1).put("errorinfo", String.valueOf(e));
        }
        return whole;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
