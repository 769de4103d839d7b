package com.ixranor;

import android.content.Context;

import com.google.gson.JsonParser;
import com.ixranor.utils.MD5Encoder;
import com.ixranor.utils.SPUtil;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Set-up shared by the video tests: a viewer logged in at the backend's own login endpoint (storing what
 * LoginActivity and LoginUtil.defaultPerson store), and media files the MediaPlayer stand-in knows.
 */
public final class Viewing {
    private Viewing() {
    }

    /** Logs a demo user in (password demo1234). */
    public static void login(BackendRule backend, String name) {
        store(backend, name, call("https://login.studyapp.example/ulogin.php", "username", name,
                "userpwd", MD5Encoder.encode("demo1234"), "login_method", "1"));
    }

    /** Registers and logs in a new user, with no membership, by SMS login on a phone number. */
    public static void register(BackendRule backend, String phone) {
        call("https://login.studyapp.example/ulogin.php", "username", phone, "method", "setcode");
        store(backend, phone, call("https://login.studyapp.example/ulogin.php", "username", phone,
                "login_method", "2", "code", backend.backend.lastSmsCode(phone)));
    }

    private static void store(BackendRule backend, String name, String reply) {
        Context c = Screens.app();
        SPUtil.saveBooleanData(c, "islanding", true);
        SPUtil.saveStringData(c, "username", name);
        SPUtil.saveStringData(c, "PHPSESSID", JsonParser.parseString(reply).getAsJsonObject()
                .getAsJsonObject("state").get("token").getAsString());
        SPUtil.saveBooleanData(c, "isVip", backend.backend.user(name).vip());
    }

    /** A form POST to the backend; the reply's body. */
    public static String call(String url, String... kv) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setDoOutput(true);
            try (OutputStream out = con.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = con.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Makes a video file playable by the MediaPlayer stand-in (a player given any other URL fails). */
    public static void media(String url, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }
}
