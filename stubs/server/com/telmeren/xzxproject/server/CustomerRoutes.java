/*
 * Backend replacement (the real backend can't be had): the customer paths and the
 * orders promoters place for customers. Customers are the table
 * "targetInfos" (owner userId, regsterType 1 unregistered / 2 registered / 3 dealt); the order
 * customers a staff member reuses are "orderCustomers"; weight rebate rules are "weightRebates".
 */
package com.telmeren.xzxproject.server;

import static com.telmeren.xzxproject.server.BackendServer.fail;
import static com.telmeren.xzxproject.server.BackendServer.ok;
import static com.telmeren.xzxproject.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class CustomerRoutes {
    private static final String[] EDITABLE = {"userName", "addressArea", "detailAddress", "addressRemark", "disc",
            "latitude", "longitude", "topFlag"};

    private CustomerRoutes() {
    }

    static void register(BackendServer s) {
        s.post("/gc-user/targetInfo/list", c -> {
            List<JsonObject> found = new ArrayList<>();
            String name = c.str("searchName");
            for (JsonObject t : visible(c, ownerFilter(c))) {
                String text = str(t, "userName") + str(t, "mobile") + str(t, "detailAddress") + str(t, "addressArea");
                if ((name == null || text.contains(name))
                        && (c.str("status") == null || c.str("status").equals(str(t, "regsterType")))) {
                    found.add(view(c, t));
                }
            }
            found.sort(order(c.str("orderType")));
            return BackendServer.page(found, c.integer("pageNo", 1), c.integer("pageSize", 10));
        });
        // Up to six of the caller's customers, pinned and most recently served first.
        s.post("/gc-user/targetInfo/recommend", c -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject t : visible(c, ownerFilter(c))) {
                mine.add(view(c, t));
            }
            mine.sort(order("5"));
            return BackendServer.GSON.toJsonTree(mine.subList(0, Math.min(6, mine.size())));
        });
        s.post("/gc-user/targetInfo", c -> {
            String mobile = c.str("mobile");
            if (c.store.find("targetInfos", "mobile", mobile) != null) {
                return fail(-1, "该手机号的客户已录入");
            }
            JsonObject owner = c.str("userId") == null ? c.user : c.store.userById(c.str("userId"));
            JsonObject t = new JsonObject();
            t.addProperty("id", Integer.parseInt(c.store.nextId()));
            t.addProperty("userId", str(owner, "userId"));
            t.addProperty("mobile", mobile);
            for (String k : EDITABLE) {
                t.addProperty(k, c.str(k));
            }
            t.addProperty("topFlag", "0");
            t.addProperty("regsterType", c.store.userByPhone(mobile) == null ? 1 : 2);
            t.addProperty("createTime", Store.now());
            t.add("lastTime", null);
            t.addProperty("sumWeight", "0");
            c.store.table("targetInfos").add(t);
            return ok(null, "录入成功");
        });
        // The owner edits; the mobile changes only while the customer is unregistered.
        s.post("/gc-user/targetInfo/update", c -> {
            JsonObject t = c.store.find("targetInfos", "id", c.str("id"));
            if (t == null) {
                return fail(-1, "客户不存在");
            }
            if (!str(t, "userId").equals(c.userId())) {
                return fail(-1, "只能修改自己的客户");
            }
            String mobile = c.str("mobile");
            if (mobile != null && !mobile.contains("*") && "1".equals(str(t, "regsterType"))) {
                t.addProperty("mobile", mobile);
            }
            for (String k : EDITABLE) {
                if (c.str(k) != null) {
                    t.addProperty(k, c.str(k));
                }
            }
            return ok("", "修改成功");
        });
        // Customers near the point, nearest first, a page at a time (the first call sends no page).
        s.post("/gc-user/targetInfo/map", c -> {
            List<JsonObject> near = new ArrayList<>();
            for (JsonObject t : visible(c, ownerFilter(c))) {
                near.add(view(c, t));
            }
            near.sort(order("3"));
            return BackendServer.page(near, c.integer("pageNo", 1), c.integer("pageSize", 10)).get("list");
        });
        s.post("/gc-user/targetInfo/statistic", c -> {
            int sum = 0, orders = 0, noRegisters = 0;
            for (JsonObject t : visible(c, c.str("userId"))) {
                sum++;
                orders += hasOrders(c, t) ? 1 : 0;
                noRegisters += "1".equals(str(t, "regsterType")) ? 1 : 0;
            }
            JsonObject o = new JsonObject();
            o.addProperty("sum", String.valueOf(sum));
            o.addProperty("orders", String.valueOf(orders));
            o.addProperty("noOrders", String.valueOf(sum - orders));
            o.addProperty("noRegisters", String.valueOf(noRegisters));
            return o;
        });
        s.post("/gc-order/order/customer/find", c -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : c.store.table("orderCustomers")) {
                if (c.userId().equals(str(o, "createUserId"))) {
                    mine.add(0, o);
                }
            }
            return BackendServer.page(mine, c.integer("pageNo", 1), c.integer("pageSize", 10));
        });
        s.post("/gc-order/order/customer/delete", c -> {
            JsonObject o = c.store.find("orderCustomers", "orderId", c.str("id"));
            if (o == null || !c.userId().equals(str(o, "createUserId"))) {
                return fail(-1, "记录不存在");
            }
            c.store.table("orderCustomers").remove(o);
            return ok(null, "删除成功");
        });
        s.post("/gc-order/order/add", CustomerRoutes::addOrder);
        s.post("/gc-order/order/reserveTime", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("reserveTime", Store.now());
            o.addProperty("startTime", "08:00");
            o.addProperty("endTime", "18:00");
            return o;
        });
        s.post("/gc-order/rule/findWeightRebate", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("productType", "1");
            o.addProperty("sumWeight", "0");
            o.addProperty("minWeight", "10");
            o.addProperty("minScale", "1");
            o.addProperty("scale", "1");
            o.addProperty("conversionPerUnit", "1");
            o.add("rebateRules", BackendServer.GSON.toJsonTree(c.store.table("weightRebates")));
            return o;
        });
    }

    /** Checks the SMS code sent to the customer, then files a new order (status 1) collectors see. */
    private static Object addOrder(BackendServer.Call c) {
        String phone = c.str("relaPhone");
        if (!c.store.useSmsCode(phone, c.str("verifyCode"))) {
            return fail(-1, "验证码错误或已过期");
        }
        String township = c.str("townshipName");
        JsonObject area = c.store.table("areas").get(0);
        for (JsonObject a : c.store.table("areas")) {
            if (str(a, "areaName").equals(township)
                    || String.valueOf(c.str("addressArea")).contains(str(a, "areaName"))) {
                area = a;
            }
        }
        JsonObject saved = c.str("addressId") == null ? null : c.store.find("orderCustomers", "addressId", c.str("addressId"));
        String reserve = c.str("reserveTime");
        boolean noTime = reserve == null || reserve.startsWith("0000");
        JsonObject o = new JsonObject();
        o.addProperty("orderId", "O" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date())
                + String.format("%04d", Integer.parseInt(c.store.nextId()) % 10000));
        o.addProperty("orderStatus", "1");
        o.addProperty("orderType", c.str("orderType"));
        o.addProperty("type", c.str("type"));
        o.addProperty("createTime", Store.now());
        o.addProperty("reserveTime", noTime ? null : reserve);
        o.addProperty("reserveTimeForYear", noTime ? null : reserve.length() == 16 ? reserve + ":00" : reserve);
        o.add("receiver", null);
        o.add("receiverName", null);
        o.add("receiverPhone", null);
        o.addProperty("receiverAreaId", str(area, "areaId"));
        o.addProperty("relaName", c.str("relaName"));
        o.addProperty("relaPhone", phone);
        o.addProperty("addressArea", c.str("addressArea"));
        o.addProperty("address", c.str("address"));
        o.addProperty("latitude", c.str("latitude"));
        o.addProperty("longitude", c.str("longitude"));
        o.addProperty("townId", "1");
        o.addProperty("createUserId", c.userId());
        o.add("storeId", null);
        o.add("remark", null);
        o.add("cancelReasonName", null);
        o.add("cancelUserId", null);
        o.addProperty("orderMethod", "2");
        o.addProperty("money", "0.00");
        o.addProperty("weight", "0.00");
        o.add("storageId", null);
        o.add("orderItemList", new JsonArray());
        c.store.table("orders").add(o);
        if (saved == null) {
            JsonObject row = new JsonObject();
            row.addProperty("orderId", c.store.nextId());
            row.addProperty("addressId", c.store.nextId());
            row.addProperty("createUserId", c.userId());
            for (String k : new String[]{"relaName", "relaPhone", "address", "addressArea", "provinceName", "cityName",
                    "townshipName", "longitude", "latitude"}) {
                row.addProperty(k, c.str(k));
            }
            c.store.table("orderCustomers").add(row);
        }
        for (JsonObject t : c.store.table("targetInfos")) {
            if (phone.equals(str(t, "mobile"))) {
                t.addProperty("lastTime", Store.now());
            }
        }
        return ok(null, "下单成功");
    }

    /**
     * Whose customers: the userId sent, else the staff whose phone was sent when that one is a promoter,
     * else everyone's (null).
     */
    private static String ownerFilter(BackendServer.Call c) {
        if (c.str("userId") != null) {
            return c.str("userId");
        }
        JsonObject u = c.store.userByPhone(c.str("mobilePhone"));
        if (u == null && "6".equals(str(c.user, "userType"))) {
            u = c.user;
        }
        return u != null && c.store.rolesOf(u).contains("6") ? str(u, "userId") : null;
    }

    /** The customers of the owner, or of every promoter of the caller's partner. */
    private static List<JsonObject> visible(BackendServer.Call c, String ownerId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : c.store.table("targetInfos")) {
            JsonObject owner = c.store.userById(str(t, "userId"));
            if (ownerId != null ? ownerId.equals(str(t, "userId"))
                    : owner != null && String.valueOf(str(owner, "partnerId")).equals(str(c.user, "partnerId"))) {
                out.add(t);
            }
        }
        return out;
    }

    private static boolean hasOrders(BackendServer.Call c, JsonObject t) {
        return "3".equals(str(t, "regsterType")) || c.store.find("orders", "relaPhone", str(t, "mobile")) != null;
    }

    /** The customer as the caller sees it: distance from the sent point and owner. */
    private static JsonObject view(BackendServer.Call c, JsonObject t) {
        JsonObject v = t.deepCopy();
        JsonObject owner = c.store.userById(str(t, "userId"));
        v.addProperty("realUserId", str(t, "userId"));
        v.addProperty("realUserName", owner == null ? null : str(owner, "name"));
        v.addProperty("isMe", String.valueOf(str(t, "userId").equals(c.userId())));
        double lat = parse(c.str("latitude")), lng = parse(c.str("longitude"));
        double km = OrderRoutes.km(lat, lng, parse(str(t, "latitude")), parse(str(t, "longitude")));
        if (!Double.isNaN(km)) {
            v.addProperty("distance", String.format(Locale.US, "%.2f", km));
        }
        return v;
    }

    /** Pinned first, then 1 newest, 2 by name, 3 nearest, 4 dealt and heaviest first, 5 last served. */
    private static Comparator<JsonObject> order(String orderType) {
        Comparator<JsonObject> pinned = Comparator.comparing(t -> !"1".equals(str(t, "topFlag")));
        Comparator<JsonObject> then;
        switch (orderType == null ? "1" : orderType) {
            case "2":
                then = Comparator.comparing(t -> String.valueOf(str(t, "userName")));
                break;
            case "3":
                then = Comparator.comparingDouble(t -> parse(str(t, "distance")) >= 0 ? parse(str(t, "distance")) : 1e9);
                break;
            case "4":
                then = Comparator.comparing((JsonObject t) -> -t.get("regsterType").getAsInt())
                        .thenComparingDouble(t -> -parse(str(t, "sumWeight")));
                break;
            case "5":
                then = Comparator.comparing((JsonObject t) -> str(t, "lastTime") == null ? "" : str(t, "lastTime")).reversed();
                break;
            default:
                then = Comparator.comparing((JsonObject t) -> String.valueOf(str(t, "createTime"))).reversed();
        }
        return pinned.thenComparing(then);
    }

    private static double parse(String s) {
        try {
            return s == null ? Double.NaN : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
