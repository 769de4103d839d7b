/*
 * Tests paying again for an order that already exists and is unpaid. ShopSession.order first
 * creates the order from a goods id, a method and a coin count, and returns its number. payCentre
 * passes that number to the screen. Each test taps Alipay, then checks that the backend still
 * holds that one order with the new method, or that a paid answer opens the group success page.
 * The tap guard is reset before each test, and PayTask.result is restored after each.
 */
package com.ixranor.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ShopSession;
import com.ixranor.ui.activity.home.SpellGroupSuccessActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectPaySpellActivityTest {
    private static final String ALIPAY_DEFAULT = PayTask.result;

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void login() throws Exception {
        LoggedIn.as("tz1000");
        // the double-tap guard keeps its last tap time across tests
        Screens.noEarlierTap();
    }

    @After
    public void restoreBilling() {
        PayTask.result = ALIPAY_DEFAULT;
    }

    /** As NewMyOrderActivity opens it for an unpaid order. */
    private static Intent payCentre(String gid, String group, String title, String num) {
        // coinNum is always "0" here. groupType may be null, as it is for the plain card order in
        // the first test.
        return new Intent(Screens.app(), SelectPaySpellActivity.class).putExtra("goodsId", gid).putExtra("coinNum", "0")
                .putExtra("groupType", group).putExtra("title", title).putExtra("orderNum", num);
    }

    /** Paying an unpaid order again with Alipay: the same order is sent to Alipay, which answers unpaid. */
    @Test
    public void repayingKeepsTheSameOrderUnpaid() throws Exception {
        String num = ShopSession.order("12", "unionpay", 0);
        SelectPaySpellActivity screen = Screens.start(payCentre("12", null, "在线学习卡（年卡）", num));
        Screens.tap(screen, R.id.rl_pay_zhifubao);
        assertTrue(Screens.await(() -> ShopSession.dialogMessage() != null));
        assertEquals("您有未支付的订单： \n在线学习卡（年卡）", ShopSession.dialogMessage());
        // Paying again reuses the order number instead of creating a second order. Only the method
        // changes from unionpay to alipay, and the status stays 未支付.
        assertEquals(1, backend.backend.orders("tz1000").size());
        assertEquals("alipay", backend.backend.order(num).method);
        assertEquals("未支付", backend.backend.order(num).status);
    }

    /** A group order paid through Alipay goes to the group page and tells the caller (result 22). */
    @Test
    public void paidGroupOrderOpensTheGroupPage() throws Exception {
        String num = ShopSession.order("41", "alipay", 0);
        PayTask.result = "resultStatus={9000};memo={};result={}";
        // A groupType of "3" with a paid Alipay answer must lead to SpellGroupSuccessActivity
        // instead of the plain result screen.
        SelectPaySpellActivity screen = Screens.start(payCentre("41", "3", "拼团·在线学习卡（年卡）", num));
        Screens.tap(screen, R.id.rl_pay_zhifubao);
        Intent next = Screens.awaitNextStarted();
        assertEquals(SpellGroupSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(num, next.getStringExtra("spell_ddno"));
        // Result code 22 is what the screen leaves for the activity that started it after a paid
        // group order.
        assertEquals(22, org.robolectric.Shadows.shadowOf(screen).getResultCode());
        assertEquals("已支付", backend.backend.order(num).status);
    }
}
