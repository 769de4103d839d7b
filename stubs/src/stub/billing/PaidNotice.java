// Part of the billing stand-ins (Alipay, UnionPay): the provider's server-to-server notice that an order is paid.
// Sent only when a test has set a stand-in to answer paid.
package stub.billing;

import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class PaidNotice {
    private PaidNotice() { }

    /** Posts out_trade_no and trade_status TRADE_SUCCESS to the notify_url of an order string (a=b&c=d...). */
    public static void post(String orderInfo) {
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
