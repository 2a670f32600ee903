/*
 * Backend replacement (the real backend can't be had): the in-memory state, seeded from
 * stubs/server/seed.json. Records are Gson JsonObjects with the field names of the app's beans,
 * so a handler hands them out as they are. Every handler runs while holding this object's lock
 * (BackendServer), so nothing here needs more locking.
 */
package com.telmeren.xzxproject.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {
    /** SMS codes stay valid this long. */
    static final long SMS_VALID_MS = 10 * 60 * 1000L;

    /** Every record list by name: each top-level array of seed.json and of the seed-*.json beside it. */
    public final Map<String, List<JsonObject>> tables = new HashMap<>();
    public final List<JsonObject> users = table("users");
    public final List<JsonObject> messages = table("messages");
    public final List<JsonObject> devices = table("devices");
    /** The version record /gc-sys/version/list answers with (apkUrl relative to the server). */
    public JsonObject version;
    /** Menu entries by authCode, in seed order: authName, categoryCode, categoryName, role, home. */
    public final Map<String, JsonObject> menuCatalog = new LinkedHashMap<>();
    /** Default menus (authCodes) per userType. */
    public final Map<String, List<String>> roleMenus = new HashMap<>();
    /** HTML pages served by GET, by path. */
    public final Map<String, String> pages = new HashMap<>();
    /** How far the server's clock runs ahead of this machine's, in ms (/gc-sys/sys/time; tests may set it). */
    public long clockOffset;

    /** token → userId of the sessions issued at login. */
    final Map<String, String> sessions = new HashMap<>();
    /** phone → {code, smsType, issued millis}. */
    final Map<String, String[]> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastId = 5000;

    /** seed.json as given by -Dbackend.seed, else stubs/server/seed.json in the working dir or a parent. */
    public static File findSeed() {
        String prop = System.getProperty("backend.seed");
        if (prop != null && !prop.isEmpty()) {
            return new File(prop);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File f = new File(dir, "stubs/server/seed.json");
            if (f.isFile()) {
                return f;
            }
            dir = dir.getParentFile();
        }
        throw new IllegalStateException("stubs/server/seed.json not found from " + System.getProperty("user.dir"));
    }

    public static Store load(File seedFile) throws IOException {
        String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
        JsonObject seed = JsonParser.parseString(text).getAsJsonObject();
        Store s = new Store();
        s.addTables(seed);
        File[] more = seedFile.getAbsoluteFile().getParentFile().listFiles((d, n) -> n.matches("seed-.+\\.json"));
        if (more != null) {
            java.util.Arrays.sort(more);
            for (File f : more) {
                s.addTables(JsonParser.parseString(
                        new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
            }
        }
        s.version = seed.getAsJsonObject("version");
        for (JsonElement e : seed.getAsJsonArray("menus")) {
            JsonObject m = e.getAsJsonObject();
            s.menuCatalog.put(m.get("authCode").getAsString(), m);
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("roleMenus").entrySet()) {
            s.roleMenus.put(e.getKey(), strings(e.getValue().getAsJsonArray()));
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet()) {
            s.pages.put(e.getKey(), e.getValue().getAsString());
        }
        return s;
    }

    private void addTables(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonElement r : e.getValue().getAsJsonArray()) {
                    table(e.getKey()).add(r.getAsJsonObject());
                }
            }
        }
    }

    /** The named record list (created empty when no seed has it). */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** The first record of the table whose field equals the value, or null. */
    public JsonObject find(String table, String field, String value) {
        for (JsonObject o : table(table)) {
            if (value != null && value.equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        if (a != null) {
            for (JsonElement e : a) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    /** A field as text, or null when absent or JSON null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** A number as the records hold it (text): 0 when absent, empty or not a number. */
    public static double num(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An amount as the app shows it: two decimals. */
    public static String money(double d) {
        return String.format(java.util.Locale.US, "%.2f", d);
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    // ---- users and sessions ----

    public JsonObject userById(String userId) {
        for (JsonObject u : users) {
            if (u.get("userId").getAsString().equals(userId)) {
                return u;
            }
        }
        return null;
    }

    public JsonObject userByPhone(String phone) {
        for (JsonObject u : users) {
            if (u.get("mobilePhone").getAsString().equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public JsonObject userByOpenId(String openId) {
        for (JsonObject u : users) {
            if (openId != null && openId.equals(str(u, "openId"))) {
                return u;
            }
        }
        return null;
    }

    public String newSession(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user.get("userId").getAsString());
        return token;
    }

    /** The user of a session token, or null for an unknown token. */
    public JsonObject userForToken(String token) {
        String userId = token == null ? null : sessions.get(token);
        return userId == null ? null : userById(userId);
    }

    // ---- SMS codes ----

    public String issueSmsCode(String phone, int smsType) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new String[]{code, String.valueOf(smsType), String.valueOf(System.currentTimeMillis())});
        return code;
    }

    /** The last code sent to the phone (what the SMS said), or null. */
    public String smsCode(String phone) {
        String[] c = smsCodes.get(phone);
        return c == null ? null : c[0];
    }

    /** True when the code is the phone's last unexpired one; it is then used up. */
    public boolean useSmsCode(String phone, String code) {
        String[] c = phone == null ? null : smsCodes.get(phone);
        if (c == null || code == null || !c[0].equals(code.trim())
                || System.currentTimeMillis() - Long.parseLong(c[2]) > SMS_VALID_MS) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    // ---- menus ----

    /** The user's authCodes: its own "menus" list, else the union of its roles' defaults. */
    public List<String> menuCodesOf(JsonObject user) {
        if (user.has("menus")) {
            return strings(user.getAsJsonArray("menus"));
        }
        List<String> codes = new ArrayList<>();
        for (String role : rolesOf(user)) {
            List<String> r = roleMenus.get(role);
            if (r != null) {
                for (String c : r) {
                    if (!codes.contains(c)) {
                        codes.add(c);
                    }
                }
            }
        }
        return codes;
    }

    public List<String> rolesOf(JsonObject user) {
        List<String> roles = strings(user.getAsJsonArray("userTypeList"));
        if (roles.isEmpty()) {
            roles.add(user.get("userType").getAsString());
        }
        return roles;
    }

    /** One AuthMenuBean for the user; its userType is the entry's role when the user holds it. */
    public JsonObject menuItem(JsonObject user, String code, String baseUrl) {
        JsonObject m = menuCatalog.get(code);
        if (m == null) {
            return null;
        }
        String role = str(m, "role");
        String userType = role != null && rolesOf(user).contains(role) ? role : user.get("userType").getAsString();
        JsonObject item = new JsonObject();
        item.addProperty("id", m.get("id").getAsInt());
        item.addProperty("userId", user.get("userId").getAsString());
        item.addProperty("userType", userType);
        item.addProperty("categoryCode", str(m, "categoryCode"));
        item.addProperty("categoryName", str(m, "categoryName"));
        item.addProperty("authCode", code);
        item.addProperty("authName", str(m, "authName"));
        item.addProperty("authIcon", baseUrl + "/files/icon/" + code.replace(':', '-') + ".png");
        String url = str(m, "authUrl");
        item.addProperty("authUrl", url != null && url.startsWith("/") ? baseUrl + url : url);
        item.addProperty("authOrder", m.get("id").getAsInt());
        item.addProperty("homePageFlag", m.has("home") && m.get("home").getAsBoolean() ? "1" : "0");
        item.addProperty("authDesc", str(m, "authDesc"));
        return item;
    }

    /** The user's menu grouped by category (AuthMenuListBean list); homeOnly keeps home-page entries. */
    public JsonArray menusOf(JsonObject user, boolean homeOnly, String baseUrl) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        List<String> codes = menuCodesOf(user);
        for (String code : menuCatalog.keySet()) {
            if (!codes.contains(code)) {
                continue;
            }
            JsonObject item = menuItem(user, code, baseUrl);
            if (homeOnly && !"1".equals(str(item, "homePageFlag"))) {
                continue;
            }
            String cat = str(item, "categoryCode");
            JsonObject group = groups.get(cat);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("categoryCode", cat);
                group.addProperty("categoryName", str(item, "categoryName"));
                group.add("userAuth", new JsonArray());
                groups.put(cat, group);
            }
            group.getAsJsonArray("userAuth").add(item);
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : groups.values()) {
            out.add(g);
        }
        return out;
    }

    // ---- messages and devices ----

    /** The user's messages, newest first. */
    public List<JsonObject> messagesOf(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : messages) {
            if (userId.equals(str(m, "userId"))) {
                out.add(m);
            }
        }
        out.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        return out;
    }

    /** The user's devices, latest login first. */
    public List<JsonObject> devicesOf(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : devices) {
            if (userId.equals(str(d, "userId"))) {
                out.add(d);
            }
        }
        out.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        return out;
    }

    /** Notes the device a login came from: a known device code gets the new time, else a new row. */
    public void recordDevice(JsonObject user, String devCode, String deviceName, String deviceVersion) {
        String userId = user.get("userId").getAsString();
        String code = devCode == null || devCode.isEmpty() ? (deviceName + "/" + deviceVersion) : devCode;
        for (JsonObject d : devices) {
            if (userId.equals(str(d, "userId")) && code.equals(str(d, "deviceCode"))) {
                d.addProperty("deviceName", deviceName);
                d.addProperty("deviceVersion", deviceVersion);
                d.addProperty("createTime", now());
                return;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("id", nextId());
        d.addProperty("userId", userId);
        d.addProperty("deviceCode", code);
        d.addProperty("deviceName", deviceName);
        d.addProperty("deviceVersion", deviceVersion);
        d.addProperty("createTime", now());
        devices.add(d);
    }
}
