/*
 * Backend replacement (the real backend can't be had): the order administration paths:
 * batch status change (awaiting stock-in → done), assigning an order to a collector (its
 * trace moves with it), and
 * after-sale complaints (table "complaints", seeded from seed-admin-orders.json). Only a
 * user whose menu holds WORK:ORDER (status change, assigning) or WORK:AFTERSALE (complaints) may call them.
 */
package com.telmeren.xzxproject.server;

import static com.telmeren.xzxproject.server.BackendServer.fail;
import static com.telmeren.xzxproject.server.BackendServer.ok;
import static com.telmeren.xzxproject.server.Store.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

final class OrderAdminRoutes {
    private OrderAdminRoutes() {
    }

    static void register(BackendServer s) {
        s.post("/gc-order/order/orderRevers", c -> allowed(c, "WORK:ORDER") ? revers(c) : refused());
        s.post("/gc-order/order/point", c -> allowed(c, "WORK:ORDER") ? point(c) : refused());
        s.post("/gc-order/complaint/find", c -> allowed(c, "WORK:AFTERSALE") ? complaints(c) : refused());
        s.post("/gc-order/complaint/update", c -> allowed(c, "WORK:AFTERSALE") ? handle(c) : refused());
    }

    private static boolean allowed(BackendServer.Call c, String authCode) {
        return c.store.menuCodesOf(c.user).contains(authCode);
    }

    private static BackendServer.Reply refused() {
        return fail(1, "没有操作权限");
    }

    /** Every listed order must be in oldStatus (all or none change); "4" → "5" only sets the status. */
    private static Object revers(BackendServer.Call c) {
        String oldStatus = c.str("oldStatus");
        String newStatus = c.str("newStatus");
        if (!"4".equals(oldStatus) || !"5".equals(newStatus)) {
            return fail(1, "不支持的状态变更");
        }
        List<JsonObject> orders = new ArrayList<>();
        if (c.body.has("list") && c.body.get("list").isJsonArray()) {
            for (JsonElement e : c.body.getAsJsonArray("list")) {
                JsonObject order = c.store.find("orders", "orderId", str(e.getAsJsonObject(), "orderId"));
                if (order == null) {
                    return fail(1, "订单不存在");
                }
                if (!oldStatus.equals(str(order, "orderStatus"))) {
                    return fail(1, "订单" + str(order, "orderId") + "状态已变更");
                }
                orders.add(order);
            }
        }
        if (orders.isEmpty()) {
            return fail(1, "还没有选择订单");
        }
        for (JsonObject order : orders) {
            order.addProperty("orderStatus", newStatus);
        }
        return ok(null);
    }

    /** A new (1) or in-service (2) order goes to another collector and is then in service. */
    private static Object point(BackendServer.Call c) {
        JsonObject order = c.store.find("orders", "orderId", c.str("orderId"));
        if (order == null) {
            return fail(1, "订单不存在");
        }
        String status = str(order, "orderStatus");
        if (!"1".equals(status) && !"2".equals(status)) {
            return fail(1, "该订单状态不能指派");
        }
        JsonObject collector = c.str("userId") == null ? null : c.store.userById(c.str("userId"));
        if (collector == null || !c.store.rolesOf(collector).contains("2")) {
            return fail(1, "请选择回收人员");
        }
        String current = str(order, "receiver");
        String old = c.str("oldUserId");
        if (current == null ? old != null && !old.isEmpty() : !current.equals(old)) {
            return fail(1, "订单已被他人接单,请刷新");
        }
        if (collector.get("userId").getAsString().equals(current)) {
            return fail(1, "该订单已由此回收人员服务");
        }
        order.addProperty("orderStatus", "2");
        order.addProperty("receiver", str(collector, "userId"));
        order.addProperty("receiverName", str(collector, "name"));
        order.addProperty("receiverPhone", str(collector, "mobilePhone"));
        order.addProperty("receiveTime", Store.now());
        // The order's trace moves to the new collector, as when a collector grabs an order.
        OrderRoutes.closeTraces(c.store, str(order, "orderId"));
        OrderRoutes.newTrace(c.store, str(collector, "userId"), str(order, "orderId"), "1");
        return ok(null);
    }

    /** The complaints of the caller's town, newest first, with the order's people and address. */
    private static Object complaints(BackendServer.Call c) {
        String status = c.str("status") == null ? "0" : c.str("status");
        String keyword = c.str("keyword") == null ? "" : c.str("keyword").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject complaint : c.store.table("complaints")) {
            JsonObject order = c.store.find("orders", "orderId", str(complaint, "orderId"));
            if (order == null || !status.equals(str(complaint, "afterSaleFlag"))
                    || !String.valueOf(str(c.user, "townId")).equals(str(order, "townId"))) {
                continue;
            }
            JsonObject row = complaint.deepCopy();
            for (String k : new String[]{"relaName", "relaPhone", "addressArea", "address", "receiverName", "receiverPhone"}) {
                row.addProperty(k, str(order, k));
            }
            if (!keyword.isEmpty() && !(str(row, "orderId") + str(row, "relaName") + str(row, "relaPhone")
                    + str(row, "receiverName")).contains(keyword)) {
                continue;
            }
            found.add(row);
        }
        found.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        return BackendServer.page(found, c.integer("pageNo", 1), c.integer("pageSize", 10));
    }

    /** A pending complaint gets the handling note (shown as its plan) and is then handled. */
    private static Object handle(BackendServer.Call c) {
        JsonObject complaint = c.store.find("complaints", "id", c.str("id"));
        if (complaint == null) {
            return fail(1, "投诉不存在");
        }
        if (!"0".equals(str(complaint, "afterSaleFlag"))) {
            return fail(1, "该投诉已处理");
        }
        String note = c.str("extra");
        if (note == null || note.trim().isEmpty()) {
            return fail(1, "处理备注不能为空！");
        }
        complaint.addProperty("complaintPlan", note);
        complaint.addProperty("afterSaleFlag", "1");
        complaint.addProperty("handleUserId", c.userId());
        complaint.addProperty("handleTime", Store.now());
        return ok(null);
    }
}
