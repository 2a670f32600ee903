/*
 * Backend replacement (the real backend can't be had): the collector's order paths and the order state machine.
 * Orders (table "orders") go 1 new → 2 in service (grab) → 4 awaiting stock-in (weighed and paid; the order joins
 * the collector's waiting batch in table "storages") → 5 (stock-in); 1/2 → 6 cancelled, and back to 1 for cancel
 * reason "6". Traces (table "traces") open on grab and close when the order leaves status 2; trace/createByTime opens a day trace.
 * Also: counts, detail, mark and its options, clock-in, completed batches.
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
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class OrderRoutes {
    /** Cancel reason codes (CancelReasonDialogFragment rows): "6" hands the order back to the pool. */
    static final String[][] CANCEL_REASONS = {{"3", "客户取消订单"}, {"6", "无法服务,退回订单池"}, {"4", "其他原因"}};

    private OrderRoutes() {
    }

    static void register(BackendServer s) {
        s.post("/gc-order/order/list/query", OrderRoutes::list);
        s.post("/gc-order/order/status/count", OrderRoutes::count);
        s.post("/gc-order/order/detail/query", c -> {
            JsonObject o = c.store.find("orders", "orderId", c.str("orderId"));
            JsonArray out = new JsonArray();
            if (o != null) {
                out.add(detail(o));
            }
            return out;
        });
        s.post("/gc-order/order/update", OrderRoutes::update);
        s.post("/gc-order/order/update/cancelreason", OrderRoutes::cancelReason);
        s.post("/gc-sys/config/orderMark", c -> c.store.table("orderMarks"));
        s.post("/gc-order/order/mark", c -> {
            JsonObject o = c.store.find("orders", "orderId", c.str("orderId"));
            JsonObject mark = c.store.find("orderMarks", "configTypeCode", c.str("markCode"));
            if (o == null || mark == null) {
                return fail(1, o == null ? "订单不存在" : "标记原因不存在");
            }
            o.addProperty("markCode", str(mark, "configTypeCode"));
            o.addProperty("remark", str(mark, "configValue"));
            return ok(null, "标记成功");
        });
        // Code 0 hides the collector's QR panel; non-zero (a load waits for stock-in) shows it.
        s.post("/gc-order/orderClockIn", c -> {
            String userId = c.str("id") != null ? c.str("id") : c.userId();
            return waitingBatch(c.store, userId) != null ? fail(1, "有待入库的货物,请出示二维码") : ok(null, "无待入库货物");
        });
        s.post("/gc-order/order/list/complete/query", OrderRoutes::completeList);
        s.post("/gc-order/order/storage/complete/detail", OrderRoutes::completeDetail);
        s.post("/gc-order/order/storage/recyle/detail", c -> {
            JsonObject b = c.store.find("storages", "storageId", c.str("id"));
            JsonArray out = new JsonArray();
            for (JsonObject o : b == null ? new ArrayList<JsonObject>() : ordersOf(c.store, b)) {
                out.add(recycleRow(c.store, o, b));
            }
            return out;
        });
        // The caller's open day trace (one per day and type), created on the first call.
        s.post("/gc-order/trace/createByTime", c -> {
            String day = Store.now().substring(0, 10);
            String type = c.str("type");
            for (JsonObject t : c.store.table("traces")) {
                if (c.userId().equals(str(t, "userId")) && str(t, "orderId") == null && "1".equals(str(t, "status"))
                        && String.valueOf(type).equals(String.valueOf(str(t, "type")))
                        && str(t, "createTime").startsWith(day)) {
                    return ok(str(t, "traceId"));
                }
            }
            return ok(newTrace(c.store, c.userId(), null, type));
        });
        s.post("/gc-order/trace/findByReceiver", c -> ok(activeTraceIds(c.store, c.userId())));
    }

    // ---- list and counts ----

    /** Orders by status; receiver, townId, keyword, orderMethod (0 = any), isRecentThreeDays (the picked row of
     *  全部 / 近三天 / 今天 / 近一周 / 近一月); newest first. */
    static Object list(BackendServer.Call c) {
        String status = c.str("orderStatus");
        String receiver = c.str("receiver");
        String townId = c.str("townId");
        String keyword = c.str("keyword");
        int method = c.integer("orderMethod", 0);
        String range = String.valueOf(c.str("isRecentThreeDays"));
        String since = "1".equals(range) ? daysAgo(3) : "2".equals(range) ? daysAgo(0).substring(0, 10)
                : "3".equals(range) ? daysAgo(7) : "4".equals(range) ? daysAgo(30) : null;
        Double lat = number(c.str("latitude"));
        Double lng = number(c.str("longitude"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : c.store.table("orders")) {
            if (status != null && !status.equals(str(o, "orderStatus"))
                    || !empty(receiver) && !receiver.equals(str(o, "receiver"))
                    || !empty(townId) && !townId.equals(str(o, "townId"))
                    || method != 0 && !String.valueOf(method).equals(str(o, "orderMethod"))
                    || since != null && String.valueOf(str(o, "createTime")).compareTo(since) < 0
                    || !empty(keyword) && !(str(o, "orderId") + "|" + str(o, "relaName") + "|" + str(o, "relaPhone")
                    + "|" + str(o, "addressArea") + str(o, "address")).contains(keyword.trim())) {
                continue;
            }
            JsonObject row = o.deepCopy();
            Double olat = number(str(o, "latitude"));
            Double olng = number(str(o, "longitude"));
            if (lat != null && lng != null && olat != null && olng != null) {
                row.addProperty("distance", String.format(Locale.US, "%.2f", km(lat, lng, olat, olng)));
            }
            found.add(row);
        }
        found.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, "createTime"))).reversed());
        return BackendServer.page(found, c.integer("pageNo", 1), c.integer("pageSize", 10));
    }

    /** Counts new orders of the caller's town, the rest by receiver (the body's, else the caller). */
    static Object count(BackendServer.Call c) {
        String receiver = empty(c.str("receiver")) ? c.userId() : c.str("receiver");
        String townId = str(c.user, "townId");
        int[] n = new int[7];
        for (JsonObject o : c.store.table("orders")) {
            String st = String.valueOf(str(o, "orderStatus"));
            if ("1".equals(st)) {
                if (empty(townId) || townId.equals(str(o, "townId"))) {
                    n[1]++;
                }
            } else if (receiver.equals(str(o, "receiver")) && st.matches("[2-6]")) {
                n[Integer.parseInt(st)]++;
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("djdCount", String.valueOf(n[1]));
        r.addProperty("fwzCount", String.valueOf(n[2]));
        r.addProperty("drkCount", String.valueOf(n[4]));
        r.addProperty("wcCount", String.valueOf(n[5]));
        r.addProperty("cancelCount", String.valueOf(n[6]));
        r.addProperty("dqrCount", "0");
        r.addProperty("sumCount", String.valueOf(n[1] + n[2] + n[4] + n[5] + n[6]));
        return r;
    }

    /** The order with its items as InfoListBean rows and its rebate rule (none unless the order has one). */
    static JsonObject detail(JsonObject o) {
        JsonObject d = o.deepCopy();
        JsonArray items = new JsonArray();
        if (o.has("orderItemList") && o.get("orderItemList").isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray("orderItemList")) {
                JsonObject i = e.getAsJsonObject().deepCopy();
                if (!i.has("title")) {
                    i.addProperty("title", str(i, "itemTypeName"));
                }
                items.add(i);
            }
        }
        d.add("orderItemList", items);
        if (!d.has("list")) {
            d.add("list", new JsonArray());
        }
        return d;
    }

    // ---- the state machine ----

    static Object update(BackendServer.Call c) {
        JsonObject o = c.store.find("orders", "orderId", c.str("orderId"));
        if (o == null) {
            return fail(1, "订单不存在");
        }
        String status = String.valueOf(str(o, "orderStatus"));
        int to = c.integer("orderStatus", -1);
        String me = c.userId();
        if (to == 2) {
            if (!"1".equals(status) || !empty(str(o, "receiver")) && !me.equals(str(o, "receiver"))) {
                return fail(1, "该订单已被其他回收员接单");
            }
            o.addProperty("orderStatus", "2");
            o.addProperty("receiver", me);
            o.addProperty("receiverName", str(c.user, "name"));
            o.addProperty("receiverPhone", str(c.user, "mobilePhone"));
            o.addProperty("receiveTime", Store.now());
            newTrace(c.store, me, str(o, "orderId"), "1");
            return ok(activeTraceIds(c.store, me), "接单成功");
        }
        if (to == 4) {
            if (!"2".equals(status) || !me.equals(str(o, "receiver"))) {
                return fail(1, "订单状态已变更,不能完成服务");
            }
            return finish(c, o);
        }
        if (to == 6) {
            if (!"1".equals(status) && !"2".equals(status)) {
                return fail(1, "该订单当前状态不能取消");
            }
            if ("2".equals(status) && !me.equals(str(o, "receiver")) && c.str("cancelReasonCode") == null) {
                return fail(1, "只能取消自己服务中的订单");
            }
            o.addProperty("orderStatus", "6");
            o.addProperty("cancelUserId", me);
            o.addProperty("cancelTime", Store.now());
            o.addProperty("cancelReasonCode", c.str("cancelReasonCode"));
            o.addProperty("cancelReasonName", c.str("cancelReasonName"));
            closeTraces(c.store, str(o, "orderId"));
            return ok(activeTraceIds(c.store, me), "订单已取消");
        }
        return fail(1, "不支持的订单状态: " + c.str("orderStatus"));
    }

    /** Weighed items and total saved, the collector pays from the balance (+ overdraft), the load joins the waiting batch. */
    static Object finish(BackendServer.Call c, JsonObject o) {
        JsonArray items = new JsonArray();
        double weight = 0;
        flatten(c.body.get("orderItemList"), items);
        for (JsonElement e : items) {
            weight += num(str(e.getAsJsonObject(), "weight"));
        }
        if (items.size() == 0) {
            return fail(1, "你还没有配置物品!!");
        }
        double money = round(num(c.str("money")));
        double balance = num(str(c.user, "money"));
        if (balance + num(str(c.user, "overdraftLimit")) < money) {
            return fail(1, "支付金额不足,请先充值");
        }
        balance = round(balance - money);
        c.user.addProperty("money", money(balance));
        PayRoutes.entry(c.store, c.user, "2", money, "2").addProperty("orderId", str(o, "orderId"));

        o.addProperty("orderStatus", "4");
        o.addProperty("money", money(money));
        o.addProperty("weight", money(weight));
        o.add("orderItemList", items);
        o.addProperty("payType", c.str("payType"));
        o.addProperty("stepMul", c.str("stepMul"));
        o.addProperty("completeTime", Store.now());
        closeTraces(c.store, str(o, "orderId"));

        JsonObject b = waitingBatch(c.store, c.userId());
        if (b == null) {
            b = new JsonObject();
            b.addProperty("storageId", "S" + c.store.nextId());
            b.addProperty("receiver", c.userId());
            b.addProperty("receiverName", str(c.user, "name"));
            b.addProperty("status", "0");
            b.add("orderIds", new JsonArray());
            b.addProperty("recycleMoney", "0.00");
            b.addProperty("recycleWeight", "0.00");
            b.addProperty("weight", "0.00");
            b.addProperty("emptyWeight", "0.00");
            b.addProperty("createTime", Store.now());
            b.add("storageItemList", new JsonArray());
            for (String f : new String[]{"storageUserId", "storageMoney", "storageWeight", "storageTime"}) {
                b.add(f, null);
            }
            c.store.table("storages").add(b);
        }
        b.getAsJsonArray("orderIds").add(str(o, "orderId"));
        b.addProperty("recycleMoney", money(num(str(b, "recycleMoney")) + money));
        b.addProperty("recycleWeight", money(num(str(b, "recycleWeight")) + weight));
        b.addProperty("weight", money(num(str(b, "weight")) + weight));
        JsonArray bItems = b.getAsJsonArray("storageItemList");
        for (JsonElement e : items) {
            JsonObject i = e.getAsJsonObject();
            JsonObject row = null;
            for (JsonElement be : bItems) {
                if (String.valueOf(str(i, "itemType")).equals(str(be.getAsJsonObject(), "itemType"))) {
                    row = be.getAsJsonObject();
                }
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("itemType", str(i, "itemType"));
                JsonObject cat = c.store.find("priceCategories", "id", str(i, "parentId"));
                row.addProperty("parentItemType", str(cat, "itemType"));
                row.addProperty("itemName", str(i, "itemTypeName"));
                row.addProperty("itemPic", str(i, "picture"));
                row.addProperty("itemTypePrice", str(i, "putStoragePrice") != null ? str(i, "putStoragePrice") : str(i, "price"));
                row.addProperty("weight", "0.00");
                row.addProperty("amount", "0");
                row.addProperty("money", "0.00");
                row.addProperty("houseHold", true);
                bItems.add(row);
            }
            row.addProperty("weight", money(num(str(row, "weight")) + num(str(i, "weight"))));
            row.addProperty("amount", String.valueOf((int) (num(str(row, "amount")) + num(str(i, "amount")))));
            row.addProperty("money", money(num(str(row, "money")) + num(str(i, "money"))));
        }
        o.addProperty("storageId", str(b, "storageId"));
        return ok(activeTraceIds(c.store, c.userId()), "订单操作成功");
    }

    /** Catalog tree (categories with list) or flat rows → the weighed rows (weight or amount above 0). */
    static void flatten(JsonElement e, JsonArray out) {
        if (e == null || !e.isJsonArray()) {
            return;
        }
        for (JsonElement x : e.getAsJsonArray()) {
            JsonObject i = x.getAsJsonObject();
            if (i.has("list") && i.get("list").isJsonArray()) {
                flatten(i.get("list"), out);
            } else if (num(str(i, "weight")) > 0 || num(str(i, "amount")) > 0) {
                JsonObject r = i.deepCopy();
                r.addProperty("title", str(i, "itemTypeName"));
                out.add(r);
            }
        }
    }

    /** The reason of a cancelled order; "6" puts it back in the pool (status 1, no receiver). */
    static Object cancelReason(BackendServer.Call c) {
        JsonObject o = c.store.find("orders", "orderId", c.str("orderId"));
        String code = c.str("cancelReasonCode");
        String name = null;
        for (String[] r : CANCEL_REASONS) {
            if (r[0].equals(code)) {
                name = r[1];
            }
        }
        if (o == null || !"6".equals(str(o, "orderStatus"))) {
            return fail(1, "订单未取消");
        }
        if (name == null) {
            return fail(1, "请选择取消原因");
        }
        o.addProperty("cancelReasonCode", code);
        o.addProperty("cancelReasonName", name);
        if ("6".equals(code)) {
            o.addProperty("orderStatus", "1");
            for (String f : new String[]{"receiver", "receiverName", "receiverPhone", "receiveTime", "cancelUserId", "cancelTime"}) {
                o.add(f, null);
            }
        }
        return ok(null, "提交成功");
    }

    // ---- batches ----

    /** Stocked-in batches of the collector, or (extra "rk") those the caller stocked in; latest first. */
    static Object completeList(BackendServer.Call c) {
        boolean rk = "rk".equals(c.str("extra"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : c.store.table("storages")) {
            if ("1".equals(str(b, "status")) && c.userId().equals(str(b, rk ? "storageUserId" : "receiver"))) {
                rows.add(completeRow(c.store, b));
            }
        }
        rows.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, "storageTime"))).reversed());
        JsonObject page = BackendServer.page(rows, c.integer("pageNo", 1), c.integer("pageSize", 10));
        if (rk) {
            // The keeper's "待入库" badge shows navigatePages: the loads waiting for stock-in.
            page.addProperty("navigatePages", StorageRoutes.waitingFor(c).size());
        }
        return page;
    }

    static JsonObject completeRow(Store store, JsonObject b) {
        JsonObject collector = store.userById(str(b, "receiver"));
        JsonObject keeper = store.userById(str(b, "storageUserId"));
        List<JsonObject> orders = ordersOf(store, b);
        JsonObject r = new JsonObject();
        r.addProperty("storageId", str(b, "storageId"));
        r.addProperty("orderId", orders.isEmpty() ? null : str(orders.get(0), "orderId"));
        r.addProperty("orderType", orders.isEmpty() ? "1" : str(orders.get(0), "orderType"));
        r.addProperty("receiver", str(b, "receiver"));
        r.addProperty("receiverName", str(b, "receiverName"));
        r.addProperty("receiverPhone", str(collector, "mobilePhone"));
        r.addProperty("receiverAvatar", str(collector, "avatar"));
        for (String f : new String[]{"recycleWeight", "recycleMoney", "storageWeight", "storageMoney", "storageTime",
                "storageUserId", "vehicleNo", "sysStorageId", "storeId"}) {
            r.addProperty(f, str(b, f));
        }
        r.addProperty("storageStatus", str(b, "status"));
        r.addProperty("storageUserName", str(keeper, "name"));
        r.addProperty("storageUserPhone", str(keeper, "mobilePhone"));
        r.addProperty("relaPhone", orders.isEmpty() ? null : str(orders.get(0), "relaPhone"));
        r.addProperty("createUserId", orders.isEmpty() ? null : str(orders.get(0), "createUserId"));
        return r;
    }

    /** Per item recycled and stored figures, the load and the stock-in. */
    static Object completeDetail(BackendServer.Call c) {
        JsonObject b = c.store.find("storages", "storageId", c.str("id"));
        if (b == null) {
            return fail(1, "入库单不存在");
        }
        boolean stored = "1".equals(str(b, "status"));
        JsonArray list = new JsonArray();
        int id = 1;
        JsonArray items = b.has("storageItemList") && b.get("storageItemList").isJsonArray()
                ? b.getAsJsonArray("storageItemList") : new JsonArray();
        for (JsonElement e : items) {
            JsonObject i = e.getAsJsonObject();
            JsonObject r = new JsonObject();
            r.addProperty("id", id++);
            r.addProperty("itemType", str(i, "itemType"));
            r.addProperty("itemTypeName", str(i, "itemName"));
            r.addProperty("itemTypePicture", str(i, "itemPic"));
            r.addProperty("itemTypePrice", str(i, "itemTypePrice"));
            r.addProperty("weight", str(i, "weight"));
            r.addProperty("money", str(i, "money"));
            r.addProperty("amount", str(i, "amount"));
            r.addProperty("storageWeight", i.has("storageWeight") ? str(i, "storageWeight") : stored ? str(i, "weight") : null);
            r.addProperty("storageMoney", i.has("storageMoney") ? str(i, "storageMoney") : stored ? str(i, "money") : null);
            r.addProperty("storageAmount", i.has("storageAmount") ? str(i, "storageAmount") : stored ? str(i, "amount") : null);
            r.addProperty("storageId", str(b, "storageId"));
            r.addProperty("flag", "1");
            list.add(r);
        }
        JsonObject keeper = c.store.userById(str(b, "storageUserId"));
        JsonObject batch = new JsonObject();
        batch.addProperty("bacthNo", str(b, "storageId"));
        batch.addProperty("userId", str(b, "receiver"));
        batch.addProperty("storageUserName", str(b, "receiverName"));
        batch.addProperty("createTime", str(b, "createTime"));
        batch.addProperty("weight", str(b, "weight"));
        batch.addProperty("emptyWeight", str(b, "emptyWeight"));
        JsonObject info = completeRow(c.store, b);
        info.addProperty("storageStatus", stored ? 1 : 0);
        info.addProperty("storageUserName", str(keeper, "name"));
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.add("orderBatchInfo", batch);
        d.add("orderStorageInfo", info);
        return d;
    }

    static JsonObject recycleRow(Store store, JsonObject o, JsonObject b) {
        JsonObject keeper = store.userById(str(b, "storageUserId"));
        StringBuilder names = new StringBuilder();
        double amount = 0;
        if (o.has("orderItemList") && o.get("orderItemList").isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray("orderItemList")) {
                names.append(names.length() == 0 ? "" : ",").append(str(e.getAsJsonObject(), "itemTypeName"));
                amount += num(str(e.getAsJsonObject(), "amount"));
            }
        }
        JsonObject r = new JsonObject();
        for (String f : new String[]{"orderId", "receiverName", "receiverPhone", "money", "weight", "reserveTime",
                "receiveTime", "remark", "cancelReasonCode", "cancelReasonName"}) {
            r.addProperty(f, str(o, f));
        }
        // the customer's name goes Base64-encoded, as the completed-loads list decodes it
        String name = str(o, "relaName");
        r.addProperty("createUserName", name == null ? null
                : Base64.getEncoder().encodeToString(name.getBytes(StandardCharsets.UTF_8)));
        r.addProperty("mobilePhone", str(o, "relaPhone"));
        r.addProperty("amount", String.valueOf((int) amount));
        r.addProperty("itemTypeName", names.toString());
        r.addProperty("address", String.valueOf(str(o, "addressArea")) + str(o, "address"));
        r.addProperty("storageUserId", str(b, "storageUserId"));
        r.addProperty("storageUserName", str(keeper, "name"));
        r.addProperty("storageUserPhone", str(keeper, "mobilePhone"));
        return r;
    }

    // ---- shared helpers ----

    /** The collector's batch waiting for stock-in (status "0"), or null. */
    static JsonObject waitingBatch(Store store, String collectorId) {
        for (JsonObject b : store.table("storages")) {
            if ("0".equals(str(b, "status")) && collectorId != null && collectorId.equals(str(b, "receiver"))) {
                return b;
            }
        }
        return null;
    }

    static List<JsonObject> ordersOf(Store store, JsonObject batch) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : Store.strings(batch.getAsJsonArray("orderIds"))) {
            JsonObject o = store.find("orders", "orderId", id);
            if (o != null) {
                out.add(o);
            }
        }
        return out;
    }

    static String newTrace(Store store, String userId, String orderId, String type) {
        JsonObject t = new JsonObject();
        t.addProperty("traceId", "T" + store.nextId());
        t.addProperty("userId", userId);
        t.addProperty("orderId", orderId);
        t.addProperty("type", type);
        t.addProperty("createTime", Store.now());
        t.addProperty("status", "1");
        t.add("locations", new JsonArray());
        store.table("traces").add(t);
        return str(t, "traceId");
    }

    static void closeTraces(Store store, String orderId) {
        for (JsonObject t : store.table("traces")) {
            if (orderId.equals(str(t, "orderId"))) {
                t.addProperty("status", "2");
            }
        }
    }

    /** Comma-separated open traces of the collector's orders in service. */
    static String activeTraceIds(Store store, String userId) {
        StringBuilder sb = new StringBuilder();
        for (JsonObject t : store.table("traces")) {
            JsonObject o = store.find("orders", "orderId", str(t, "orderId"));
            if (o != null && "1".equals(str(t, "status")) && "2".equals(str(o, "orderStatus"))
                    && userId.equals(str(o, "receiver"))) {
                sb.append(sb.length() == 0 ? "" : ",").append(str(t, "traceId"));
            }
        }
        return sb.toString();
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static Double number(String s) {
        try {
            return s == null ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static String daysAgo(int days) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180;
        double a = Math.pow(Math.sin((lat2 - lat1) * r / 2), 2)
                + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin((lng2 - lng1) * r / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
