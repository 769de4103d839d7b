package com.ixranor.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixranor.Screens;
import com.ixranor.utils.MD5Encoder;
import com.ixranor.utils.SPUtil;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.backend.Backend;

/** Logs a user in at the backend replacement and stores what LoginActivity's success path stores (launch and home tests). */
public final class LoggedIn {
    private LoggedIn() {
    }

    /** Password login of an existing user. */
    public static void as(String user, String password) throws Exception {
        String md5 = MD5Encoder.encode(password);
        store(user, md5, ulogin("login_method=1&username=" + user + "&userpwd=" + md5));
    }

    /** A new user with no membership: the SMS-code login registers the phone, as NewRegActivity does. */
    public static void newUser(Backend backend, String phone) throws Exception {
        ulogin("method=setcode&username=" + phone);
        store(phone, "", ulogin("login_method=2&username=" + phone + "&code=" + backend.lastSmsCode(phone)));
    }

    private static JSONObject ulogin(String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://login.studyapp.example/ulogin.php").openConnection();
        c.setReadTimeout(10000);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write((form + "&type=json").getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static void store(String user, String md5, JSONObject res) throws Exception {
        JSONObject state = res.getJSONObject("state");
        assertEquals("1", state.getString("status"));
        Context c = Screens.app();
        SPUtil.saveStringData(c, "username", user);
        SPUtil.saveStringData(c, "PHPSESSID", state.getString("token"));
        SPUtil.saveStringData(c, "userpwd", md5);
        SPUtil.saveBooleanData(c, "islanding", true);
        // LoginUtil.defaultPerson: a member has days left on the card
        SPUtil.saveBooleanData(c, "isVip", Integer.parseInt(res.getJSONObject("data").getString("card_end_time")) > 0);
    }
}
