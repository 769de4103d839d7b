// Stand-in for the UnionPay SDK (billing): every payment answers pay_result "cancel" unless a test sets result (the real SDK needs the UnionPay wallet app and its native library that can't run here).
// A "success" answer follows, as with UnionPay's server, the paid notice to the notify_url the order's tn names.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class UPPayAssistEx {
    /** The pay_result of every payment ("success", "fail" or "cancel"). Only tests may change it. */
    public static String result = "cancel";

    /** The stand-in is the wallet, so it is always there. */
    public static boolean checkWalletInstalled(Context context) {
        return true;
    }

    /** Answers like the wallet: the calling activity's onActivityResult gets the pay_result extra. */
    public static int startPay(Context context, String spId, String sysProvider, final String orderInfo, String mode) {
        if (!(context instanceof Activity)) return -1;
        final Activity activity = (Activity) context;
        final Intent data = new Intent().putExtra("pay_result", result);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                if ("success".equals(data.getStringExtra("pay_result"))) notifyPaid(orderInfo);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                            m.setAccessible(true);
                            m.invoke(activity, 10, Activity.RESULT_OK, data);
                        } catch (InvocationTargetException e) {
                            throw new RuntimeException(e.getCause());
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                });
            }
        }).start();
        return 0;
    }

    /** UnionPay's server-to-server notice: posts out_trade_no and trade_status TRADE_SUCCESS to the notify_url. */
    private static void notifyPaid(String orderInfo) {
        Uri order = Uri.parse("pay://order/?" + orderInfo);
        String url = order.getQueryParameter("notify_url");
        if (url == null) return;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("trade_status=TRADE_SUCCESS&out_trade_no=" + Uri.encode(order.getQueryParameter("out_trade_no")))
                    .getBytes(StandardCharsets.UTF_8));
            c.getInputStream().readAllBytes();
            c.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
