package com.ixranor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixranor.global.Constants;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.shadows.ShadowDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shop and payment tests (log in with LoggedIn): orders made at the backend, WeChat's pay answer, and the app's
 * message dialog.
 */
public final class ShopSession {
    private ShopSession() {
    }

    /** An order made at the backend's pay endpoint (app_pay.php) for goods, method and coins; returns its number. */
    public static String order(String goods, String method, int coins) {
        Matcher m = Pattern.compile("\"order_num\":\"(\\w+)\"").matcher(LoggedIn.post("https://m.payshop.example/api/app_pay.php",
                "goods", goods, "method", method, "spend", String.valueOf(coins)));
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
