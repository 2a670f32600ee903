/*
 * Backend replacement (the real backend can't be had): the /gc-sys paths of server time, the
 * update check and system messages (api.md §4.G G1, G2, G8 and §4.M).
 */
package com.telmeren.xzxproject.server;

import static com.telmeren.xzxproject.server.BackendServer.ok;
import static com.telmeren.xzxproject.server.Store.str;

import com.google.gson.JsonObject;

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
    }
}
