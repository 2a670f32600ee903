/*
 * Backend replacement (the real backend can't be had): the /gc-sys paths of server time, the
 * update check, system messages, config values and the price tree,
 * the partner's areas and the staff picker.
 */
package com.telmeren.xzxproject.server;

import static com.telmeren.xzxproject.server.BackendServer.ok;
import static com.telmeren.xzxproject.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers handlers on a BackendServer that answer from the shared Store: server time shifted by
 * clockOffset, the version record copied with a relative apkUrl made absolute, paged messages and
 * marking them all read, a config lookup by code, the areas, a price tree, and a staff search
 * filtered by the comma-separated roles in "extra" and a keyword, each match counting the orders
 * with status "2" it receives. priceTree falls back to the first area when the given one has no
 * prices.
 */
final class SysRoutes {
    private SysRoutes() {
    }

    static void register(BackendServer s) {
        // Epoch milliseconds as a string (CacheManager.serverTime).
        s.post("/gc-sys/sys/time", c -> ok(String.valueOf(System.currentTimeMillis() + c.store.clockOffset)));
        s.open("/gc-sys/version/list", c -> {
            JsonObject v = c.store.version.deepCopy();
            String url = str(v, "apkUrl");
            if (url != null && url.startsWith("/")) {
                v.addProperty("apkUrl", c.server.baseUrl() + url);
            }
            if ("/files/app.apk".equals(url)) {
                v.addProperty("apkSize", String.valueOf(Served.apkBytes().length));
            }
            return v;
        });
        s.post("/gc-sys/sysMessage/query", c ->
                BackendServer.page(c.store.messagesOf(c.userId()), c.integer("pageNo", 1), c.integer("pageSize", 10)));
        // Flag "2" = unread; marking read sets "1".
        s.post("/gc-sys/sysMessage/update/allflag", c -> {
            for (JsonObject m : c.store.messagesOf(c.userId())) {
                m.addProperty("flag", "1");
            }
            return ok(null, "操作成功");
        });
        // One config record per code, echoed as a one-element array.
        s.post("/gc-sys/config/info/query", c -> {
            JsonArray out = new JsonArray();
            JsonObject conf = c.store.find("configs", "configTypeCode", c.str("configTypeCode"));
            if (conf != null) {
                out.add(conf);
            }
            return out;
        });
        s.post("/gc-order/partnerGaode/selectArea", c -> c.store.table("areas"));
        s.post("/gc-sys/sysEnvironmentalInfo/query", c -> priceTree(c, c.str("areaId")));
        s.post("/gc-user/otherUser/selectOtherUser", c -> {
            List<String> types = Arrays.asList(String.valueOf(c.str("extra")).split(","));
            String keyword = c.str("keyword");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject u : c.store.users) {
                boolean typeOk = false;
                for (String t : c.store.rolesOf(u)) {
                    typeOk |= types.contains(t);
                }
                if (!typeOk || keyword != null && !keyword.isEmpty()
                        && !(str(u, "name") + str(u, "mobilePhone")).contains(keyword)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                for (String k : new String[]{"userId", "name", "nickName", "mobilePhone", "userType", "avatar", "sex"}) {
                    o.add(k, u.get(k));
                }
                int inService = 0;
                for (JsonObject order : c.store.table("orders")) {
                    if ("2".equals(str(order, "orderStatus")) && str(u, "userId").equals(str(order, "receiver"))) {
                        inService++;
                    }
                }
                o.addProperty("fwzNum", String.valueOf(inService));
                found.add(o);
            }
            return BackendServer.page(found, c.integer("pageNo", 1), c.integer("pageSize", 10));
        });
    }

    /** The categories with the area's items (the first area's when it has none); pictures as full URLs. */
    static JsonArray priceTree(BackendServer.Call c, String areaId) {
        String area = c.store.find("prices", "areaId", areaId) != null ? areaId
                : str(c.store.table("areas").get(0), "areaId");
        JsonArray out = new JsonArray();
        for (JsonObject cat : c.store.table("priceCategories")) {
            JsonObject node = cat.deepCopy();
            node.addProperty("picture", c.server.baseUrl() + str(cat, "picture"));
            JsonArray list = new JsonArray();
            for (JsonObject item : c.store.table("prices")) {
                if (area.equals(str(item, "areaId")) && str(cat, "id").equals(str(item, "parentId"))) {
                    JsonObject i = item.deepCopy();
                    i.addProperty("picture", c.server.baseUrl() + str(item, "picture"));
                    if (!i.has("title")) {
                        i.addProperty("title", str(item, "itemTypeName"));
                    }
                    list.add(i);
                }
            }
            node.add("list", list);
            out.add(node);
        }
        return out;
    }
}
