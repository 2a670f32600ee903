/*
 * Backend replacement (the real backend can't be had): the report, review and trace paths.
 * Every figure is computed from the stored tables when asked: orders (placed, recycled
 * money, ordering customers), storages (packing-station stock-in money), complaints, users (wallet balances =
 * not withdrawn) and payOrders (approved withdrawals, payType "4" status "2"); partners and appraisals come from
 * seed-reports.json; traces get the uploaded points.
 */
package com.telmeren.xzxproject.server;

import static com.telmeren.xzxproject.server.BackendServer.ok;
import static com.telmeren.xzxproject.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class ReportRoutes {
    /** The regional report's periods by timeType index (今日, 近3日, 近10日, 近1月, 近3月, 近6月); null = all. */
    private static final int[] PERIOD_DAYS = {1, 3, 10, 30, 90, 180};

    private ReportRoutes() {
    }

    /** One fact a figure is made of: its day (null = a standing balance), amount, who it counts and its group. */
    static final class Ev {
        final LocalDate day;
        final double value;
        final String who;
        final String partner;
        final String group;

        Ev(String time, double value, String who, String partner, String group) {
            this.day = time == null || time.length() < 10 ? null : LocalDate.parse(time.substring(0, 10));
            this.value = value;
            this.who = who;
            this.partner = partner;
            this.group = group;
        }
    }

    static void register(BackendServer s) {
        s.post("/gc-order/platformReport/find", ReportRoutes::platformFind);
        s.post("/gc-order/platformReport/detail", ReportRoutes::platformDetail);
        s.post("/gc-order/platformReport/partner/find", ReportRoutes::platformPartners);
        s.post("/gc-order/orderReport", ReportRoutes::orderReport);
        s.post("/gc-order/orderReport/detail", ReportRoutes::orderReportDetail);
        s.post("/gc-order/appraise/findWithReceiver", ReportRoutes::appraisals);
        s.post("/gc-order/trace/upload", ReportRoutes::traceUpload);
        s.post("/gc-order/trace/info", ReportRoutes::traceInfo);
        s.post("/gc-order/order/findOrderByTime", ReportRoutes::ordersByTime);
    }

    // ---- the facts behind the figures ----

    /** The facts of platform figure type 1 users, 2 orders, 3 turnover, 4 packing-station recycling,
     *  5 complaints, 6 not withdrawn (balances), 7 withdrawn. */
    static List<Ev> facts(Store st, int type) {
        List<Ev> out = new ArrayList<>();
        if (type <= 3) {
            for (JsonObject o : st.table("orders")) {
                String status = str(o, "orderStatus");
                boolean recycled = "4".equals(status) || "5".equals(status);
                if (type == 3 && !recycled) {
                    continue;
                }
                String time = type == 3 ? first(o, "completeTime", "receiveTime", "createTime") : str(o, "createTime");
                out.add(new Ev(time, type == 3 ? num(o, "money") : 1, type == 1 ? str(o, "createUserId") : null,
                        orderPartner(st, o), orNone(str(o, "fenceName"))));
            }
        } else if (type == 4) {
            for (JsonObject b : st.table("storages")) {
                if ("1".equals(str(b, "status"))) {
                    out.add(new Ev(str(b, "storageTime"), num(b, "storageMoney"), null,
                            userPartner(st, str(b, "receiver")), str(b, "receiverName")));
                }
            }
        } else if (type == 5) {
            for (JsonObject c : st.table("complaints")) {
                JsonObject o = st.find("orders", "orderId", str(c, "orderId"));
                out.add(new Ev(str(c, "createTime"), 1, null, o == null ? null : orderPartner(st, o), null));
            }
        } else if (type == 6) {
            for (JsonObject u : st.users) {
                out.add(new Ev(null, num(u, "money"), null, str(u, "partnerId"), str(u, "name")));
            }
        } else {
            for (JsonObject p : st.table("payOrders")) {
                if ("4".equals(str(p, "payType")) && "2".equals(str(p, "status"))) {
                    JsonObject u = st.userById(str(p, "createUserId"));
                    out.add(new Ev(first(p, "examineTime", "createTime"), num(p, "money"), null,
                            userPartner(st, str(p, "createUserId")), u == null ? str(p, "createUserId") : str(u, "name")));
                }
            }
        }
        return out;
    }

    /** The figure over the days from..to (null = open end): a sum, or for type 1 the customers counted once. */
    static double total(List<Ev> facts, int type, LocalDate from, LocalDate to) {
        double sum = 0;
        Set<String> seen = new HashSet<>();
        for (Ev e : facts) {
            boolean in = e.day == null ? from == null && to == null
                    : (from == null || !e.day.isBefore(from)) && (to == null || !e.day.isAfter(to));
            if (in && (type != 1 || seen.add(e.who))) {
                sum += e.value;
            }
        }
        return sum;
    }

    static List<Ev> scoped(List<Ev> facts, String partnerId) {
        List<Ev> out = new ArrayList<>();
        for (Ev e : facts) {
            if (partnerId == null || partnerId.equals(e.partner)) {
                out.add(e);
            }
        }
        return out;
    }

    /** "+12.50%" / "-3.00%": the change against the previous period (from nothing to something = +100%). */
    static String ratio(double now, double before) {
        double r = before == 0 ? (now > 0 ? 100 : 0) : (now - before) * 100 / before;
        return (r >= 0 ? "+" : "-") + String.format(Locale.ROOT, "%.2f%%", Math.abs(r));
    }

    /** Money with two decimals, counts as whole numbers. */
    static String shown(int type, double v) {
        boolean count = type == 1 || type == 2 || type == 5;
        return count ? String.valueOf(Math.round(v)) : String.format(Locale.ROOT, "%.2f", v);
    }

    // ---- platform overview, trend, partners ----

    static Object platformFind(BackendServer.Call c) {
        JsonArray out = new JsonArray();
        YearMonth month = YearMonth.now();
        for (int type = 1; type <= 7; type++) {
            List<Ev> f = facts(c.store, type);
            JsonObject o = new JsonObject();
            o.addProperty("type", String.valueOf(type));
            o.addProperty("allNum", shown(type, total(f, type, null, null)));
            o.addProperty("ratio", type == 6 ? null : monthRatio(f, type, month));
            out.add(o);
        }
        return out;
    }

    static String monthRatio(List<Ev> f, int type, YearMonth month) {
        YearMonth last = month.minusMonths(1);
        return ratio(total(f, type, month.atDay(1), month.atEndOfMonth()), total(f, type, last.atDay(1), last.atEndOfMonth()));
    }

    /** timeType "1".."5" = the last 3 days, week, month (by day), 3 or 6 months (by month). */
    static Object platformDetail(BackendServer.Call c) {
        int type = c.integer("type", 1);
        int timeType = Math.max(1, Math.min(5, c.integer("timeType", 1)));
        List<Ev> f = facts(c.store, type);
        LocalDate today = LocalDate.now();
        JsonArray points = new JsonArray();
        double sum = 0;
        int n = timeType <= 3 ? new int[]{3, 7, 30}[timeType - 1] : timeType == 4 ? 3 : 6;
        LocalDate start = null;
        for (int i = n - 1; i >= 0; i--) {
            LocalDate from;
            LocalDate to;
            String key;
            if (timeType <= 3) {
                from = to = today.minusDays(i);
                key = String.format(Locale.ROOT, "%02d-%02d", from.getMonthValue(), from.getDayOfMonth());
            } else {
                YearMonth m = YearMonth.from(today).minusMonths(i);
                from = m.atDay(1);
                to = m.atEndOfMonth();
                key = m.toString();
            }
            start = start == null ? from : start;
            double v = total(f, type, from, to);
            sum += v;
            JsonObject p = new JsonObject();
            p.addProperty("key", key);
            p.addProperty("value", shown(type, v));
            points.add(p);
        }
        JsonObject out = new JsonObject();
        out.addProperty("time", start + "至" + today);
        out.addProperty("averageNum", String.format(Locale.ROOT, "%.2f", sum / n));
        out.add("list", points);
        return out;
    }

    static Object platformPartners(BackendServer.Call c) {
        int type = c.integer("type", 1);
        List<Ev> f = facts(c.store, type);
        JsonArray out = new JsonArray();
        for (JsonObject partner : c.store.table("partners")) {
            List<Ev> mine = scoped(f, str(partner, "partnerId"));
            JsonObject o = new JsonObject();
            o.addProperty("name", str(partner, "partnerName"));
            o.addProperty("allNum", shown(type, total(mine, type, null, null)));
            o.addProperty("ratio", type == 6 ? null : monthRatio(mine, type, YearMonth.now()));
            out.add(o);
        }
        return out;
    }

    // ---- the regional report of the caller's partner ----

    static Object orderReport(BackendServer.Call c) {
        String partnerId = str(c.user, "partnerId");
        JsonObject partner = c.store.find("partners", "partnerId", partnerId);
        List<Ev> users = scoped(facts(c.store, 1), partnerId);
        List<Ev> money = scoped(facts(c.store, 3), partnerId);
        LocalDate today = LocalDate.now();
        LocalDate yesterday = today.minusDays(1);
        long days = Math.max(1, today.toEpochDay() - firstDay(users, today).toEpochDay() + 1);
        double dailyUsers = 0;
        for (LocalDate d = today.minusDays(days - 1); !d.isAfter(today); d = d.plusDays(1)) {
            dailyUsers += total(users, 1, d, d);
        }
        JsonObject o = new JsonObject();
        o.addProperty("date", today.toString());
        o.addProperty("partnerName", partner == null ? "" : str(partner, "partnerName"));
        o.addProperty("recyleMoneyToday", shown(3, total(money, 3, today, today)));
        o.addProperty("recyleMoney", shown(3, total(money, 3, null, null)));
        o.addProperty("recyleMoneyTodayAvg", shown(3, total(money, 3, null, null) / days));
        o.addProperty("recyleRatio", ratio(total(money, 3, today, today), total(money, 3, yesterday, yesterday)));
        o.addProperty("orderUserNumToday", shown(1, total(users, 1, today, today)));
        o.addProperty("orderUserNum", shown(1, total(users, 1, null, null)));
        o.addProperty("orderUserNumTodayAvg", String.format(Locale.ROOT, "%.1f", dailyUsers / days));
        o.addProperty("orderUserRatio", ratio(total(users, 1, today, today), total(users, 1, yesterday, yesterday)));
        o.addProperty("notWithdrawalMoney", shown(6, total(scoped(facts(c.store, 6), partnerId), 6, null, null)));
        o.addProperty("withDrawalMoney", shown(7, total(scoped(facts(c.store, 7), partnerId), 7, null, null)));
        o.addProperty("isPlat", c.store.menuCodesOf(c.user).contains("WORK:PLATFORM"));
        return o;
    }

    static LocalDate firstDay(List<Ev> facts, LocalDate today) {
        LocalDate first = today;
        for (Ev e : facts) {
            first = e.day != null && e.day.isBefore(first) ? e.day : first;
        }
        return first;
    }

    /** Ranked rows: types 1-4 by fence (1 today's money, 2 today's customers, 3 money, 4 customers over the
     *  period timeType), 5 not withdrawn and 6 withdrawn by person. */
    static Object orderReportDetail(BackendServer.Call c) {
        int type = c.integer("type", 1);
        int fact = new int[]{3, 1, 3, 1, 6, 7}[Math.max(1, Math.min(6, type)) - 1];
        List<Ev> f = scoped(facts(c.store, fact), str(c.user, "partnerId"));
        LocalDate today = LocalDate.now();
        String t = c.str("timeType");
        int index = type <= 2 ? 0 : t == null ? -1 : Math.max(0, Math.min(5, c.integer("timeType", 0)));
        LocalDate from = index < 0 ? null : today.minusDays(PERIOD_DAYS[index] - 1);
        long days = index < 0 ? today.toEpochDay() - firstDay(f, today).toEpochDay() + 1 : PERIOD_DAYS[index];
        LocalDate prevTo = from == null ? today.minusDays(30) : from.minusDays(1);
        LocalDate prevFrom = prevTo.minusDays(from == null ? 29 : days - 1);
        Map<String, List<Ev>> groups = new LinkedHashMap<>();
        for (Ev e : f) {
            groups.computeIfAbsent(orNone(e.group), k -> new ArrayList<>()).add(e);
        }
        List<JsonObject> rows = new ArrayList<>();
        String all = shown(fact, total(f, fact, fact >= 6 ? null : from, fact >= 6 ? null : today));
        for (Map.Entry<String, List<Ev>> g : groups.entrySet()) {
            double v = total(g.getValue(), fact, fact >= 6 ? null : from, fact >= 6 ? null : today);
            double before = total(g.getValue(), fact, prevFrom, prevTo);
            JsonObject r = new JsonObject();
            r.addProperty("areaId", g.getKey());
            r.addProperty("areaName", g.getKey());
            r.addProperty("money", shown(3, v));
            r.addProperty("num", shown(1, v));
            r.addProperty("ratio", ratio(from == null ? total(g.getValue(), fact, today.minusDays(29), today) : v, before));
            r.addProperty("moneyAvg", shown(3, v / Math.max(1, days)));
            r.addProperty("numAvg", String.format(Locale.ROOT, "%.1f", v / Math.max(1, days)));
            r.addProperty("alloney", all);
            r.addProperty("allNum", all);
            r.addProperty("value", v);
            rows.add(r);
        }
        rows.sort((a, b) -> Double.compare(b.get("value").getAsDouble(), a.get("value").getAsDouble()));
        rows.forEach(r -> r.remove("value"));
        return rows;
    }

    // ---- the reviews the caller received ----

    static Object appraisals(BackendServer.Call c) {
        List<JsonObject> mine = new ArrayList<>();
        double stars = 0;
        for (JsonObject a : c.store.table("appraisals")) {
            if (c.userId().equals(str(a, "receiverId"))) {
                JsonObject row = a.deepCopy();
                row.add("orderInfo", c.store.find("orders", "orderId", str(a, "orderId")));
                JsonArray res = new JsonArray();
                for (JsonElement e : a.has("resourceList") ? a.getAsJsonArray("resourceList") : new JsonArray()) {
                    JsonObject r = e.getAsJsonObject().deepCopy();
                    String url = str(r, "resourceUrl");
                    r.addProperty("resourceUrl", url != null && url.startsWith("/") ? c.server.baseUrl() + url : url);
                    res.add(r);
                }
                row.add("resourceList", res);
                mine.add(row);
                stars += num(a, "star");
            }
        }
        mine.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        int done = 0;
        for (JsonObject o : c.store.table("orders")) {
            String status = str(o, "orderStatus");
            done += c.userId().equals(str(o, "receiver")) && ("4".equals(status) || "5".equals(status)) ? 1 : 0;
        }
        JsonObject stat = new JsonObject();
        stat.addProperty("star", mine.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", stars / mine.size()));
        stat.addProperty("num", String.valueOf(mine.size()));
        stat.addProperty("completeOrderNum", String.valueOf(done));
        JsonObject out = new JsonObject();
        out.add("pageInfo", BackendServer.page(mine, c.integer("pageNo", 1), c.integer("pageSize", 10)));
        out.add("orderAppraiseStaticDto", stat);
        return out;
    }

    // ---- points uploaded by the location services; what the tracking screens read ----

    static Object traceUpload(BackendServer.Call c) {
        JsonArray list = c.body.has("list") && c.body.get("list").isJsonArray() ? c.body.getAsJsonArray("list") : new JsonArray();
        for (JsonElement e : list) {
            JsonObject entry = e.getAsJsonObject();
            String id = str(entry, "trids");
            if (id == null || id.trim().isEmpty()) {
                continue;
            }
            JsonObject trace = c.store.find("traces", "traceId", id.trim());
            if (trace == null) {
                trace = new JsonObject();
                trace.addProperty("traceId", id.trim());
                trace.addProperty("userId", c.userId());
                trace.add("orderId", null);
                trace.addProperty("type", c.str("type"));
                trace.addProperty("createTime", Store.now());
                trace.addProperty("status", "1");
                c.store.table("traces").add(trace);
            }
            if (!trace.has("locations") || !trace.get("locations").isJsonArray()) {
                trace.add("locations", new JsonArray());
            }
            if (entry.has("locations") && entry.get("locations").isJsonArray()) {
                trace.getAsJsonArray("locations").addAll(entry.getAsJsonArray("locations"));
            }
        }
        return ok(null, "上传成功");
    }

    static Object traceInfo(BackendServer.Call c) {
        String day = c.str("time");
        String traceId = c.str("traceId");
        List<JsonObject> points = new ArrayList<>();
        for (JsonObject t : c.store.table("traces")) {
            boolean mine = traceId != null && !traceId.isEmpty() ? traceId.equals(str(t, "traceId"))
                    : String.valueOf(c.str("userId")).equals(str(t, "userId"));
            if (mine && t.has("locations") && t.get("locations").isJsonArray()) {
                for (JsonElement e : t.getAsJsonArray("locations")) {
                    JsonObject p = e.getAsJsonObject();
                    if (day == null || dateTime(p).startsWith(day)) {
                        points.add(p);
                    }
                }
            }
        }
        points.sort((a, b) -> Long.compare(millis(a), millis(b)));
        JsonObject out = new JsonObject();
        double km = 0;
        JsonArray details = new JsonArray();
        for (int i = 0; i < points.size(); i++) {
            JsonObject p = points.get(i);
            km += i == 0 ? 0 : meters(points.get(i - 1), p) / 1000;
            int j = i;
            while (j + 1 < points.size() && meters(p, points.get(j + 1)) < 50) {
                j++;
            }
            JsonObject d = new JsonObject();
            d.addProperty("location", str(p, "longitude") + "," + str(p, "latitude"));
            d.addProperty("address", str(p, "address"));
            d.addProperty("locatetime", dateTime(p));
            d.addProperty("lingerTime", String.valueOf((millis(points.get(j)) - millis(p)) / 60000));
            details.add(d);
        }
        long minutes = points.isEmpty() ? 0 : (millis(points.get(points.size() - 1)) - millis(points.get(0))) / 60000;
        out.addProperty("distance", String.format(Locale.ROOT, "%.2f", km));
        out.addProperty("time", String.valueOf(minutes));
        out.addProperty("counts", String.valueOf(points.size()));
        out.add("details", points.isEmpty() ? null : details);
        return out;
    }

    /** The orders the collector took or finished that day, with the trace of each. */
    static Object ordersByTime(BackendServer.Call c) {
        String day = String.valueOf(c.str("time"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : c.store.table("orders")) {
            String done = first(o, "completeTime", "receiveTime");
            if (!String.valueOf(c.str("receiverId")).equals(str(o, "receiver"))
                    || !(String.valueOf(str(o, "receiveTime")).startsWith(day) || String.valueOf(done).startsWith(day))) {
                continue;
            }
            JsonObject r = new JsonObject();
            for (String k : new String[]{"orderId", "orderType", "orderStatus", "receiver", "address", "addressArea",
                    "reserveTime", "money", "weight", "relaName", "relaPhone", "storeId", "longitude", "latitude",
                    "townId", "createTime", "createUserId", "cancelUserId"}) {
                r.add(k, o.get(k));
            }
            r.addProperty("completeTime", done);
            JsonObject trace = c.store.find("traces", "orderId", str(o, "orderId"));
            r.addProperty("traceId", trace == null ? null : str(trace, "traceId"));
            out.add(r);
        }
        out.sort((a, b) -> String.valueOf(str(a, "completeTime")).compareTo(String.valueOf(str(b, "completeTime"))));
        return out;
    }

    // ---- helpers ----

    static long millis(JsonObject p) {
        try {
            return Long.parseLong(String.valueOf(str(p, "time")).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String dateTime(JsonObject p) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis(p)));
    }

    static double meters(JsonObject a, JsonObject b) {
        return OrderRoutes.km(num(a, "latitude"), num(a, "longitude"), num(b, "latitude"), num(b, "longitude")) * 1000;
    }

    static double num(JsonObject o, String key) {
        return Store.num(str(o, key));
    }

    static String first(JsonObject o, String... keys) {
        for (String k : keys) {
            String v = str(o, k);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    static String orNone(String s) {
        return s == null || s.isEmpty() ? "其他" : s;
    }

    /** An order's partner: the partner of the area it is served in, else the customer's or receiver's. */
    static String orderPartner(Store st, JsonObject o) {
        JsonObject area = st.find("areas", "areaId", str(o, "receiverAreaId"));
        return area != null ? str(area, "partnerId") : userPartner(st, str(o, "receiver"));
    }

    static String userPartner(Store st, String userId) {
        JsonObject u = userId == null ? null : st.userById(userId);
        return u == null ? null : str(u, "partnerId");
    }
}
