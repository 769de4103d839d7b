// Stand-in for the Alipay SDK (billing): every payment answers "cancelled" (6001) unless a test sets result (the real SDK needs the Alipay app/cashier service that can't run here).
// A paid answer (9000) is preceded, as Alipay's server does, by the paid notice to the order's notify_url.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

import stub.billing.PaidNotice;


public class PayTask {
    /** The raw answer of every payment. Only tests may change it (e.g. to resultStatus={9000}). */
    public static String result = "resultStatus={6001};memo={用户中途取消};result={}";

    public PayTask(Activity activity) { }

    /** Blocks like the real call (callers run it on a worker thread) and returns the raw result. */
    public String pay(String orderInfo, boolean showPayLoading) {
        String answer = result;
        if ("9000".equals(resultStatus(answer))) PaidNotice.post(orderInfo);
        return answer;
    }

    /**
     * Takes over Alipay's H5 cashier pages (host under alipay.com): the payment answers through
     * callback on a worker thread, with the page's return_url only when it is paid.
     */
    public boolean payInterceptorWithUrl(String url, boolean showPayLoading, final H5PayCallback callback) {
        final Uri uri = url == null ? null : Uri.parse(url);
        String host = uri == null ? null : uri.getHost();
        if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) return false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String code = resultStatus(result);
                String returnUrl = "9000".equals(code) ? uri.getQueryParameter("return_url") : "";
                callback.onPayResult(new H5PayResultModel(code, returnUrl));
            }
        }).start();
        return true;
    }

    static String resultStatus(String raw) {
        int i = raw.indexOf("resultStatus={");
        if (i < 0) return "";
        i += "resultStatus={".length();
        return raw.substring(i, raw.indexOf('}', i));
    }
}
