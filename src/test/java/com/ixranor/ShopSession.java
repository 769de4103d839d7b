package com.ixranor;

import android.app.Dialog;
import android.widget.TextView;

import com.ixranor.utils.MD5Encoder;
import com.ixranor.utils.SPUtil;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Shop and payment tests: a logged-in demo user (as LoginActivity stores it) and the app's message dialog. */
public final class ShopSession {
    private ShopSession() {
    }

    /** Logs a demo user in at the backend's login endpoint and stores what LoginActivity stores on success. */
    public static void login(String user) throws Exception {
        String pwd = MD5Encoder.encode("demo1234");
        HttpURLConnection c = (HttpURLConnection) new URL("https://login.studyapp.example/ulogin.php").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("username=" + user + "&login_method=1&type=json&userpwd=" + pwd).getBytes(StandardCharsets.UTF_8));
        }
        String body;
        try (InputStream in = c.getInputStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("\"token\":\"(\\w+)\"").matcher(body);
        if (!m.find()) throw new AssertionError("login failed: " + body);
        SPUtil.saveStringData(Screens.app(), "PHPSESSID", m.group(1));
        SPUtil.saveStringData(Screens.app(), "username", user);
        SPUtil.saveStringData(Screens.app(), "userpwd", pwd);
        SPUtil.saveBooleanData(Screens.app(), "islanding", true);
    }

    /** The message of the app's latest MyDialogUtils dialog while it shows, else null. */
    public static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        TextView t = d.findViewById(R.id.tv_one2one_message);
        return t == null ? null : t.getText().toString();
    }

    /** Taps a button of the latest dialog. */
    public static void tapDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        Screens.idle();
    }
}
