/*
 * Backend replacement (the real backend can't be had): the stock-in paths and
 * the stock-in statistics.
 * A batch ("storages") is one collector load: status "0" waits for stock-in, "1" is stocked in.
 * The stock-in closes it: the orders in it go to status 5; the batch gets storageUserId (the keeper),
 * storageUserName, storageMoney, storageWeight, storageTime, and each of its items gets the stocked
 * storageWeight/storageMoney/storageAmount beside the recycled weight/money/amount; the collector's
 * money grows by storageMoney (one payOrders row, payType "6"); the keeper's quota shrinks:
 * user.overdraftLimit (what is still available) goes down and user.usedLimit (used since the last
 * recovery) goes up by storageMoney. A payment above the available quota is refused.
 */
package com.telmeren.xzxproject.server;

import static com.telmeren.xzxproject.server.BackendServer.fail;
import static com.telmeren.xzxproject.server.BackendServer.ok;
import static com.telmeren.xzxproject.server.Store.money;
import static com.telmeren.xzxproject.server.Store.num;
import static com.telmeren.xzxproject.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class StorageRoutes {
    /** Keys of the collector's code: MainActivity's panel and MyCodeActivity. */
    static final String[] CODE_KEYS = {"YOUR_AES_KEY_16B", "CODE_KEY_16CHARS"};
    /** The code is redrawn every 30 s; older than this it is refused. */
    static final long CODE_VALID_MS = 2 * 60 * 1000L;

    private StorageRoutes() {
    }

    static void register(BackendServer s) {
        s.post("/gc-order/storage/rk/list", c -> {
            List<JsonObject> waiting = waitingFor(c);
            // No paging is sent: all on page 1. navigatePages is what the app shows on the "已入库" tab.
            JsonObject page = BackendServer.page(waiting, 1, Math.max(waiting.size(), 20));
            page.addProperty("navigatePages", stockedBy(c.store, c.userId()).size());
            return page;
        });
        s.post("/gc-order/storage/rk/detail", c -> {
            JsonObject b = c.store.find("storages", "storageId", c.str("id"));
            if (b == null) {
                return fail(1, "入库单不存在");
            }
            return "0".equals(str(b, "status")) ? detail(c, b) : fail(1, "该订单已入库");
        });
        s.post("/gc-order/storage/rk/code/detail", StorageRoutes::codeDetail);
        s.post("/gc-order/storage/rk", StorageRoutes::stockIn);
        s.post("/gc-order/storage/rk/statistics", StorageRoutes::statistics);
    }

    /** The loads of the caller's partner waiting for stock-in, newest first. */
    static List<JsonObject> waitingFor(BackendServer.Call c) {
        List<JsonObject> waiting = new ArrayList<>();
        for (JsonObject b : c.store.table("storages")) {
            if ("0".equals(str(b, "status")) && samePartner(c, str(b, "receiver"))) {
                waiting.add(b);
            }
        }
        waiting.sort((a, b) -> String.valueOf(str(b, "createTime")).compareTo(String.valueOf(str(a, "createTime"))));
        return waiting;
    }

    private static boolean samePartner(BackendServer.Call c, String userId) {
        JsonObject other = c.store.userById(userId);
        String mine = str(c.user, "partnerId");
        return mine == null || other == null || str(other, "partnerId") == null || mine.equals(str(other, "partnerId"));
    }

    /** Batches the keeper stocked in, newest first. */
    static List<JsonObject> stockedBy(Store store, String keeperId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : store.table("storages")) {
            if ("1".equals(str(b, "status")) && keeperId.equals(str(b, "storageUserId"))) {
                out.add(b);
            }
        }
        out.sort((a, b) -> String.valueOf(str(b, "storageTime")).compareTo(String.valueOf(str(a, "storageTime"))));
        return out;
    }

    /** StorageRkDetailResponseBean of a waiting batch: its items as recycled; storageUserId = the caller. */
    private static JsonObject detail(BackendServer.Call c, JsonObject b) {
        JsonObject d = new JsonObject();
        d.addProperty("storageId", str(b, "storageId"));
        d.addProperty("storageUserId", c.userId());
        JsonElement items = b.get("storageItemList");
        d.add("storageItemList", items == null || items.isJsonNull() ? new JsonArray() : items.deepCopy());
        d.addProperty("money", str(b, "recycleMoney"));
        double net = b.has("weight") ? num(str(b, "weight")) - num(str(b, "emptyWeight")) : num(str(b, "recycleWeight"));
        d.addProperty("weight", money(net));
        d.addProperty("storageMoney", str(b, "storageMoney"));
        d.addProperty("storageWeight", str(b, "storageWeight"));
        d.addProperty("payType", "6");
        d.addProperty("mixOrder", b.has("mixOrder") && b.get("mixOrder").getAsBoolean());
        d.addProperty("receiver", str(b, "receiver"));
        d.addProperty("receiverName", str(b, "receiverName"));
        return d;
    }

    /** The scanned text is "," + AES(key, {timestamp, userId, devCode}); answers that collector's waiting batch. */
    static Object codeDetail(BackendServer.Call c) {
        String text = c.str("extra");
        JsonObject code = null;
        for (String key : CODE_KEYS) {
            String plain = text == null ? null : Crypto.decrypt(key, text.startsWith(",") ? text.substring(1) : text);
            try {
                JsonElement e = plain == null ? null : JsonParser.parseString(plain);
                if (e != null && e.isJsonObject() && e.getAsJsonObject().has("userId")) {
                    code = e.getAsJsonObject();
                    break;
                }
            } catch (RuntimeException ignored) {
                // not this key
            }
        }
        if (code == null) {
            return fail(1, "无效的二维码");
        }
        JsonObject collector = c.store.userById(str(code, "userId"));
        if (collector == null || !c.store.rolesOf(collector).contains("2")) {
            return fail(1, "该二维码不是回收员的二维码");
        }
        long now = System.currentTimeMillis() + c.store.clockOffset;
        if (Math.abs(now - (long) num(str(code, "timestamp"))) > CODE_VALID_MS) {
            return fail(1, "二维码已过期,请回收员刷新后重试");
        }
        for (JsonObject b : c.store.table("storages")) {
            if ("0".equals(str(b, "status")) && str(collector, "userId").equals(str(b, "receiver"))) {
                return detail(c, b);
            }
        }
        return fail(1, "该回收员没有待入库的订单");
    }

    /** `/gc-order//storage/rk`: closes the batch (see the top of this file). */
    static Object stockIn(BackendServer.Call c) {
        JsonObject b = c.store.find("storages", "storageId", c.str("storageId"));
        if (b == null) {
            return fail(1, "入库单不存在");
        }
        if (!"0".equals(str(b, "status"))) {
            return fail(1, "该订单已入库,请勿重复提交");
        }
        double pay = num(c.str("storageMoney"));
        if (pay <= 0) {
            return fail(1, "入库金额必须大于0");
        }
        JsonObject keeper = c.user;
        double available = num(str(keeper, "overdraftLimit"));
        if (pay > available + 1e-6) {
            return fail(1, "入库额度不足,可用额度" + money(available) + "元");
        }
        String now = Store.now();
        // Stocked figures beside the recycled ones, matched by item type (else name); new items are added.
        JsonArray items = b.has("storageItemList") && b.get("storageItemList").isJsonArray()
                ? b.getAsJsonArray("storageItemList") : new JsonArray();
        JsonArray sent = c.body.has("storageItemList") && c.body.get("storageItemList").isJsonArray()
                ? c.body.getAsJsonArray("storageItemList") : new JsonArray();
        for (JsonElement e : sent) {
            JsonObject s = e.getAsJsonObject();
            JsonObject match = null;
            for (JsonElement i : items) {
                JsonObject item = i.getAsJsonObject();
                boolean sameType = str(s, "itemType") != null && str(s, "itemType").equals(str(item, "itemType"));
                if (sameType || str(s, "itemType") == null && String.valueOf(str(s, "itemName")).equals(str(item, "itemName"))) {
                    match = item;
                    break;
                }
            }
            if (match == null) {
                match = s.deepCopy();
                match.addProperty("weight", "0");
                match.addProperty("money", "0");
                match.addProperty("amount", "0");
                items.add(match);
            }
            match.addProperty("storageWeight", str(s, "weight"));
            match.addProperty("storageMoney", str(s, "money"));
            match.addProperty("storageAmount", str(s, "amount"));
        }
        b.add("storageItemList", items);
        b.addProperty("status", "1");
        b.addProperty("storageUserId", c.userId());
        b.addProperty("storageUserName", str(keeper, "name"));
        b.addProperty("storageMoney", money(pay));
        b.addProperty("storageWeight", money(num(c.str("storageWeight"))));
        b.addProperty("storageTime", now);
        b.addProperty("payType", c.str("payType"));
        b.addProperty("storageUserLongitude", c.str("storageUserLongitude"));
        b.addProperty("storageUserLatitude", c.str("storageUserLatitude"));
        if (b.has("orderIds") && b.get("orderIds").isJsonArray()) {
            for (JsonElement id : b.getAsJsonArray("orderIds")) {
                JsonObject order = c.store.find("orders", "orderId", id.getAsString());
                if (order != null) {
                    order.addProperty("orderStatus", "5");
                }
            }
        }
        keeper.addProperty("overdraftLimit", money(available - pay));
        keeper.addProperty("usedLimit", money(num(str(keeper, "usedLimit")) + pay));
        JsonObject collector = c.store.userById(str(b, "receiver"));
        if (collector != null) {
            collector.addProperty("money", money(num(str(collector, "money")) + pay));
        }
        JsonObject row = PayRoutes.entry(c.store, collector, "6", pay, "2");
        row.addProperty("orderId", str(b, "storageId"));
        row.addProperty("createUserId", str(b, "receiver"));
        row.addProperty("examineTime", now);
        return ok(null, "入库成功");
    }

    /** "2026-12-5" or "2026-12-05 ..." → "2026-12-05"; null when it is no date. */
    static String day(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d", Locale.US);
        in.setLenient(false);
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(in.parse(s.trim().split(" ")[0]));
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Figures of the day ("data") and totals up to that day. Keepers (4, 8) count what they stocked in,
     * everyone else what the partner's keepers did; "receiver" narrows to one collector. userType "2" gets the
     * collector's own recycle figures (rkStatisticsRecyleDto), by batch createTime.
     */
    static Object statistics(BackendServer.Call c) {
        String date = day(c.str("data"));
        if (date == null) {
            date = Store.now().substring(0, 10);
        }
        String receiver = c.str("receiver");
        String type = c.str("userType") != null ? c.str("userType") : str(c.user, "userType");
        boolean collector = "2".equals(type);
        boolean own = collector || "4".equals(type) || "8".equals(type);
        if (collector && (receiver == null || receiver.isEmpty())) {
            receiver = c.userId();
        }
        double[] dayFig = new double[5];
        double[] sumFig = new double[5];
        Map<String, JsonObject> people = new LinkedHashMap<>();
        for (JsonObject b : c.store.table("storages")) {
            boolean stocked = "1".equals(str(b, "status"));
            String keeper = str(b, "storageUserId");
            if (receiver != null && !receiver.isEmpty() && !receiver.equals(str(b, "receiver"))) {
                continue;
            }
            if (!collector && (!stocked || (own ? !c.userId().equals(keeper) : !samePartner(c, keeper)))) {
                continue;
            }
            String when = day(collector ? str(b, "createTime") : str(b, "storageTime"));
            if (when == null || when.compareTo(date) > 0) {
                continue;
            }
            int orders = collector && b.has("orderIds") ? b.getAsJsonArray("orderIds").size() : 1;
            double[] fig = {orders, num(str(b, "recycleMoney")), num(str(b, "recycleWeight")),
                    stocked ? num(str(b, "storageMoney")) : 0, stocked ? num(str(b, "storageWeight")) : 0};
            for (int i = 0; i < 5; i++) {
                sumFig[i] += fig[i];
                dayFig[i] += when.equals(date) ? fig[i] : 0;
            }
            if (!collector && when.equals(date)) {
                JsonObject p = people.get(str(b, "receiver"));
                if (p == null) {
                    JsonObject u = c.store.userById(str(b, "receiver"));
                    p = new JsonObject();
                    p.addProperty("userId", str(b, "receiver"));
                    p.addProperty("avatar", str(u, "avatar"));
                    p.addProperty("name", str(b, "receiverName"));
                    p.addProperty("money", "0.00");
                    p.addProperty("weight", "0.00");
                    people.put(str(b, "receiver"), p);
                }
                p.addProperty("money", money(num(str(p, "money")) + fig[3]));
                p.addProperty("weight", money(num(str(p, "weight")) + fig[4]));
                String t = str(b, "storageTime");
                if (str(p, "time") == null || t.compareTo(str(p, "time")) > 0) {
                    p.addProperty("time", t);
                }
            }
        }
        JsonObject storage = new JsonObject();
        storage.addProperty("num", String.valueOf((int) dayFig[0]));
        storage.addProperty("numSum", String.valueOf((int) sumFig[0]));
        storage.addProperty("storageMoney", money(dayFig[3]));
        storage.addProperty("storageMoneySum", money(sumFig[3]));
        storage.addProperty("storageWeight", money(dayFig[4]));
        storage.addProperty("storageWeightSum", money(sumFig[4]));
        storage.add("receiverList", BackendServer.GSON.toJsonTree(new ArrayList<>(people.values())));
        JsonObject recycle = new JsonObject();
        recycle.addProperty("num", String.valueOf((int) dayFig[0]));
        recycle.addProperty("numSum", String.valueOf((int) sumFig[0]));
        recycle.addProperty("recycleMoney", money(dayFig[1]));
        recycle.addProperty("recycleMoneySum", money(sumFig[1]));
        recycle.addProperty("recycleWeight", money(dayFig[2]));
        recycle.addProperty("recycleWeightSum", money(sumFig[2]));
        recycle.addProperty("storageMoney", money(dayFig[3]));
        recycle.addProperty("storageMoneySum", money(sumFig[3]));
        recycle.addProperty("storageWeight", money(dayFig[4]));
        recycle.addProperty("storageWeightSum", money(sumFig[4]));
        JsonObject out = new JsonObject();
        out.add("statisticsStorageDto", storage);
        out.add("rkStatisticsRecyleDto", recycle);
        return out;
    }
}
