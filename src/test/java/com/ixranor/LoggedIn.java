package com.ixranor;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixranor.utils.MD5Encoder;
import com.ixranor.utils.SPUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stub.backend.Backend;

/**
 * A user logged in at the backend replacement's own login endpoint (ulogin.php, as LoginActivity posts it), with what
 * LoginActivity's success path stores, and raw HTTP calls to the backend in that session.
 */
public final class LoggedIn {
    /** The numeric user id (user_per_id) of the last login. */
    public static String uid;
    private static JsonObject data;

    private LoggedIn() {
    }

    /**
     * Password login of a demo user (password demo1234). Stores the session as LoginActivity's success path does
     * (username, userpwd, PHPSESSID, islanding, nickname, user_per_id, user_name_title, user_photo, user_rating, phone);
     * not isVip, which the app stores only once LoginUtil.defaultPerson's own request has answered (see withVipFlag).
     * Returns the session token.
     */
    public static String as(String user) {
        String md5 = MD5Encoder.encode("demo1234");
        return store(user, md5, post("https://login.studyapp.example/ulogin.php", "login_method", "1", "username", user, "userpwd", md5, "type", "json"));
    }

    /** as(user), and isVip as LoginUtil.defaultPerson stores it: true while the member card has days left. */
    public static void withVipFlag(String user) {
        as(user);
        storeVipFlag();
    }

    /** A new user with no membership (isVip false): the SMS-code login registers the phone, as NewRegActivity does. */
    public static void newUser(Backend backend, String phone) {
        post("https://login.studyapp.example/ulogin.php", "method", "setcode", "username", phone, "type", "json");
        store(phone, "", post("https://login.studyapp.example/ulogin.php", "login_method", "2", "username", phone,
                "code", backend.lastSmsCode(phone), "type", "json"));
        storeVipFlag();
    }

    private static String store(String user, String md5, String reply) {
        JsonObject res = JsonParser.parseString(reply).getAsJsonObject(), state = res.getAsJsonObject("state");
        assertEquals(reply, "1", state.get("status").getAsString());
        data = res.getAsJsonObject("data");
        String token = state.get("token").getAsString();
        uid = data.get("user_per_id").getAsString();
        Context c = Screens.app();
        SPUtil.saveStringData(c, "username", user);
        SPUtil.saveStringData(c, "userpwd", md5);
        SPUtil.saveStringData(c, "PHPSESSID", token);
        SPUtil.saveBooleanData(c, "islanding", true);
        for (String[] k : new String[][]{{"nickname", "nick_name"}, {"user_photo", "avatar_url"}, {"user_rating", "user_rating"},
                {"phone", "phone"}, {"user_per_id", "user_per_id"}, {"user_name_title", "user_name"}}) {
            SPUtil.saveStringData(c, k[0], data.get(k[1]).getAsString());
        }
        return token;
    }

    private static void storeVipFlag() {
        SPUtil.saveBooleanData(Screens.app(), "isVip", data.get("card_end_time").getAsInt() > 0);
    }

    /** A GET to the backend in the stored session (cookie PHPSESSID, as Xutils sends it); the reply's body. */
    public static String get(String url) {
        return http(url, null);
    }

    /** A form POST (name, value, ...) to the backend in the stored session; the reply's body. */
    public static String post(String url, String... form) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < form.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], StandardCharsets.UTF_8));
        }
        return http(url, body.toString());
    }

    private static String http(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setReadTimeout(10000);
            String session = SPUtil.getStringData(Screens.app(), "PHPSESSID", null);
            if (session != null && !session.isEmpty()) c.setRequestProperty("Cookie", "PHPSESSID=" + session);
            if (form != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(url, e);
        }
    }
}
