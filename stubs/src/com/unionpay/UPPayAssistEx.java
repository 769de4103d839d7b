// Stand-in for the UnionPay SDK (billing): every payment answers pay_result "cancel" unless a test sets result (the real SDK needs the UnionPay wallet app and its native library that can't run here).
// A "success" answer follows, as with UnionPay's server, the paid notice to the notify_url the order's tn names.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import stub.billing.PaidNotice;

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
                if ("success".equals(data.getStringExtra("pay_result"))) PaidNotice.post(orderInfo);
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
}
