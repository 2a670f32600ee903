/*
 * Backend replacement (the real backend can't be had): the pay and money paths,
 * the stock-in quota wallet and its recovery requests, the voucher upload and delete
 * and the pay-password check.
 *
 * The ledger is the table "payOrders" (PayOrderBean fields). payType: 1 recharge (WeChat: status
 * 1 unpaid → 2 paid; offline, paySecondType "1": 5 awaiting review → 3 approved / 6 rejected),
 * 2 order payment, 3 income, 4 withdrawal (1 awaiting review → 2 paid out / 3 rejected),
 * 6 stock-in settlement (the collector's income, written by the stock-in of StorageRoutes),
 * 7 credit-limit raise, 8 packing-station quota recovery, 9 quota recovery (requests: 1 pending,
 * 2 approved, 3 rejected). Amounts are unsigned "0.00" strings; balance = the user's money after.
 *
 * The stock-in quota is kept on the keeper's user record as the stock-in leaves it: overdraftLimit is what is
 * still available, usedLimit what was used since the last recovery; the stocked batches ("storages"
 * with storageUserId = the keeper) are its payments. An approved recovery gives the requested
 * amount back: overdraftLimit up, usedLimit down.
 *
 * WeChat Pay can't be had: a prepay order gets dummy WeChat parameters and its trade stays unpaid
 * (wxTradeState "NOTPAY"); /pay/new/updateStatus credits only a trade whose state is "SUCCESS",
 * which only test code sets (WeChat's paid notice is not played by the replacement).
 */
package com.telmeren.xzxproject.server;

import static com.telmeren.xzxproject.server.BackendServer.fail;
import static com.telmeren.xzxproject.server.BackendServer.ok;
import static com.telmeren.xzxproject.server.BackendServer.page;
import static com.telmeren.xzxproject.server.Store.money;
import static com.telmeren.xzxproject.server.Store.num;
import static com.telmeren.xzxproject.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

final class PayRoutes {
    static final String LEDGER = "payOrders";
    static final String ACCOUNTS = "accountBinds";
    static final String FILES = "files";
    /** Recharge service fee: 0.6 % of the amount, at least 0.10. */
    static final double FEE_RATE = 0.006;
    static final double SMALL_FEE = 0.10;
    /** Withdrawals up to this are paid out at once (extra "2"); larger ones wait for review. */
    static final double AUTO_WITHDRAW = 200;
    static final int PAY_PWD_TRIES = 5;

    private PayRoutes() {
    }

    static void register(BackendServer s) {
        s.post("/gc-user/user/verify/paypassword", PayRoutes::verifyPayPassword);
        s.post("/gc-user/user/query/moneydetail", PayRoutes::moneyDetail);
        s.post("/gc-pay/pay/new/findFee", c -> {
            double money = num(c.str("money"));
            JsonObject fee = new JsonObject();
            fee.addProperty("fee", money(fee(money)));
            fee.addProperty("feeRate", "0.6%");
            fee.addProperty("smallFee", money(SMALL_FEE));
            return fee;
        });
        s.post("/gc-pay/pay/new/recharge", PayRoutes::prepay);
        s.post("/gc-pay/pay/new/updateStatus", PayRoutes::updateStatus);
        s.post("/gc-pay/pay/offline", PayRoutes::offline);
        s.post("/gc-pay/pay/offlineList", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : ledgerOf(c.store, c.userId())) {
                if ("1".equals(str(r, "payType")) && "1".equals(str(r, "paySecondType"))) {
                    JsonObject o = r.deepCopy();
                    String img = str(r, "payImg");
                    o.addProperty("payImg", img != null && img.startsWith("/") ? c.server.baseUrl() + img : img);
                    rows.add(o);
                }
            }
            return page(rows, c.integer("pageNo", 1), c.integer("pageSize", 10));
        });
        s.post("/gc-pay/pay/findPayMethod", c -> {
            List<JsonObject> mine = accountsOf(c.store, c.userId());
            return ok(mine.isEmpty() ? null : mine.get(mine.size() - 1));
        });
        s.post("/gc-user/account/bind", PayRoutes::bind);
        s.post("/gc-user/account/bind/list", PayRoutes::bindList);
        s.post("/gc-pay/pay/add", PayRoutes::withdraw);
        s.post("/gc-pay/pay/audit", PayRoutes::payOut);
        s.post("/gc-pay/pay/new/limit/add", PayRoutes::limitAdd);
        s.post("/gc-pay/payRequest/limit/find", c -> pending(c.store, c.userId(), "7") != null
                ? fail(-4, "额度申请审核中") : ok(null, "没有待审核的申请"));
        s.post("/gc-pay/money/select", PayRoutes::requests);
        s.post("/gc-order/storage/rk/limit/audit", PayRoutes::audit);
        s.post("/gc-pay/money/selectHistoryOrder", PayRoutes::history);
        s.post("/gc-pay/payRequest/selectByArea", PayRoutes::withdrawalsByUser);
        s.post("/gc-pay/payRequest/selectDetailByUser", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : ledgerOf(c.store, c.str("id"))) {
                if ("4".equals(str(r, "payType"))) {
                    rows.add(requestBean(c.store, r));
                }
            }
            return page(rows, c.integer("pageNo", 1), c.integer("pageSize", 10));
        });
        s.post("/gc-order/storage/rk/wallet", PayRoutes::wallet);
        s.post("/gc-order/storage/rk/limit/list", PayRoutes::quotaRecords);
        s.post("/gc-order/storage/rk/limit/recovery", c -> recovery(c, "9"));
        s.post("/gc-order/packageSite/limitRecovery", c -> recovery(c, "8"));
        s.post("/gc-sys/file/upload", PayRoutes::upload);
        s.post("/gc-sys/file/delete", c -> {
            JsonObject f = c.store.find(FILES, "id", c.str("id"));
            if (f == null || !c.userId().equals(str(f, "createUserId"))) {
                return fail(1, "文件不存在");
            }
            c.store.table(FILES).remove(f);
            return ok(null, "删除成功");
        });
    }

    // ---- helpers ----

    static double fee(double money) {
        return money <= 0 ? 0 : Math.max(Math.round(money * FEE_RATE * 100) / 100.0, SMALL_FEE);
    }

    static void add(JsonObject user, String field, double delta) {
        user.addProperty(field, money(num(str(user, field)) + delta));
    }

    static String typeName(String payType) {
        switch (payType) {
            case "1": return "充值";
            case "2": return "订单支付";
            case "3": return "回收收入";
            case "4": return "提现";
            case "6": return "入库结算";
            case "7": return "额度提升";
            case "8": return "打包站额度恢复";
            case "9": return "额度恢复";
            default: return "其他";
        }
    }

    /** Appends a ledger row for the user; balance is the user's money as it stands now. */
    static JsonObject entry(Store store, JsonObject user, String payType, double money, String status) {
        JsonObject r = new JsonObject();
        r.addProperty("payOrderId", "P" + store.nextId());
        r.addProperty("orderId", (String) null);
        r.addProperty("createUserId", str(user, "userId"));
        r.addProperty("money", money(money));
        r.addProperty("fee", "0.00");
        r.addProperty("balance", money(num(str(user, "money"))));
        r.addProperty("payType", payType);
        r.addProperty("payTypeName", typeName(payType));
        r.addProperty("status", status);
        r.addProperty("createTime", Store.now());
        r.addProperty("examineTime", (String) null);
        r.addProperty("payFlag", "1");
        store.table(LEDGER).add(r);
        return r;
    }

    /** The user's ledger rows, newest first (later rows first within one second). */
    static List<JsonObject> ledgerOf(Store store, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.table(LEDGER)) {
            if (userId != null && userId.equals(str(r, "createUserId"))) {
                out.add(r);
            }
        }
        Collections.reverse(out);
        out.sort((a, b) -> String.valueOf(str(b, "createTime")).compareTo(String.valueOf(str(a, "createTime"))));
        return out;
    }

    /** The user's pending request of the type (7, 8 or 9), or null. */
    static JsonObject pending(Store store, String userId, String payType) {
        for (JsonObject r : ledgerOf(store, userId)) {
            if (payType.equals(str(r, "payType")) && "1".equals(str(r, "status"))) {
                return r;
            }
        }
        return null;
    }

    static JsonObject mine(BackendServer.Call c, String payOrderId, String payType) {
        JsonObject r = c.store.find(LEDGER, "payOrderId", payOrderId);
        return r != null && c.userId().equals(str(r, "createUserId")) && payType.equals(str(r, "payType")) ? r : null;
    }

    // ---- pay password ----

    static Object verifyPayPassword(BackendServer.Call c) {
        String stored = str(c.user, "payPassword");
        if (stored == null || stored.isEmpty()) {
            return fail(1, "请先设置支付密码");
        }
        int errors = (int) num(str(c.user, "errorTimes"));
        if (errors >= PAY_PWD_TRIES) {
            return fail(1, "支付密码错误次数过多,请修改支付密码");
        }
        JsonObject left = new JsonObject();
        if (stored.equalsIgnoreCase(String.valueOf(c.str("payPassword")))) {
            c.user.addProperty("errorTimes", "0");
            left.addProperty("remainTime", String.valueOf(PAY_PWD_TRIES));
            return ok(left, "校验成功");
        }
        errors++;
        c.user.addProperty("errorTimes", String.valueOf(errors));
        c.user.addProperty("lastErrorTime", Store.now());
        left.addProperty("remainTime", String.valueOf(PAY_PWD_TRIES - errors));
        return fail(-1, "支付密码错误", left);
    }

    // ---- balance history ----

    static Object moneyDetail(BackendServer.Call c) {
        String userId = c.userId();
        double recycled = 0;
        double weight = 0;
        int count = 0;
        for (JsonObject o : c.store.table("orders")) {
            if (userId.equals(str(o, "receiver")) && "5".equals(str(o, "orderStatus"))) {
                recycled += num(str(o, "money"));
                weight += num(str(o, "weight"));
                count++;
            }
        }
        double withdrawn = 0;
        int withdrawals = 0;
        List<JsonObject> rows = ledgerOf(c.store, userId);
        for (JsonObject r : rows) {
            if ("4".equals(str(r, "payType")) && !"3".equals(str(r, "status"))) {
                withdrawn += num(str(r, "money"));
                withdrawals++;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("createUserId", userId);
        d.addProperty("recycleCount", String.valueOf(count));
        d.addProperty("recycleSumMoney", money(recycled));
        d.addProperty("weightMul", money(weight));
        d.addProperty("sumWithdrawCount", String.valueOf(withdrawals));
        d.addProperty("sumWithdrawMoney", money(withdrawn));
        d.add("payInfoList", page(rows, c.integer("pageNo", 1), c.integer("pageSize", 10)));
        return d;
    }

    // ---- recharge ----

    static Object prepay(BackendServer.Call c) {
        double money = num(c.str("money"));
        if (money <= 0) {
            return fail(1, "充值金额不正确");
        }
        JsonObject r = entry(c.store, c.user, "1", money, "1");
        r.addProperty("fee", money(fee(money)));
        r.addProperty("paySecondType", "0");
        r.addProperty("prepayId", "wx" + Crypto.md5Upper("prepay:" + str(r, "payOrderId")).substring(0, 28).toLowerCase(Locale.ROOT));
        r.addProperty("wxTradeState", "NOTPAY");
        JsonObject p = new JsonObject();
        p.addProperty("appId", "wx0000000000000000");
        p.addProperty("mchId", "1900000000");
        p.addProperty("prepayId", str(r, "prepayId"));
        p.addProperty("nonce", Crypto.md5Upper("nonce:" + str(r, "payOrderId")).substring(0, 16));
        p.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        p.addProperty("packageStr", "Sign=WXPay");
        // The sign is an uppercase MD5 of the prepay id alone and uses no merchant key. A real
        // WeChat Pay app payment is signed over all of its payment parameters with the merchant's
        // key, so the WeChat SDK would not accept these parameters as a working payment.
        p.addProperty("sign", Crypto.md5Upper("sign:" + str(r, "prepayId")));
        p.addProperty("payOrderId", str(r, "payOrderId"));
        return p;
    }

    /** The app reports WeChat's success (status "5"); only a trade WeChat knows as paid is credited. */
    static Object updateStatus(BackendServer.Call c) {
        JsonObject r = mine(c, c.str("payOrderId"), "1");
        if (r == null || !"1".equals(str(r, "status"))) {
            return fail(1, "充值订单不存在或已处理");
        }
        if (!"SUCCESS".equals(str(r, "wxTradeState"))) {
            return fail(1, "微信支付未完成");
        }
        add(c.user, "money", num(str(r, "money")));
        r.addProperty("status", "2");
        r.addProperty("balance", str(c.user, "money"));
        r.addProperty("examineTime", Store.now());
        return ok(null, "充值成功");
    }

    static Object offline(BackendServer.Call c) {
        double money = num(c.str("money"));
        JsonElement urls = c.body.get("resourceUrlList");
        String url = urls != null && urls.isJsonArray() && urls.getAsJsonArray().size() > 0
                && !urls.getAsJsonArray().get(0).isJsonNull() ? urls.getAsJsonArray().get(0).getAsString() : null;
        JsonObject file = c.store.find(FILES, "resourceUrl", url);
        if (file == null || !c.userId().equals(str(file, "createUserId"))) {
            return fail(1, "请先上传支付凭证");
        }
        if (money <= 0) {
            return fail(1, "充值金额不正确");
        }
        JsonObject r = entry(c.store, c.user, "1", money, "5");
        r.addProperty("paySecondType", "1");
        r.addProperty("payImg", url);
        r.addProperty("accountId", c.userId());
        return ok(null, "提交成功");
    }

    // ---- files ----

    /** Reads the one file part of the multipart body (the first line is its boundary). */
    static Object upload(BackendServer.Call c) {
        byte[] raw = c.raw;
        String head = new String(raw, 0, Math.min(raw.length, 2048), StandardCharsets.ISO_8859_1);
        int eol = head.indexOf("\r\n");
        int start = head.indexOf("\r\n\r\n");
        if (eol <= 0 || start < 0 || !head.startsWith("--")) {
            return fail(1, "请选择要上传的图片");
        }
        String boundary = "\r\n" + head.substring(0, eol);
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        int end = all.indexOf(boundary, start + 4);
        if (end < 0) {
            return fail(1, "上传数据不完整");
        }
        byte[] data = Arrays.copyOfRange(raw, start + 4, end);
        String headers = head.substring(0, start);
        String name = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
        name = name.equals(headers) ? "image.jpg" : new String(name.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "jpg";
        String type = headers.replaceAll("(?s).*Content-Type: *([^\\r\\n]*).*", "$1");
        String id = c.store.nextId();
        JsonObject f = new JsonObject();
        f.addProperty("id", id);
        f.addProperty("resourceUrl", c.server.baseUrl() + "/files/upload/" + id + "." + ext);
        f.addProperty("resourceOldName", name);
        f.addProperty("resourceSize", String.valueOf(data.length));
        f.addProperty("resourceType", "image");
        f.addProperty("resourceSubType", ext);
        f.addProperty("createTime", Store.now());
        f.addProperty("createUserId", c.userId());
        f.addProperty("realName", str(c.user, "name"));
        JsonArray out = new JsonArray();
        out.add(f.deepCopy());
        f.addProperty("path", "/files/upload/" + id + "." + ext);
        f.addProperty("contentType", type.equals(headers) ? "image/" + ext : type.trim());
        f.addProperty("data", Base64.getEncoder().encodeToString(data));
        c.store.table(FILES).add(f);
        return ok(out, "上传成功");
    }

    // ---- withdrawals and accounts ----

    static List<JsonObject> accountsOf(Store store, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.table(ACCOUNTS)) {
            if (userId.equals(str(a, "userId"))) {
                out.add(a);
            }
        }
        return out;
    }

    static Object bind(BackendServer.Call c) {
        String type = c.str("accountType");
        String number = c.str("accountNumber");
        if (!Arrays.asList("1", "2", "3").contains(type) || number == null || number.trim().isEmpty()) {
            return fail(1, "账户信息不完整");
        }
        for (JsonObject a : accountsOf(c.store, c.userId())) {
            if (type.equals(str(a, "accountType")) && ("2".equals(type) || number.trim().equals(str(a, "accountNumber")))) {
                return fail(1, "2".equals(type) ? "微信已绑定" : "该账户已绑定");
            }
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", c.store.nextId());
        a.addProperty("userId", c.userId());
        a.addProperty("accountId", c.userId());
        a.addProperty("accountType", type);
        a.addProperty("accountName", "2".equals(type) ? str(c.user, "name") : c.str("accountName"));
        a.addProperty("accountNumber", number.trim());
        a.addProperty("bankName", c.str("bankName"));
        a.addProperty("createTime", Store.now());
        c.store.table(ACCOUNTS).add(a);
        return ok(null, "绑定成功");
    }

    /** Online accounts (Alipay "1", WeChat "2") under group "1", bank cards under group "3". */
    static Object bindList(BackendServer.Call c) {
        JsonArray online = new JsonArray();
        JsonArray cards = new JsonArray();
        for (JsonObject a : accountsOf(c.store, c.userId())) {
            ("3".equals(str(a, "accountType")) ? cards : online).add(a);
        }
        JsonArray out = new JsonArray();
        for (Object[] g : new Object[][]{{"1", online}, {"3", cards}}) {
            if (((JsonArray) g[1]).size() > 0) {
                JsonObject group = new JsonObject();
                group.addProperty("accountType", (String) g[0]);
                group.add("list", (JsonArray) g[1]);
                out.add(group);
            }
        }
        return out;
    }

    static Object withdraw(BackendServer.Call c) {
        double money = num(c.str("money"));
        JsonObject account = c.store.find(ACCOUNTS, "id", c.str("accountBindId"));
        if (account == null || !c.userId().equals(str(account, "userId"))) {
            return fail(1, "请先绑定提现账户");
        }
        if (money < 1) {
            return fail(1, "提现金额需要大于1元");
        }
        JsonObject max = c.store.find("configs", "configTypeCode", "WITHDRAW_MAX_MONEY");
        if (max != null && money > num(str(max, "configValue"))) {
            return fail(1, "超过单次最大提现金额");
        }
        if (money > num(str(c.user, "money"))) {
            return fail(1, "超过当前账号余额");
        }
        String today = Store.now().substring(0, 10);
        for (JsonObject r : ledgerOf(c.store, c.userId())) {
            if ("4".equals(str(r, "payType")) && !"3".equals(str(r, "status"))
                    && String.valueOf(str(r, "createTime")).startsWith(today)) {
                return fail(1, "一天只能提现一次");
            }
        }
        add(c.user, "money", -money);
        add(c.user, "freezeMoney", money);
        JsonObject r = entry(c.store, c.user, "4", money, "1");
        r.addProperty("accountType", str(account, "accountType"));
        r.addProperty("accountBindId", str(account, "id"));
        r.addProperty("accountId", str(account, "accountNumber"));
        r.addProperty("openId", "2".equals(str(account, "accountType")) ? str(account, "accountNumber") : null);
        JsonObject out = new JsonObject();
        out.addProperty("id", str(r, "payOrderId"));
        out.addProperty("extra", money <= AUTO_WITHDRAW ? "2" : "1");
        return ok(out, "提现申请成功");
    }

    /** Pays out a withdrawal of the caller's that is small enough to need no review. */
    static Object payOut(BackendServer.Call c) {
        JsonObject r = mine(c, c.str("id"), "4");
        if (r == null || !"1".equals(str(r, "status"))) {
            return fail(1, "提现记录不存在或已处理");
        }
        if (num(str(r, "money")) > AUTO_WITHDRAW) {
            return fail(1, "该笔提现需要审核");
        }
        add(c.user, "freezeMoney", -num(str(r, "money")));
        r.addProperty("status", "2");
        r.addProperty("examineTime", Store.now());
        r.addProperty("auditer", "系统");
        return ok(null, "提现成功");
    }

    // ---- limit requests and their review ----

    static Object limitAdd(BackendServer.Call c) {
        double money = num(c.str("extra"));
        JsonObject prices = c.store.find("configs", "configTypeCode", "LIMIT_PRICE");
        boolean listed = false;
        for (String p : String.valueOf(prices == null ? null : str(prices, "configValue")).split(",")) {
            listed |= money > 0 && num(p) == money;
        }
        if (!listed) {
            return fail(1, "申请额度不正确");
        }
        if (pending(c.store, c.userId(), "7") != null) {
            return fail(-4, "额度申请审核中");
        }
        entry(c.store, c.user, "7", money, "1");
        return ok(null, "申请成功");
    }

    /** PayMoneyBean / PaySelectDetailBean of a request row, with the applicant's name and limits. */
    static JsonObject requestBean(Store store, JsonObject r) {
        JsonObject u = store.userById(str(r, "createUserId"));
        JsonObject b = new JsonObject();
        for (String k : new String[]{"payOrderId", "createUserId", "money", "payType", "status", "createTime",
                "examineTime", "auditer", "unpassReason"}) {
            b.addProperty(k, str(r, k));
        }
        b.addProperty("userName", str(u, "name"));
        b.addProperty("mobilePhone", str(u, "mobilePhone"));
        b.addProperty("userType", str(u, "userType"));
        if ("7".equals(str(r, "payType"))) {
            b.addProperty("overdraftLimit", money(num(str(u, "overdraftLimit"))));
        } else {
            b.addProperty("fixedLimit", money(num(str(u, "overdraftLimit")) + num(str(u, "usedLimit"))));
            b.addProperty("overdraftLimit", money(num(str(u, "overdraftLimit"))));
        }
        b.addProperty("openId", (String) null);
        return b;
    }

    /** Requests of the type (9 also lists 8) from the caller's partner, newest first; keyword on name or phone. */
    static Object requests(BackendServer.Call c) {
        String payType = c.str("payType");
        String keyword = c.str("keyword");
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>(c.store.table(LEDGER));
        Collections.reverse(all);
        all.sort((a, b) -> String.valueOf(str(b, "createTime")).compareTo(String.valueOf(str(a, "createTime"))));
        for (JsonObject r : all) {
            String t = str(r, "payType");
            JsonObject u = c.store.userById(str(r, "createUserId"));
            if (u == null || u == c.user || !(t.equals(payType) || "9".equals(payType) && "8".equals(t))
                    || !String.valueOf(str(u, "partnerId")).equals(str(c.user, "partnerId"))) {
                continue;
            }
            if (keyword != null && !keyword.isEmpty()
                    && !(str(u, "name") + str(u, "mobilePhone")).contains(keyword)) {
                continue;
            }
            rows.add(requestBean(c.store, r));
        }
        return page(rows, c.integer("pageNo", 1), c.integer("pageSize", 10));
    }

    /** Approve (no extra) or reject (extra = reason) a pending 7/8/9 request. */
    static Object audit(BackendServer.Call c) {
        JsonObject r = c.store.find(LEDGER, "payOrderId", c.str("id"));
        if (r == null || !Arrays.asList("7", "8", "9").contains(str(r, "payType"))) {
            return fail(1, "申请不存在");
        }
        if (!"1".equals(str(r, "status"))) {
            return fail(1, "该申请已审核");
        }
        JsonObject applicant = c.store.userById(str(r, "createUserId"));
        if (applicant == c.user) {
            return fail(1, "不能审核自己的申请");
        }
        String reason = c.str("extra");
        r.addProperty("examineTime", Store.now());
        r.addProperty("auditer", str(c.user, "name"));
        if (reason != null && !reason.isEmpty()) {
            r.addProperty("status", "3");
            r.addProperty("unpassReason", reason);
            return ok(null, "操作成功");
        }
        r.addProperty("status", "2");
        if ("7".equals(str(r, "payType"))) {
            add(applicant, "overdraftLimit", num(str(r, "money")));
        } else {
            double back = num(str(r, "money"));
            add(applicant, "overdraftLimit", back);
            applicant.addProperty("usedLimit", money(Math.max(0, num(str(applicant, "usedLimit")) - back)));
        }
        return ok(null, "操作成功");
    }

    /** The applicant's completed orders (status 5) of the month "yyyy-MM", by completion time. */
    static Object history(BackendServer.Call c) {
        String month = String.valueOf(c.str("extra"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : c.store.table("orders")) {
            if (!String.valueOf(c.str("id")).equals(str(o, "receiver")) || !"5".equals(str(o, "orderStatus"))) {
                continue;
            }
            JsonObject batch = c.store.find("storages", "storageId", str(o, "storageId"));
            String done = str(o, "completeTime") != null ? str(o, "completeTime")
                    : batch != null && str(batch, "storageTime") != null ? str(batch, "storageTime") : str(o, "receiveTime");
            if (done != null && done.startsWith(month)) {
                JsonObject h = new JsonObject();
                h.addProperty("payOrderId", str(o, "orderId"));
                h.addProperty("money", str(o, "money"));
                h.addProperty("weight", str(o, "weight"));
                h.addProperty("completeTime", done);
                h.addProperty("status", str(o, "orderStatus"));
                rows.add(h);
            }
        }
        rows.sort((a, b) -> str(b, "completeTime").compareTo(str(a, "completeTime")));
        return page(rows, c.integer("pageNo", 1), c.integer("pageSize", 10));
    }

    /** Withdrawal totals per user in [startDate, endDate] (yyyy-MM-dd), optional phone filter. */
    static Object withdrawalsByUser(BackendServer.Call c) {
        String from = c.str("startDate");
        String to = c.str("endDate");
        String mobile = c.str("mobile");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : c.store.users) {
            if (mobile != null && !mobile.isEmpty() && !String.valueOf(str(u, "mobilePhone")).contains(mobile)) {
                continue;
            }
            double sum = 0;
            boolean any = false;
            for (JsonObject r : ledgerOf(c.store, str(u, "userId"))) {
                String day = String.valueOf(str(r, "createTime")).substring(0, 10);
                if ("4".equals(str(r, "payType")) && !"3".equals(str(r, "status"))
                        && (from == null || from.isEmpty() || day.compareTo(from) >= 0)
                        && (to == null || to.isEmpty() || day.compareTo(to) <= 0)) {
                    sum += num(str(r, "money"));
                    any = true;
                }
            }
            if (any) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"userId", "nickName", "name", "mobilePhone", "userType", "latitude", "longitude"}) {
                    o.addProperty(k, str(u, k));
                }
                o.addProperty("withdrawalMoney", money(sum));
                rows.add(o);
            }
        }
        return page(rows, c.integer("pageNo", 1), c.integer("pageSize", 10));
    }

    // ---- stock-in quota wallet ----

    static Object wallet(BackendServer.Call c) {
        double paid = 0;
        for (JsonObject b : StorageRoutes.stockedBy(c.store, c.userId())) {
            paid += num(str(b, "storageMoney"));
        }
        JsonObject w = new JsonObject();
        w.addProperty("allPay", money(paid));
        w.addProperty("usedLimit", money(num(str(c.user, "usedLimit"))));
        w.addProperty("availableLimit", money(num(str(c.user, "overdraftLimit"))));
        return w;
    }

    /** Stock-in payments ("-" amounts) and recovery requests ("+" amounts), newest first. */
    static Object quotaRecords(BackendServer.Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : StorageRoutes.stockedBy(c.store, c.userId())) {
            JsonObject o = new JsonObject();
            o.addProperty("title", "入库支付 " + str(b, "storageId"));
            o.addProperty("money", "-" + money(num(str(b, "storageMoney"))));
            o.addProperty("status", "2");
            o.addProperty("statusName", "已支付");
            o.addProperty("reason", (String) null);
            o.addProperty("createTime", str(b, "storageTime"));
            o.addProperty("msgType", 1);
            rows.add(o);
        }
        for (JsonObject r : ledgerOf(c.store, c.userId())) {
            String t = str(r, "payType");
            if (!"8".equals(t) && !"9".equals(t)) {
                continue;
            }
            String status = str(r, "status");
            JsonObject o = new JsonObject();
            o.addProperty("title", typeName(t) + "申请");
            o.addProperty("money", "+" + str(r, "money"));
            o.addProperty("status", status);
            o.addProperty("statusName", "1".equals(status) ? "(审核中)" : "2".equals(status) ? "已恢复" : "未通过");
            o.addProperty("reason", str(r, "unpassReason"));
            o.addProperty("createTime", str(r, "createTime"));
            o.addProperty("msgType", 2);
            rows.add(o);
        }
        rows.sort((a, b) -> String.valueOf(str(b, "createTime")).compareTo(String.valueOf(str(a, "createTime"))));
        return page(rows, c.integer("pageNo", 1), c.integer("pageSize", 10));
    }

    /** A recovery request (9 stock-in quota, 8 packing-station quota) for the quota used so far. */
    static Object recovery(BackendServer.Call c, String payType) {
        if ("8".equals(payType) && !c.store.rolesOf(c.user).contains("7")) {
            return fail(1, "只有打包站可以申请打包站额度恢复");
        }
        if (pending(c.store, c.userId(), "8") != null || pending(c.store, c.userId(), "9") != null) {
            return fail(1, "已有额度恢复申请正在审核中");
        }
        double used = num(str(c.user, "usedLimit"));
        if (used <= 0) {
            return fail(1, "当前没有需要恢复的额度");
        }
        entry(c.store, c.user, payType, used, "1");
        return ok(null, "额度恢复申请提交成功");
    }
}
