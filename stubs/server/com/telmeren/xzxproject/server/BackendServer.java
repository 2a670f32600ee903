/*
 * Backend replacement (the real backend can't be had): a small HTTP server on loopback that answers
 * the app's HttpClient calls from in-memory state (Store, seeded from stubs/server/seed.json).
 * Every API reply is HTTP 200 with the envelope {code,msg,data,forceUpdateFlag:1,updateFlag:1};
 * the caller is known by the AES-encrypted `token` header mapped to the session issued at login
 * (code -2 when unknown). Routes live in one map from path to handler; the route groups
 * (UserRoutes, SysRoutes, ...) each add their paths in a few lines. GET serves files and pages.
 */
package com.telmeren.xzxproject.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    public static final int DEFAULT_PORT = 8088;
    public static final String EXPIRED_MSG = "登录已过期,请重新登录";

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** The last server started in this JVM (for the static test helpers). */
    private static volatile BackendServer current;

    /** What a handler gets: the request path and body, the caller (null on open paths) and the state. */
    public static final class Call {
        public final String path;
        public final JsonObject body;
        public final JsonObject user;
        public final String token;
        public final Store store;
        public final BackendServer server;
        /** The request body as sent (a multipart upload has no JSON body). */
        public final byte[] raw;

        Call(String path, JsonObject body, byte[] raw, JsonObject user, String token, Store store, BackendServer server) {
            this.path = path;
            this.raw = raw;
            this.body = body;
            this.user = user;
            this.token = token;
            this.store = store;
            this.server = server;
        }

        /** A body field as text (numbers too), or null. */
        public String str(String key) {
            return Store.str(body, key);
        }

        /** A body field as int (also from a numeric string), or def when absent or not a number. */
        public int integer(String key, int def) {
            String s = str(key);
            try {
                return s == null || s.trim().isEmpty() ? def : (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public String userId() {
            return user == null ? null : user.get("userId").getAsString();
        }
    }

    /** A handler's answer; a handler may also return a plain data object, which means ok(data). */
    public static final class Reply {
        final int code;
        final String msg;
        final Object data;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    private static final class Route {
        final boolean needsLogin;
        final Handler handler;

        Route(boolean needsLogin, Handler handler) {
            this.needsLogin = needsLogin;
            this.handler = handler;
        }
    }

    public static Reply ok(Object data) {
        return new Reply(0, "操作成功", data);
    }

    public static Reply ok(Object data, String msg) {
        return new Reply(0, msg, data);
    }

    public static Reply fail(int code, String msg) {
        return new Reply(code, msg, null);
    }

    public static Reply fail(int code, String msg, Object data) {
        return new Reply(code, msg, data);
    }

    /** A PageHelper-style page of the list: {pageNum,pageSize,total,pages,navigatePages,list}. */
    public static JsonObject page(List<JsonObject> all, int pageNo, int pageSize) {
        int num = Math.max(pageNo, 1);
        int size = pageSize > 0 ? pageSize : 10;
        int from = Math.min((num - 1) * size, all.size());
        int to = Math.min(from + size, all.size());
        JsonObject p = new JsonObject();
        p.addProperty("pageNum", num);
        p.addProperty("pageSize", size);
        p.addProperty("total", all.size());
        p.addProperty("pages", (all.size() + size - 1) / size);
        p.addProperty("navigatePages", 8);
        p.add("list", GSON.toJsonTree(new ArrayList<>(all.subList(from, to))));
        return p;
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Store store;
    private HttpServer http;
    private ExecutorService executor;

    public BackendServer(Store store) {
        this.store = store;
        UserRoutes.register(this);
        SysRoutes.register(this);
        OrderRoutes.register(this);
        StorageRoutes.register(this);
        CustomerRoutes.register(this);
        OrderAdminRoutes.register(this);
        AdminRoutes.register(this);
        PayRoutes.register(this);
        ReportRoutes.register(this);
    }

    /** Adds a path that needs a logged-in caller. */
    public void post(String path, Handler handler) {
        routes.put(path, new Route(true, handler));
    }

    /** Adds a path that works without a login. */
    public void open(String path, Handler handler) {
        routes.put(path, new Route(false, handler));
    }

    /** Starts on the port (0 = a free one) with the seed from Store.findSeed(). */
    public static BackendServer start(int port) throws IOException {
        return start(port, Store.findSeed());
    }

    public static BackendServer start(int port, File seed) throws IOException {
        BackendServer s = new BackendServer(Store.load(seed));
        s.listen(port);
        current = s;
        return s;
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-replacement");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
        if (current == this) {
            current = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>", what Const.BASE_URL is set to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public Store store() {
        return store;
    }

    /** The last server started in this JVM, or null. */
    public static BackendServer current() {
        return current;
    }

    /** The SMS code the last started server sent to the phone, or null. */
    public static String lastSmsCode(String phone) {
        BackendServer s = current;
        if (s == null) {
            return null;
        }
        synchronized (s.store) {
            return s.store.smsCode(phone);
        }
    }

    /** The openId the WeChat stand-in gives for an auth code (same code, same openId). */
    public static String openIdFor(String wechatCode) {
        return "oWx" + Crypto.md5Upper("wechat:" + wechatCode).substring(0, 25);
    }

    // ---- HTTP ----

    static String normalize(String path) {
        String p = (path == null ? "/" : path).replaceAll("/{2,}", "/");
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    /** The path of the raw request target: URI.getPath() would read "//gc-sys//x" as host "gc-sys". */
    static String requestPath(String target) {
        String s = target;
        int q = s.indexOf('?');
        if (q >= 0) {
            s = s.substring(0, q);
        }
        if (s.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
            int i = s.indexOf('/', s.indexOf("://") + 3);
            s = i < 0 ? "/" : s.substring(i);
        }
        return normalize(s);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = requestPath(ex.getRequestURI().toString());
            Route route = routes.get(path);
            if (route == null && "GET".equals(ex.getRequestMethod())) {
                Served.Content file = Served.get(this, path);
                if (file != null) {
                    send(ex, 200, file.type, file.bytes);
                    return;
                }
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] raw = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String body = type.startsWith("multipart/") ? "" : new String(raw, StandardCharsets.UTF_8);
            Reply reply = api(path, route, body, raw, ex.getRequestHeaders().getFirst("token"));
            JsonObject env = new JsonObject();
            env.addProperty("code", reply.code);
            env.addProperty("msg", reply.msg == null ? "" : reply.msg);
            env.add("data", reply.data == null ? JsonNull.INSTANCE
                    : reply.data instanceof JsonElement ? (JsonElement) reply.data : GSON.toJsonTree(reply.data));
            env.addProperty("forceUpdateFlag", 1);
            env.addProperty("updateFlag", 1);
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Reply api(String path, Route route, String body, byte[] raw, String tokenHeader) {
        if (route == null) {
            return fail(404, "接口不存在: " + path);
        }
        JsonObject json;
        try {
            JsonElement e = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return fail(400, "请求数据格式错误");
        }
        synchronized (store) {
            String token = Crypto.decrypt(Crypto.HEADER_KEY, tokenHeader);
            JsonObject user = store.userForToken(token);
            if (route.needsLogin && user == null) {
                return fail(-2, EXPIRED_MSG);
            }
            try {
                Object out = route.handler.handle(new Call(path, json, raw, user, token, store, this));
                return out instanceof Reply ? (Reply) out : ok(out);
            } catch (Exception e) {
                e.printStackTrace();
                return fail(500, "服务器异常: " + e);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Runs on port 8088 (or the first argument) until the process ends. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer s = start(port);
        System.out.println("Backend replacement listening on " + s.baseUrl());
    }
}
