package com.ixranor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixranor.global.Constants;
import com.ixranor.utils.MD5Encoder;
import com.ixranor.utils.SPUtil;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shop and payment tests: a logged-in demo user (as LoginActivity stores it), orders made at the backend, WeChat's pay
 * answer, and the app's message dialog.
 */
public final class ShopSession {
    private ShopSession() {
    }

    /** Logs a demo user in at the backend's login endpoint and stores what LoginActivity stores on success. */
    public static void login(String user) throws Exception {
        String pwd = MD5Encoder.encode("demo1234");
        String body = post("https://login.studyapp.example/ulogin.php", "username=" + user + "&login_method=1&type=json&userpwd=" + pwd);
        Matcher m = Pattern.compile("\"token\":\"(\\w+)\"").matcher(body);
        if (!m.find()) throw new AssertionError("login failed: " + body);
        SPUtil.saveStringData(Screens.app(), "PHPSESSID", m.group(1));
        SPUtil.saveStringData(Screens.app(), "username", user);
        SPUtil.saveStringData(Screens.app(), "userpwd", pwd);
        SPUtil.saveBooleanData(Screens.app(), "islanding", true);
    }

    /** Posts a form to the backend in the stored session, as the app's pay screens do; returns the answer. */
    public static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        String session = SPUtil.getStringData(Screens.app(), "PHPSESSID", null);
        if (session != null) c.setRequestProperty("Cookie", "PHPSESSID=" + session);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** An order made at the backend's pay endpoint (app_pay.php) for goods, method and coins; returns its number. */
    public static String order(String goods, String method, int coins) throws Exception {
        Matcher m = Pattern.compile("\"order_num\":\"(\\w+)\"").matcher(post("https://m.payshop.example/api/app_pay.php",
                "goods=" + goods + "&method=" + method + "&spend=" + coins));
        if (!m.find()) throw new AssertionError("no order");
        return m.group(1);
    }

    /** The intent WeChat delivers to an entry activity after a payment: a PayResp with errCode, in the SDK's message form. */
    public static Intent wechatPayAnswer(Class<?> entry, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + Constants.APP_ID;
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        return new Intent(Screens.app(), entry).putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", resp.getType());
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
