/*
 * Backend replacement (the real backend can't be had): the store, vehicle, staff, quota and price paths.
 * Stores, vehicles, storages, fences, roles, the packing sites and their goods are tables of
 * seed-admin.json; staff are rows of "users". A manager sees what belongs to its partnerId; a
 * packing-station owner (userType 7) sees the packers of its own site.
 */
package com.telmeren.xzxproject.server;

import static com.telmeren.xzxproject.server.BackendServer.fail;
import static com.telmeren.xzxproject.server.BackendServer.ok;
import static com.telmeren.xzxproject.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AdminRoutes {
    /** Key of UserRoleAddBean.password (UserAddActivity, UserPackageAddActivity). */
    static final String ROLE_KEY = "YOUR_AES_KEY_16B";
    static final Map<String, String> TYPE_NAMES = new LinkedHashMap<>();

    static {
        String[][] names = {{"1", "客户"}, {"2", "回收员"}, {"3", "代丢员"}, {"4", "入库员"}, {"5", "运营员"},
                {"6", "推广员"}, {"7", "打包站"}, {"8", "打包员"}, {"9", "普通用户"}};
        for (String[] n : names) {
            TYPE_NAMES.put(n[0], n[1]);
        }
    }

    private AdminRoutes() {
    }

    static void register(BackendServer s) {
        // ---- stores ----
        s.post("/gc-sys/storeInfo/select", c -> {
            String kw = c.str("extra");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject st : c.store.table("stores")) {
                if (samePartner(c, st) && (kw == null || kw.isEmpty() || (str(st, "userName") + str(st, "mobilePhone")
                        + str(st, "addressArea") + str(st, "detailAddress")).contains(kw))) {
                    out.add(st);
                }
            }
            return BackendServer.page(out, c.integer("pageNo", 1), c.integer("pageSize", 10));
        });
        s.post("/gc-sys/storeInfo/selectUser", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject u : staffOf(c)) {
                if (c.store.rolesOf(u).contains("2")) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"userId", "name", "mobilePhone", "sex", "avatar", "nickName"}) {
                        o.add(k, u.get(k));
                    }
                    o.addProperty("userType", "1");
                    out.add(o);
                }
            }
            return out;
        });
        s.post("/gc-sys/storeInfo/add", c -> {
            JsonObject st = new JsonObject();
            Object bad = fillStore(c, st);
            if (bad != null) {
                return bad;
            }
            st.addProperty("id", c.store.nextId());
            st.addProperty("partnerId", str(c.user, "partnerId"));
            st.addProperty("delFlag", "0");
            st.addProperty("createTime", Store.now());
            c.store.table("stores").add(0, st);
            return ok(null, "添加成功");
        });
        s.post("/gc-sys/storeInfo/update", c -> {
            JsonObject st = ownStore(c);
            if (st == null) {
                return fail(1, "门店不存在");
            }
            JsonObject copy = st.deepCopy();
            Object bad = fillStore(c, copy);
            if (bad != null) {
                return bad;
            }
            for (Map.Entry<String, JsonElement> e : copy.entrySet()) {
                st.add(e.getKey(), e.getValue());
            }
            return ok(null, "修改成功");
        });
        s.post("/gc-sys/storeInfo/delete", c -> {
            JsonObject st = ownStore(c);
            if (st == null) {
                return fail(1, "门店不存在");
            }
            c.store.table("stores").remove(st);
            return ok(null, "删除成功");
        });

        // ---- vehicles and storages ----
        s.post("/gc-user/vehicle/select", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject v : c.store.table("vehicles")) {
                if (samePartner(c, v)) {
                    out.add(vehicleView(c, v));
                }
            }
            return BackendServer.page(out, c.integer("pageNo", 1), c.integer("pageSize", 10));
        });
        s.post("/gc-user/vehicle/update", c -> {
            JsonObject v = c.store.find("vehicles", "id", c.str("id"));
            if (v == null || !samePartner(c, v)) {
                return fail(1, "车辆不存在");
            }
            if (number(c.str("weight")) == null || number(c.str("weight")).signum() <= 0) {
                return fail(1, "空车重量不能为0");
            }
            String driver = c.str("userId");
            JsonObject u = driver == null ? null : c.store.userById(driver);
            if (driver != null && (u == null || !c.store.rolesOf(u).contains("2"))) {
                return fail(1, "司机必须是回收员");
            }
            String storageId = c.str("storageId");
            if (storageId != null && c.store.find("sysStorages", "storageId", storageId) == null) {
                return fail(1, "仓库不存在");
            }
            for (String k : new String[]{"vehicleNo", "type", "color", "loadWeight", "userId", "storageId"}) {
                if (c.str(k) != null) {
                    v.addProperty(k, c.str(k));
                }
            }
            v.addProperty("weight", c.str("weight"));
            return ok(null, "修改成功");
        });
        s.post("/gc-user/sysStorage/select", c -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject st : c.store.table("sysStorages")) {
                if (samePartner(c, st)) {
                    out.add(st);
                }
            }
            return BackendServer.page(out, c.integer("pageNo", 1), c.integer("pageSize", 10));
        });

        // ---- staff and roles ----
        s.post("/gc-user/role/select", c -> {
            String kw = c.str("keyword");
            String type = c.str("userType");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : staffOf(c)) {
                if ((type == null || c.store.rolesOf(u).contains(type)) && (kw == null || kw.isEmpty()
                        || (str(u, "name") + str(u, "mobilePhone")).contains(kw))) {
                    out.add(roleView(c, u));
                }
            }
            return BackendServer.page(out, c.integer("pageNo", 1), c.integer("pageSize", 10));
        });
        s.post("/gc-user/role/selectUserType", c -> c.store.table("roles"));
        s.post("/gc-user/role/add", c -> {
            String type = c.str("userType");
            if ("7".equals(str(c.user, "userType")) && !"8".equals(type)) {
                return fail(1, "打包站只能添加打包员");
            }
            if (type == null || !TYPE_NAMES.containsKey(type) || "1".equals(type)) {
                return fail(1, "请先选择身份");
            }
            String phone = c.str("mobilePhone");
            if (phone != null && c.store.userByPhone(phone) != null) {
                return fail(1, "该手机号已注册");
            }
            JsonObject u = new JsonObject();
            u.addProperty("userId", c.store.nextId());
            u.addProperty("userType", type);
            JsonArray types = new JsonArray();
            types.add(type);
            u.add("userTypeList", types);
            u.addProperty("townId", str(c.user, "townId"));
            u.addProperty("partnerId", str(c.user, "partnerId"));
            for (String[] f : new String[][]{{"money", "0.00"}, {"overdraftLimit", "0.00"}, {"freezeMoney", "0.00"}}) {
                u.addProperty(f[0], f[1]);
            }
            u.add("payPassword", null);
            u.addProperty("nickName", c.str("name"));
            Object bad = fillStaff(c, u, type);
            if (bad != null) {
                return bad;
            }
            c.store.users.add(u);
            if ("8".equals(type)) {
                JsonObject site = siteOf(c);
                if (site != null) {
                    JsonObject p = new JsonObject();
                    p.addProperty("userId", str(u, "userId"));
                    p.addProperty("fixedLimit", "0.00");
                    site.getAsJsonArray("packers").add(p);
                }
            }
            return ok(null, "添加成功");
        });
        s.post("/gc-user/role/update", c -> {
            JsonObject u = c.str("userId") == null ? null : c.store.userById(c.str("userId"));
            if (u == null || !staffOf(c).contains(u)) {
                return fail(1, "用户不存在");
            }
            String type = c.str("userType");
            String old = c.str("oldUserType");
            if (type == null || !TYPE_NAMES.containsKey(type) || "1".equals(type)
                    || "7".equals(str(c.user, "userType")) && !"8".equals(type)) {
                return fail(1, "请先选择身份");
            }
            String phone = c.str("mobilePhone");
            JsonObject holder = phone == null ? null : c.store.userByPhone(phone);
            if (holder != null && holder != u) {
                return fail(1, "该手机号已注册");
            }
            JsonObject copy = u.deepCopy();
            Object bad = fillStaff(c, copy, type);
            if (bad != null) {
                return bad;
            }
            List<String> roles = c.store.rolesOf(copy);
            String from = old != null && roles.contains(old) ? old : str(copy, "userType");
            if (roles.contains(from)) {
                roles.set(roles.indexOf(from), type);
            } else {
                roles.add(0, type);
            }
            copy.add("userTypeList", BackendServer.GSON.toJsonTree(new ArrayList<>(new java.util.LinkedHashSet<>(roles))));
            if (from.equals(str(copy, "userType"))) {
                copy.addProperty("userType", type);
            }
            for (Map.Entry<String, JsonElement> e : copy.entrySet()) {
                u.add(e.getKey(), e.getValue());
            }
            return ok(null, "修改成功");
        });
        // Takes the role from the user; a user left with none is removed.
        s.post("/gc-user/role/delete", c -> {
            JsonObject u = c.str("id") == null ? null : c.store.userById(c.str("id"));
            if (u == null || !staffOf(c).contains(u)) {
                return fail(1, "用户不存在");
            }
            List<String> roles = c.store.rolesOf(u);
            roles.remove(c.str("extra") != null ? c.str("extra") : str(u, "userType"));
            if (roles.isEmpty()) {
                c.store.users.remove(u);
                for (JsonObject site : c.store.table("packageSites")) {
                    site.getAsJsonArray("packers").remove(packerEntry(site, str(u, "userId")));
                }
            } else {
                u.add("userTypeList", BackendServer.GSON.toJsonTree(roles));
                u.addProperty("userType", roles.get(0));
            }
            return ok(null, "删除成功");
        });
        s.post("/gc-order/fence/byUser", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject f : c.store.table("fences")) {
                if (String.valueOf(c.str("areaId")).equals(str(f, "areaId"))) {
                    out.add(f);
                }
            }
            return out;
        });
        s.post("/gc-order/packageSite/find", c -> {
            JsonObject site = siteOf(c);
            if (site == null) {
                return fail(1, "没有找到打包站");
            }
            JsonObject o = site.deepCopy();
            o.remove("packers");
            return o;
        });

        // ---- packer quotas ----
        s.post("/gc-order/packageSite/limit", c -> {
            JsonObject site = siteOf(c);
            if (site == null) {
                return fail(1, "没有找到打包站");
            }
            return limits(c, site);
        });
        s.post("/gc-order/packageSite/limitUpdate", c -> {
            JsonObject site = siteOf(c);
            if (site == null) {
                return fail(1, "没有找到打包站");
            }
            JsonArray infos = c.body.has("accountInfos") && c.body.get("accountInfos").isJsonArray()
                    ? c.body.getAsJsonArray("accountInfos") : new JsonArray();
            Map<JsonObject, BigDecimal> fixed = new LinkedHashMap<>();
            for (JsonElement e : site.getAsJsonArray("packers")) {
                BigDecimal v = number(str(e.getAsJsonObject(), "fixedLimit"));
                fixed.put(e.getAsJsonObject(), v == null ? BigDecimal.ZERO : v);
            }
            for (JsonElement e : infos) {
                JsonObject entry = packerEntry(site, str(e.getAsJsonObject(), "userId"));
                BigDecimal v = number(str(e.getAsJsonObject(), "fixedLimit"));
                if (entry == null) {
                    return fail(1, "打包员不存在");
                }
                if (v == null || v.signum() < 0) {
                    return fail(1, "额度不能为空");
                }
                BigDecimal delta = v.subtract(zero(str(entry, "fixedLimit")));
                if (available(c, entry).add(delta).signum() < 0) {
                    return fail(1, "减少的值不能大于可用额度!");
                }
                fixed.put(entry, v);
            }
            BigDecimal sum = BigDecimal.ZERO;
            for (BigDecimal v : fixed.values()) {
                sum = sum.add(v);
            }
            BigDecimal all = number(str(c.user, "overdraftLimit"));
            if (sum.compareTo(all == null ? BigDecimal.ZERO : all) > 0) {
                return fail(1, "额度合计不能超过打包站总额度");
            }
            for (Map.Entry<JsonObject, BigDecimal> e : fixed.entrySet()) {
                BigDecimal delta = e.getValue().subtract(zero(str(e.getKey(), "fixedLimit")));
                JsonObject packer = c.store.userById(str(e.getKey(), "userId"));
                packer.addProperty("overdraftLimit", money(available(c, e.getKey()).add(delta)));
                e.getKey().addProperty("fixedLimit", money(e.getValue()));
            }
            return ok(null, "操作成功");
        });

        // ---- prices ----
        s.post("/gc-order/packageGoods/list", c -> c.store.table("packageGoods"));
        s.post("/gc-sys/sysEnvironmentalInfo/batchUpdate", AdminRoutes::batchUpdate);
    }

    /** The area's prices as edited; rows flagged "通用" (unionFlag "1") also go to the partner's other areas. */
    static Object batchUpdate(BackendServer.Call c) {
        JsonArray rows = c.body.has("sysEnvironmentalInfoList") && c.body.get("sysEnvironmentalInfoList").isJsonArray()
                ? c.body.getAsJsonArray("sysEnvironmentalInfoList") : new JsonArray();
        String areaId = c.str("areaId");
        boolean site = areaId == null && "7".equals(str(c.user, "userType"));
        if (!site && c.store.find("areas", "areaId", areaId) == null) {
            return fail(1, "没有查询到合伙人城市ID！！！");
        }
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            for (String k : site ? new String[]{"putStoragePrice"} : new String[]{"price", "putStoragePrice"}) {
                BigDecimal v = number(str(r, k));
                if (v == null || v.signum() <= 0) {
                    return fail(1, "价格不能为空");
                }
            }
        }
        for (JsonElement e : rows) {
            JsonObject r = e.getAsJsonObject();
            if (site) {
                JsonObject g = c.store.find("packageGoods", "id", str(r, "id"));
                if (g != null) {
                    g.addProperty("putStoragePrice", money(number(str(r, "putStoragePrice"))));
                }
                continue;
            }
            JsonObject item = null;
            for (JsonObject p : c.store.table("prices")) {
                if (areaId.equals(str(p, "areaId")) && str(p, "id").equals(str(r, "id"))) {
                    item = p;
                }
            }
            if (item == null) {
                continue;
            }
            List<JsonObject> targets = new ArrayList<>();
            targets.add(item);
            if ("1".equals(str(r, "unionFlag"))) {
                for (JsonObject area : c.store.table("areas")) {
                    String other = str(area, "areaId");
                    if (other.equals(areaId) || !String.valueOf(str(c.user, "partnerId")).equals(str(area, "partnerId"))) {
                        continue;
                    }
                    JsonObject same = null;
                    for (JsonObject p : c.store.table("prices")) {
                        if (other.equals(str(p, "areaId")) && str(item, "itemType").equals(str(p, "itemType"))) {
                            same = p;
                        }
                    }
                    if (same == null) {
                        same = item.deepCopy();
                        same.addProperty("areaId", other);
                        same.addProperty("id", Integer.parseInt(c.store.nextId()));
                        c.store.table("prices").add(same);
                    }
                    targets.add(same);
                }
            }
            for (JsonObject t : targets) {
                t.addProperty("price", money(number(str(r, "price"))));
                t.addProperty("putStoragePrice", money(number(str(r, "putStoragePrice"))));
            }
        }
        return ok("success", "提交成功");
    }

    // ---- helpers ----

    static boolean samePartner(BackendServer.Call c, JsonObject o) {
        return String.valueOf(str(c.user, "partnerId")).equals(str(o, "partnerId"));
    }

    /** The staff the caller manages: a packing station's own packers, else the partner's staff but the caller. */
    static List<JsonObject> staffOf(BackendServer.Call c) {
        List<JsonObject> out = new ArrayList<>();
        if ("7".equals(str(c.user, "userType"))) {
            JsonObject site = siteOf(c);
            if (site != null) {
                for (JsonElement e : site.getAsJsonArray("packers")) {
                    JsonObject u = c.store.userById(str(e.getAsJsonObject(), "userId"));
                    if (u != null) {
                        out.add(u);
                    }
                }
            }
            return out;
        }
        for (JsonObject u : c.store.users) {
            if (u != c.user && samePartner(c, u) && !"1".equals(str(u, "userType"))) {
                out.add(u);
            }
        }
        return out;
    }

    /** The packing site the caller owns (userType 7), or null. */
    static JsonObject siteOf(BackendServer.Call c) {
        return c.store.find("packageSites", "userId", c.userId());
    }

    static JsonObject packerEntry(JsonObject site, String userId) {
        for (JsonElement e : site.getAsJsonArray("packers")) {
            if (userId != null && userId.equals(str(e.getAsJsonObject(), "userId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static BigDecimal available(BackendServer.Call c, JsonObject entry) {
        BigDecimal v = number(str(c.store.userById(str(entry, "userId")), "overdraftLimit"));
        return v == null ? BigDecimal.ZERO : v;
    }

    /** PackageManagerListBean: the station's total, its money and what is not handed to packers, and each packer. */
    static JsonObject limits(BackendServer.Call c, JsonObject site) {
        BigDecimal all = number(str(c.user, "overdraftLimit"));
        all = all == null ? BigDecimal.ZERO : all;
        BigDecimal left = all;
        JsonArray infos = new JsonArray();
        for (JsonElement e : site.getAsJsonArray("packers")) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject u = c.store.userById(str(entry, "userId"));
            if (u == null) {
                continue;
            }
            left = left.subtract(zero(str(entry, "fixedLimit")));
            JsonObject p = new JsonObject();
            p.addProperty("userId", str(u, "userId"));
            p.addProperty("accountId", str(u, "userId"));
            p.addProperty("name", str(u, "name"));
            p.addProperty("accountName", str(u, "name"));
            p.addProperty("fixedLimit", str(entry, "fixedLimit"));
            p.addProperty("overdraftLimit", money(available(c, entry)));
            p.addProperty("money", str(u, "money"));
            p.addProperty("freezeMoney", str(u, "freezeMoney"));
            p.addProperty("delFlag", "0");
            infos.add(p);
        }
        JsonObject out = new JsonObject();
        out.addProperty("all", money(all));
        out.addProperty("hbb", str(c.user, "money") == null ? "0.00" : str(c.user, "money"));
        out.addProperty("overdraftLimit", money(left));
        out.addProperty("partnerAccountId", str(site, "id"));
        out.add("accountInfos", infos);
        return out;
    }

    static JsonObject ownStore(BackendServer.Call c) {
        JsonObject st = c.store.find("stores", "id", c.str("id"));
        return st != null && samePartner(c, st) ? st : null;
    }

    /** Copies the store fields of the body into st; a reply when they are not acceptable. */
    static Object fillStore(BackendServer.Call c, JsonObject st) {
        for (String k : new String[]{"userId", "userName", "mobilePhone", "flag", "latitude", "longitude", "provinceId",
                "provinceName", "cityId", "cityName", "townshipId", "townshipName", "addressArea", "detailAddress"}) {
            if (c.str(k) != null) {
                st.addProperty(k, c.str(k));
            }
        }
        JsonObject u = str(st, "userId") == null ? null : c.store.userById(str(st, "userId"));
        if (u == null || !c.store.rolesOf(u).contains("2")) {
            return fail(1, "您还没有选择回收员");
        }
        if (str(st, "mobilePhone") == null || !str(st, "mobilePhone").matches(UserRoutes.PHONE)) {
            return fail(1, "电话号码不正确,请检查后输入");
        }
        if (number(str(st, "latitude")) == null || number(str(st, "longitude")) == null) {
            return fail(1, "您还没有选择位置");
        }
        if (!Arrays.asList("0", "1", "2").contains(str(st, "flag"))) {
            st.addProperty("flag", "1");
        }
        return null;
    }

    /** Copies the staff fields of the body into u (password decrypted); a reply when they are not acceptable. */
    static Object fillStaff(BackendServer.Call c, JsonObject u, String type) {
        String name = c.str("name");
        String phone = c.str("mobilePhone");
        String pwd = Crypto.decrypt(ROLE_KEY, c.str("password"));
        if (name == null || name.trim().isEmpty()) {
            return fail(1, "真实姓名不能为空");
        }
        if (phone == null || !phone.matches(UserRoutes.PHONE)) {
            return fail(1, "手机号码格式不对");
        }
        if (pwd == null || pwd.isEmpty()) {
            return fail(1, "初始密码不能为空");
        }
        u.addProperty("name", name.trim());
        u.addProperty("mobilePhone", phone);
        u.addProperty("password", pwd);
        if ("2".equals(type)) {
            JsonObject area = c.store.find("areas", "areaId", c.str("areaId"));
            List<String> fenceNames = new ArrayList<>();
            for (String id : String.valueOf(c.str("townId")).split(",")) {
                JsonObject f = c.store.find("fences", "id", id.trim());
                if (f != null && area != null && str(area, "areaId").equals(str(f, "areaId"))) {
                    fenceNames.add(str(f, "fenceName"));
                }
            }
            if (area == null) {
                return fail(1, "请先选择区域");
            }
            if (fenceNames.isEmpty()) {
                return fail(1, "请先选择电子围栏");
            }
            u.addProperty("areaId", str(area, "areaId"));
            u.addProperty("areaName", str(area, "areaName"));
            u.addProperty("level", str(area, "level"));
            u.addProperty("townId", c.str("townId"));
            u.addProperty("townNames", String.join(",", fenceNames));
        } else if ("4".equals(type)) {
            JsonObject st = c.store.find("sysStorages", "id", c.str("storageId"));
            if (st == null) {
                return fail(1, "请选择仓库");
            }
            u.addProperty("storageId", str(st, "id"));
        }
        return null;
    }

    /** UserRoleBean of a staff user. */
    static JsonObject roleView(BackendServer.Call c, JsonObject u) {
        JsonObject o = new JsonObject();
        JsonObject seeded = c.store.find("staffInfo", "userId", str(u, "userId"));
        for (String k : new String[]{"userId", "name", "mobilePhone", "userType", "areaId", "areaName", "level", "townId",
                "townNames", "storageId", "password"}) {
            o.add(k, u.has(k) || seeded == null ? u.get(k) : seeded.get(k));
        }
        o.addProperty("userTypeName", TYPE_NAMES.get(str(u, "userType")));
        JsonObject st = c.store.find("sysStorages", "id", str(o, "storageId"));
        o.addProperty("storageName", st == null ? null : str(st, "storageName"));
        int inService = 0;
        for (JsonObject order : c.store.table("orders")) {
            if ("2".equals(str(order, "orderStatus")) && str(u, "userId").equals(str(order, "receiver"))) {
                inService++;
            }
        }
        o.addProperty("fwzNum", String.valueOf(inService));
        JsonArray list = new JsonArray();
        for (String t : c.store.rolesOf(u)) {
            JsonObject r = new JsonObject();
            r.addProperty("userType", t);
            r.addProperty("userTypeName", TYPE_NAMES.get(t));
            list.add(r);
        }
        o.add("listRole", list);
        return o;
    }

    /** UserVehicleBean with the driver's and the storage's names. */
    static JsonObject vehicleView(BackendServer.Call c, JsonObject v) {
        JsonObject o = v.deepCopy();
        JsonObject u = str(v, "userId") == null ? null : c.store.userById(str(v, "userId"));
        o.addProperty("userName", u == null ? null : str(u, "name"));
        JsonObject st = c.store.find("sysStorages", "storageId", str(v, "storageId"));
        o.addProperty("storageName", st == null ? null : str(st, "storageName"));
        return o;
    }

    static BigDecimal number(String s) {
        try {
            return s == null || s.trim().isEmpty() ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static BigDecimal zero(String s) {
        BigDecimal v = number(s);
        return v == null ? BigDecimal.ZERO : v;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
