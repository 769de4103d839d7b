/*
 * Checks the card payment result screen in two layouts chosen by its extras. With an amount it
 * shows a paid result, renewal offers, a red-packet dialog and a link to the orders. Without one
 * it shows an activation result with the added months and a button to a web page. Tests build the
 * intent, start it, then tap buttons and read the next started activity.
 */
package com.ixranor.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.order.NewMyOrderActivity;
import com.ixranor.utils.SPUtil;
import com.ixranor.webview.ShowBuyWebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayresultActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** As BasePayActivity opens it when coins paid the card (code 1006). */
    private static Intent paid() {
        // Empty member_end_time and add_month leave only the card and the amount to show.
        return new Intent(Screens.app(), PayresultActivity.class).putExtra("card", "在线学习卡（7天体验）")
                .putExtra("member_end_time", "").putExtra("add_month", "").putExtra("amount", "9");
    }

    /** The paid result: card and amount, the renewal offers, the red-packet dialog, and "my orders". */
    @Test
    public void showsThePaymentAndOpensOrders() throws Exception {
        LoggedIn.as("tz1000");
        PayresultActivity screen = Screens.start(paid());
        // The amount 9 is shown with a ¥ prefix, next to both success texts and the card name.
        assertTrue(Screens.texts(screen).containsAll(java.util.List.of("支付成功", "支付成功！", "在线学习卡（7天体验）", "¥9")));
        // The dialog appears only after loading, so the test waits until one is showing.
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(Screens.texts(screen).contains("续费年卡立减100元"));
        // The paid layout stores 1 under the username followed by isBuy, here tz1000isBuy.
        assertEquals("1", SPUtil.getStringData(Screens.app(), "tz1000isBuy", null));
        Screens.tap(screen, R.id.btn_dialog_order);
        assertEquals(NewMyOrderActivity.class.getName(), Screens.awaitNextStarted().getComponent().getClassName());
    }

    /** Without an amount it is an activation result, with the months given; "返回首页" leaves for the site. */
    @Test
    public void activationLayoutAndHome() {
        // No amount extra, so the activation layout is chosen.
        PayresultActivity screen = Screens.start(new Intent(Screens.app(), PayresultActivity.class).putExtra("card", "学习卡")
                .putExtra("member_end_time", "2030-01-01").putExtra("add_month", "3"));
        assertTrue(Screens.texts(screen).containsAll(java.util.List.of("激活成功", "激活成功！", "3个月", "2030-01-01")));
        // ln_add, the added-months row, shows because add_month is not empty.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ln_add).getVisibility());
        Screens.tap(screen, R.id.btn_dialog_cancel);
        Intent next = Screens.awaitNextStarted();
        assertEquals(ShowBuyWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The web screen opens at the address passed under mUrl, and the result screen finishes.
        assertEquals("https://m.paycenter.example/", next.getStringExtra("mUrl"));
        assertTrue(screen.isFinishing());
    }

    /** An activation adding two months shows them like one or three. */
    @Test
    public void activationShowsTwoAddedMonths() {
        PayresultActivity screen = Screens.start(new Intent(Screens.app(), PayresultActivity.class).putExtra("card", "学习卡")
                .putExtra("member_end_time", "2030-01-01").putExtra("add_month", "2"));
        // Two months use the same row as one or three, shown as 2个月.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ln_add).getVisibility());
        assertTrue(Screens.texts(screen).contains("2个月"));
    }
}
