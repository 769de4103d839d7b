/*
 * Stand-in for the app's backend server, which can't be had: the account endpoints (login by password or
 * SMS code, registration on first SMS login, session check, logout, password reset by phone and e-mail,
 * VIP and tutoring-time state, profile flags, the device check a user's next login may need: 1007/1008 and a
 * code by SMS). Passwords are kept as the MD5 the app sends (endpoints.md A1-A22). The Huawei-account binding
 * (A10/A11) is served for its two screens, which nothing in the app starts.
 */
package stub.backend;

import java.util.*;
import static stub.backend.Backend.*;

final class Account {
    private final Backend b;
    /** Huawei unionid → the user name it is bound to. */
    private final Map<String, String> huawei = new HashMap<>();
    /** User name → the phone its device-check code went to ("" until sent), while its login waits for the check. */
    private final Map<String, String> checking = new HashMap<>();

    Account(Backend b) { this.b = b; }

    void register() {
        b.routes.put("/ulogin.php", this::ulogin);
        b.routes.put("/login.php", r -> passwordLogin(r, r.p("username"), r.p("userpwd")));
        b.routes.put("/login_prompt.php", this::sendDeviceCode);
        b.routes.put("/login_check.php", this::deviceLogin);
        b.routes.put("/logout.php", r -> {
            b.sessions.values().removeIf(n -> r.user != null && n.equals(r.user.username));
            return m("state", m("status", "1", "success", "true"));
        });
        b.routes.put("/space/api/login_check.php", r -> m("state", m("loginstate", r.user != null ? "1" : "0",
                "need_login", r.user != null ? "0" : "1", "totalpage", 0), "data", r.user != null ? r.user.username : ""));
        b.routes.put("/login/ucom_limitblock.php", r -> m("state", m("status", limited(phone(r.p("phone_para"))) ? "1005" : "1")));
        b.routes.put("/login/uverify.php", r -> {
            String ts = String.valueOf(now()), rs = md5(ts + RND.nextLong()).substring(0, 16);
            b.captchaPassed.put(phone(r.p("phone")), ts + rs);
            return m("state", m("status", "1"), "data", m("timeStamp", ts, "randomStr", rs));
        });
        b.routes.put("/api/huawei/hwlogin.php", this::huaweiLogin);
        b.routes.put("/index_appreg.php", this::huaweiRegister);
        b.routes.put("/back/app_retrieve_pwd_phone.php", this::resetCode);
        b.routes.put("/back/app_retrieve_pwd_returnuser.php", this::resetUsers);
        b.routes.put("/back/app_retrieve_setpwd_phone.php", this::resetSet);
        b.routes.put("/back/android_mail_mit.php", this::resetByMail);
        b.routes.put("/personal/api/card_end_time.php", this::vipEnd);
        b.routes.put("/personal/api/tutor_time.php", this::tutorTime);
        b.routes.put("/api/user_pay_log.php", r -> {
            User u = b.who(r);
            boolean bought = u != null && b.orders(u.username).stream().anyMatch(o -> !o.status.equals(UNPAID) && !o.status.equals(CANCELLED));
            return m("status", u != null ? "200" : "201", "data", bought ? "1" : "0", "message", u != null ? "" : "用户不存在");
        });
        b.routes.put("/space/action/play_select_action.php", r ->
                m("code", 0, "login", r.user != null, "data", r.user != null ? r.user.definition : 1, "message", ""));
        b.routes.put("/api/get_regsuccess_video.php", r -> m("data", b.obj("reg_success")));
        b.routes.put("/api/reg_url_control.php", r -> {
            String url = Backend.str(b.obj("reg_url"), "huawei".equals(r.p("device")) ? "huawei" : "default");
            return m("status", "200", "message", "", "url", url);
        });
    }

    static String phone(String s) { return s.replace(" ", "").replace("-", ""); }

    static boolean validPhone(String s) { return s.matches("1\\d{10}"); }

    /** More than 3 code requests for one phone within an hour needs the slider captcha. */
    private boolean limited(String phone) {
        List<Long> l = b.codeRequests.getOrDefault(phone, new ArrayList<>());
        l.removeIf(t -> t < now() - 3600);
        return l.size() >= 3;
    }

    private Map<String, Object> fail(String status, String error) {
        return m("state", m("status", status, "success", "false", "error", error));
    }

    /** A successful login: opens a session and returns the user's data (user_id = the numeric user_per_id). */
    Map<String, Object> loggedIn(Req r, User u, String type) {
        String token = b.openSession(r, u);
        b.log("login", u.username + " " + r.p("terrace"));
        return m("state", m("status", "1", "success", "true", "token", token, "error", ""), "login_type", type,
                "data", profile(u));
    }

    static Map<String, Object> profile(User u) {
        long days = Math.max(0, (u.vipEnd - now() + 86399) / 86400);
        return m("user_id", String.valueOf(u.id), "user_per_id", String.valueOf(u.id), "user_name", u.username,
                "bindphone", u.phone.isEmpty() ? "0" : "1", "nick_name", u.nick, "avatar_url", u.avatar, "user_rating", u.rating,
                "phone", u.phone, "email", u.email, "card_end_time", String.valueOf(days), "end_timestamp", String.valueOf(u.vipEnd),
                "ask_the_time", String.valueOf(u.tutorMinutes), "is_app_first_login", "0");
    }

    /** The user a login names, by user name or phone. */
    private User named(String name) {
        User u = b.users.get(name);
        return u != null ? u : b.byPhone(phone(name));
    }

    private Object passwordLogin(Req r, String name, String pwd) {
        User u = named(name);
        if (u == null) return fail("1003", "用户不存在");
        if (u.pwd.isEmpty() || !u.pwd.equalsIgnoreCase(pwd)) return fail("1005", "密码错误");
        return confirmed(r, u);
    }

    /** A login; for a user whose login must be confirmed, 1007 (code to the bound phone) or 1008 (to a phone typed). */
    private Map<String, Object> confirmed(Req r, User u) {
        if (!u.deviceCheck) return loggedIn(r, u, "login");
        checking.put(u.username, "");
        return fail(u.phone.isEmpty() ? "1008" : "1007", "请验证手机号后登录");
    }

    /** A4: sends the device-check code to the bound phone (channel binding) or to userphone (nobinding). */
    private Object sendDeviceCode(Req r) {
        User u = named(r.p("username"));
        if (u == null || !checking.containsKey(u.username)) return m("result", m("setcode_result", "FAIL", "code", "1003", "msg", "请先登录"));
        String phone = r.p("channel").equals("binding") ? u.phone : phone(r.p("userphone"));
        if (!validPhone(phone)) return m("result", m("setcode_result", "FAIL", "code", "1003", "msg", phone.isEmpty() ? "该账号未绑定手机号" : "手机号码格式不正确"));
        b.sendCode("device", phone);
        checking.put(u.username, phone);
        String masked = phone.substring(0, 3) + "****" + phone.substring(7);
        return m("result", m("setcode_result", "SUCCESS", "code", "1", "msg", masked, "phone", masked, "channel", r.p("channel")));
    }

    /** A5: checks the device-check code and logs the user in; the check is then done, a typed phone (nobinding) bound. */
    private Object deviceLogin(Req r) {
        User u = named(r.p("username"));
        String phone = u == null ? null : checking.get(u.username);
        if (phone == null || !b.checkCode("device", phone, r.p("usercode"), true))
            return m("result", m("code", "2002", "msg", "验证码错误或已过期", "check_result", "FAIL"));
        checking.remove(u.username);
        if (r.p("channel").equals("nobinding")) u.phone = phone;
        u.deviceCheck = false;
        return loggedIn(r, u, "login");
    }

    /** A1: password login (login_method=1), SMS login that registers unknown phones (2), or send a code (method=setcode). */
    private Object ulogin(Req r) {
        String phone = phone(r.p("username"));
        if (r.p("method").equals("setcode")) {
            if (!validPhone(phone)) return m("state", m("success", "false", "status", "1003", "error", "手机号码格式不正确"));
            String pass = b.captchaPassed.remove(phone);
            if (limited(phone) && (pass == null || !pass.equals(r.p("timeStamp") + r.p("randomStr"))))
                return m("state", m("success", "false", "status", "1005", "error", "请求过于频繁，请完成滑块验证"));
            b.sendCode("login", phone);
            return m("state", m("success", "true", "status", "1", "error", "", "message", "短信验证码已发送"));
        }
        if (!r.p("login_method").equals("2")) return passwordLogin(r, r.p("username"), r.p("userpwd"));
        if (!validPhone(phone)) return fail("1003", "手机号码格式不正确");
        if (!b.checkCode("login", phone, r.p("code"), true)) return fail("2002", "验证码错误或已过期");
        User u = b.byPhone(phone);
        if (u != null) return confirmed(r, u);
        u = b.newUser(phone);
        u.phone = phone;
        u.coins = num(b.obj("new_user"), "coins");
        u.coupons.put(b.nextId(), num(b.obj("new_user"), "coupon"));
        b.log("register", phone + " terms=" + r.p("implied_terms"));
        return loggedIn(r, u, "reg");
    }

    /**
     * A10: without phone, logs a bound Huawei account in (200 + the stored MD5) or asks for binding (300); with
     * phone, sends a binding code, or with send=0 checks it: a user on that phone gets bound (200), an unknown
     * phone gets a generated password to register with (100).
     */
    private Object huaweiLogin(Req r) {
        String union = r.p("unionid"), phone = phone(r.p("phone"));
        if (union.isEmpty()) return m("status", "201", "message", "华为账号信息不完整");
        User u = b.users.get(huawei.get(union));
        if (phone.isEmpty()) return u == null || u.pwd.isEmpty() ? m("status", "300", "message", "请绑定手机号")
                : m("status", "200", "message", "", "data", m("phone", u.username, "password", u.pwd));
        if (!validPhone(phone)) return m("status", "201", "message", "手机号码格式不正确");
        if (!r.p("send").equals("0")) {
            b.sendCode("huawei", phone);
            return m("status", "200", "message", "验证码已发送");
        }
        if (!b.checkCode("huawei", phone, r.p("code"), false)) return m("status", "201", "message", "验证码错误或已过期");
        u = b.byPhone(phone);
        huawei.put(union, u != null ? u.username : phone);
        if (u == null) return m("status", "100", "message", "", "data", m("username", phone, "userpwd", "hw" + (10000000 + RND.nextInt(90000000))));
        b.checkCode("huawei", phone, r.p("code"), true);
        return m("status", "200", "message", "", "data", m("phone", u.username, "password", u.pwd));
    }

    /** A11: registers a phone with a password of 8-20 letters and digits and the binding code. */
    private Object huaweiRegister(Req r) {
        String phone = phone(r.p("username")), pwd = r.p("userpwd");
        String res = !validPhone(phone) ? "USERERROR" : !pwd.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,20}") ? "PWDERROR"
                : b.byPhone(phone) != null ? "USEREXIST" : !b.checkCode("huawei", phone, r.p("usercode"), true) ? "USERORCODEERROR" : "REGSUCCESS";
        if (res.equals("REGSUCCESS")) {
            User u = b.newUser(phone);
            u.phone = phone;
            u.pwd = md5(pwd);
            b.log("register", phone + " huawei");
        }
        return m("data", m("reg_result", res));
    }

    private List<String> namesOnPhone(String phone) {
        List<String> l = new ArrayList<>();
        for (User u : b.users.values()) if (u.phone.equals(phone) || u.username.equals(phone)) l.add(u.username);
        return l;
    }

    /** A12: sends a reset code; the app compares it locally, so it is returned as res. */
    private Object resetCode(Req r) {
        String phone = phone(r.p("retphone"));
        if (!validPhone(phone)) return m("data", m("setmsg", "error", "res", "datainputerror", "info", "手机号码不正确"));
        if (namesOnPhone(phone).isEmpty()) return m("data", m("setmsg", "nouser", "res", "nouser", "info", "该手机号未绑定账号"));
        return m("data", m("setmsg", "success", "res", b.sendCode("reset", phone), "info", "验证码已发送"));
    }

    private Object resetUsers(Req r) {
        String phone = phone(r.p("retphone"));
        if (!b.checkCode("reset", phone, r.p("retcode"), false)) return m("data", m("setmsg", "codeerror", "res", List.of(), "info", "验证码错误"));
        return m("data", m("setmsg", "users", "res", namesOnPhone(phone), "info", ""));
    }

    private Object resetSet(Req r) {
        String phone = phone(r.p("retphone")), name = r.p("retuser"), pwd = r.p("retpwd");
        if (phone.isEmpty() || name.isEmpty() || pwd.isEmpty() || r.p("retcode").isEmpty()) return m("setpwdres", "inputoll");
        if (!b.checkCode("reset", phone, r.p("retcode"), false)) return m("setpwdres", "phoneorcodeerror");
        if (!namesOnPhone(phone).contains(name)) return m("setpwdres", "phoneorusererror");
        User u = b.users.get(name);
        if (u.pwd.equalsIgnoreCase(pwd)) return m("setpwdres", "new_not_old");
        u.pwd = pwd.toLowerCase();
        b.checkCode("reset", phone, r.p("retcode"), true);
        return m("setpwdres", "retsuccess");
    }

    /** A15: a new password for a user whose e-mail matches; "mailed" as a log line and returned. */
    private Object resetByMail(Req r) {
        User u = b.users.get(r.p("usr"));
        if (u == null || u.email.isEmpty() || !u.email.equalsIgnoreCase(r.p("emails")))
            return m("data", m("success", "false", "msg", "用户名与邮箱不匹配", "passwd", ""));
        String pwd = md5(String.valueOf(RND.nextLong())).substring(0, 8);
        u.pwd = md5(pwd);
        System.out.println("[mail-gateway] to " + u.email + ": new password " + pwd);
        return m("data", m("success", "true", "msg", "新密码已发送到您的邮箱", "passwd", pwd));
    }

    private Object vipEnd(Req r) {
        User u = b.who(r);
        if (u == null) return m("loginstate", "0", "state", "false", "data", m("card_end_time", "0", "end_timestamp", "0"));
        return m("loginstate", "1", "state", "true", "data", profile(u));
    }

    private Object tutorTime(Req r) {
        User u = b.who(r);
        if (u == null) return m("loginstate", "0", "data", m("ask_the_time", "0", "tutor_list", List.of()));
        List<Object> l = new ArrayList<>();
        for (Backend.Order o : b.orders(u.username))
            if (o.status.equals(PAID) && num(o.product, "tutor_time") > 0)
                l.add(m("tutor_time", str(o.product, "tutor_time"), "fail_time", date(o.paidAt + 365 * 86400L, "yyyy-MM-dd"), "grade", str(o.product, "grade_type")));
        return m("loginstate", "1", "data", m("ask_the_time", String.valueOf(u.tutorMinutes), "tutor_list", l));
    }
}
