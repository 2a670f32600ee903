/*
 * Backend replacement (the real backend can't be had): the /gc-user paths of login and account,
 * menus and home page and the Me tab (money summary, invitation code).
 */
package com.telmeren.xzxproject.server;

import static com.telmeren.xzxproject.server.BackendServer.fail;
import static com.telmeren.xzxproject.server.BackendServer.ok;
import static com.telmeren.xzxproject.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Registers the account handlers on a BackendServer, the post ones working on the caller's user in
 * c.user. Login either checks the password, decrypted with the login key, against the stored one
 * or finds the user bound to an openId. It then opens a session token and records the device
 * before building the login bean. Password and pay-password changes both need a code from
 * verifyCode, which prints the code to standard output. Store.useSmsCode consumes that code once
 * it matches, so it serves one change within ten minutes. Home-page binding accepts only codes in
 * the user's own menu whose catalog entry is flagged home. money copies each balance field from
 * the user record and fills missing ones with zero or null.
 */
final class UserRoutes {
    static final String PHONE = "^1\\d{10}$";

    private UserRoutes() {
    }

    static void register(BackendServer s) {
        s.open("/gc-user/loginPwd", UserRoutes::login);
        // WeChat's auth code → openId; the stand-in derives it from the code (BackendServer.openIdFor).
        s.open("/gc-user/login/app/openid", c -> {
            String code = c.str("extra");
            return code == null || code.trim().isEmpty() ? fail(1, "微信授权失败") : ok(BackendServer.openIdFor(code.trim()));
        });
        s.open("/gc-user/login/verifycode", UserRoutes::verifyCode);
        s.open("/gc-user/forgetPwd", c -> changePassword(c, false));
        s.post("/gc-user/updatePwd", c -> changePassword(c, true));
        s.post("/gc-user/user/add/paypassword", UserRoutes::addPayPassword);
        s.post("/gc-user/user/modify/paypassword", UserRoutes::modifyPayPassword);
        s.post("/gc-user/user/query/mymoney", c -> {
            JsonArray out = new JsonArray();
            out.add(money(c.user));
            return out;
        });
        s.post("/gc-user/acode", c -> {
            JsonObject target = c.str("userId") == null ? null : c.store.userById(c.str("userId"));
            String userId = (target != null ? target : c.user).get("userId").getAsString();
            return ok(c.server.baseUrl() + "/files/acode/" + userId + ".png");
        });
        s.post("/gc-user/userDevice/find", c -> c.store.devicesOf(c.userId()));
        s.post("/gc-user/auth/menu", c -> c.store.menusOf(c.user, "1".equals(c.str("homePageType")), c.server.baseUrl()));
        s.post("/gc-user/userHomePage/find", c -> {
            String code = str(c.user, "homePage");
            if (code == null || code.isEmpty()) {
                return ok(null);
            }
            JsonObject item = c.store.menuItem(c.user, code, c.server.baseUrl());
            if (item == null) {
                item = new JsonObject();
                item.addProperty("authCode", code);
            }
            return item;
        });
        s.post("/gc-user/userHomePage/bind", c -> {
            String code = c.str("extra");
            JsonObject item = code == null || !c.store.menuCodesOf(c.user).contains(code)
                    ? null : c.store.menuItem(c.user, code, c.server.baseUrl());
            if (item == null || !"1".equals(str(item, "homePageFlag"))) {
                return fail(1, "该功能不能设为首页");
            }
            c.user.addProperty("homePage", code);
            return ok(null, "首页设置成功");
        });
    }

    /**
     * Phone + password (AES with the login key) logs in, and binds the openId when one is sent too;
     * an openId alone logs in its bound user, or answers bindFlag "1" when nobody holds it yet.
     */
    static Object login(BackendServer.Call c) {
        String mobile = c.str("mobile");
        String openId = c.str("openId");
        JsonObject user;
        if (mobile != null && !mobile.isEmpty()) {
            user = c.store.userByPhone(mobile);
            String pwd = Crypto.decrypt(Crypto.LOGIN_KEY, c.str("pwd"));
            if (user == null || pwd == null || !pwd.equals(str(user, "password"))) {
                return fail(1, "账号或密码错误");
            }
            if (openId != null && !openId.isEmpty()) {
                JsonObject holder = c.store.userByOpenId(openId);
                if (holder != null) {
                    holder.remove("openId");
                }
                user.addProperty("openId", openId);
            }
        } else if (openId != null && !openId.isEmpty()) {
            user = c.store.userByOpenId(openId);
            if (user == null) {
                JsonObject bind = new JsonObject();
                bind.addProperty("bindFlag", "1");
                bind.addProperty("openId", openId);
                return ok(bind, "请先绑定手机号");
            }
        } else {
            return fail(1, "手机号码不能为空");
        }
        String token = c.store.newSession(user);
        c.store.recordDevice(user, c.str("devCode"), c.str("deviceName"), c.str("deviceVersion"));
        JsonObject bean = new JsonObject();
        bean.addProperty("userId", str(user, "userId"));
        bean.addProperty("token", token);
        bean.addProperty("mobilePhone", str(user, "mobilePhone"));
        bean.addProperty("loginAccount", str(user, "mobilePhone"));
        bean.addProperty("name", str(user, "name"));
        bean.addProperty("nickName", str(user, "nickName"));
        bean.addProperty("userType", str(user, "userType"));
        bean.add("userTypeList", BackendServer.GSON.toJsonTree(c.store.rolesOf(user)));
        for (String f : new String[]{"townId", "partnerId", "avatar", "openId", "sex", "province", "city", "country"}) {
            bean.addProperty(f, str(user, f));
        }
        bean.addProperty("bindFlag", "0");
        return ok(bean, "登录成功");
    }

    static Object verifyCode(BackendServer.Call c) {
        String phone = c.str("mobilePhone");
        int smsType = c.integer("smsType", 1);
        if (phone == null || !phone.matches(PHONE)) {
            return fail(1, "手机号码格式不正确");
        }
        // Type 1 resets a staff password or pay password; type 2 confirms a customer's order.
        if (smsType == 1 && c.store.userByPhone(phone) == null) {
            return fail(1, "该手机号未注册");
        }
        String code = c.store.issueSmsCode(phone, smsType);
        System.out.println("[backend replacement] SMS to " + phone + ": verification code " + code);
        return ok(null, "验证码发送成功");
    }

    /** /gc-user/forgetPwd (before login) and /gc-user/updatePwd (the caller's own phone only). */
    static Object changePassword(BackendServer.Call c, boolean ownPhone) {
        String mobile = c.str("mobile");
        if (mobile == null || !mobile.matches(PHONE)) {
            return fail(1, "手机号码格式不正确");
        }
        JsonObject user = c.store.userByPhone(mobile);
        if (user == null) {
            return fail(1, "该手机号未注册");
        }
        if (ownPhone && user != c.user) {
            return fail(1, "手机号与当前登录账号不一致");
        }
        String pwd = Crypto.decrypt(Crypto.HEADER_KEY, c.str("newPwd"));
        String sure = Crypto.decrypt(Crypto.HEADER_KEY, c.str("newPwdSure"));
        if (pwd == null || pwd.isEmpty()) {
            return fail(1, "密码不能为空");
        }
        if (!pwd.equals(sure)) {
            return fail(1, "两次密码输入不一致");
        }
        if (!c.store.useSmsCode(mobile, c.str("code"))) {
            return fail(1, "验证码错误或已过期");
        }
        user.addProperty("password", pwd);
        return ok(null, "密码修改成功");
    }

    static Object addPayPassword(BackendServer.Call c) {
        String hash = c.str("payPassword");
        if (hash == null || hash.isEmpty()) {
            return fail(1, "支付密码不能为空");
        }
        String old = str(c.user, "payPassword");
        if (old != null && !old.isEmpty()) {
            return fail(1, "支付密码已设置,请通过验证码修改");
        }
        c.user.addProperty("payPassword", hash);
        c.user.addProperty("errorTimes", "0");
        return ok(null, "支付密码设置成功");
    }

    static Object modifyPayPassword(BackendServer.Call c) {
        String hash = c.str("payPassword");
        String phone = c.str("mobilePhone");
        if (hash == null || hash.isEmpty()) {
            return fail(1, "支付密码不能为空");
        }
        if (phone == null || !phone.equals(str(c.user, "mobilePhone"))) {
            return fail(1, "手机号与当前登录账号不一致");
        }
        if (!c.store.useSmsCode(phone, c.str("verifyCode"))) {
            return fail(1, "验证码错误或已过期");
        }
        c.user.addProperty("payPassword", hash);
        c.user.addProperty("errorTimes", "0");
        return ok(null, "支付密码修改成功");
    }

    /** MyMoneyResponseBean of the user: balances and pay password as stored, totals default 0. */
    static JsonObject money(JsonObject u) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", str(u, "userId"));
        m.addProperty("accountId", str(u, "userId"));
        m.addProperty("accountName", str(u, "name"));
        m.addProperty("payPassword", str(u, "payPassword"));
        String[][] fields = {{"money", "0.00"}, {"overdraftLimit", "0.00"}, {"freezeMoney", "0.00"},
                {"notPay", "0.00"}, {"withdrawMoney", "0.00"}, {"errorTimes", "0"}, {"lockTime", null},
                {"lastErrorTime", null}, {"recycleCompleteOrderCount", "0"}, {"weightToday", "0"},
                {"weightAll", "0"}, {"moneyToday", "0.00"}, {"moneyAll", "0.00"}};
        for (String[] f : fields) {
            String v = str(u, f[0]);
            m.addProperty(f[0], v != null ? v : f[1]);
        }
        return m;
    }
}
