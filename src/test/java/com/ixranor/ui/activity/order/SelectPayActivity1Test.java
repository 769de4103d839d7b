/*
 * Tests the payment method screen for learning cards and time packages under Robolectric. Each
 * test logs in as tz1000, builds the launch intent with payIntent and taps one payment row. It
 * then checks the next screen, the dialog message read through ShopSession, toasts, and the order
 * and user records in the rule's backend. Answers from Alipay and UnionPay come from the static
 * fields PayTask.result and UPPayAssistEx.result. Tests overwrite those fields, so the values
 * captured when the class loaded are written back after every test.
 */
package com.ixranor.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ShopSession;
import com.ixranor.bean.CardBean;
import com.ixranor.ui.activity.home.PayresultActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.utils.SPUtil;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SelectPayActivity1Test {
    /**
     * Read once when the class loads, before any test assigns to these fields, so they hold the
     * unpaid defaults that restoreBilling puts back.
     */
    private static final String ALIPAY_DEFAULT = PayTask.result, UNIONPAY_DEFAULT = UPPayAssistEx.result;

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void login() throws Exception {
        LoggedIn.as("tz1000");
    }

    @After
    public void restoreBilling() {
        // Without this reset, the paid answers set in paidBillingAnswersReachThePaidResult would
        // stay in the static fields for every test that runs after it in the same JVM.
        PayTask.result = ALIPAY_DEFAULT;
        UPPayAssistEx.result = UNIONPAY_DEFAULT;
    }

    /** As LearnOrderActivity opens it for its selected card (request 119). */
    public static Intent payIntent(String id, String title, String price, String coins) {
        CardBean card = new CardBean();
        card.card_class = card.bind_goods = id;
        card.title = title;
        card.price = price;
        card.is_spend = "yes";
        // goToType defaults to learnCard; a caller's later putExtra replaces it, as the logged-out
        // test does. The (String) cast on null selects the String overload of putExtra, because a
        // bare null would be ambiguous.
        return new Intent(Screens.app(), SelectPayActivity1.class).putExtra("cardBean", card).putExtra("coinNum", coins)
                .putExtra("goToType", "learnCard").putExtra("promo_code", (String) null).putExtra("promo_num", "0");
    }

    private Backend.Order onlyOrder() {
        // The size check runs on every call, so each use also proves that no second order was
        // created.
        assertEquals(1, backend.backend.orders("tz1000").size());
        return backend.backend.orders("tz1000").get(0);
    }

    /** Alipay: the order is created, Alipay answers unpaid, and the unpaid-order dialog comes up. */
    @Test
    public void alipayCreatesOrderThatStaysUnpaid() {
        // With 0 coins, the order amount is the full price of 698.
        SelectPayActivity1 screen = Screens.start(payIntent("12", "在线学习卡（年卡）", "698", "0"));
        Screens.tap(screen, R.id.rl_pay_zhifubao);
        assertTrue(Screens.await(() -> ShopSession.dialogMessage() != null));
        assertEquals("您有未支付的订单： \n在线学习卡（年卡）", ShopSession.dialogMessage());
        // The default Alipay answer is handled as a cancellation, shown as the toast "您取消了支付". The
        // order stays 未支付.
        assertEquals("您取消了支付", ShadowToast.getTextOfLatestToast());
        assertEquals("未支付", onlyOrder().status);
        assertEquals("alipay", onlyOrder().method);
        assertEquals(698, onlyOrder().amount());
    }

    /** UnionPay answers cancel: the dialog's 取消订单 cancels the order and gives the coins back. */
    @Test
    public void unionPayCancelThenCancelOrderReturnsCoins() {
        // 30 coins against a price of 698 give an order of 668 (698 − 30). The balance drops from
        // 50 to 20 when the order is created, and the cancel at the end gives those 30 coins back.
        SelectPayActivity1 screen = Screens.start(payIntent("12", "在线学习卡（年卡）", "698", "30"));
        Screens.tap(screen, R.id.rl_pay_yinlian);
        assertTrue(Screens.await(() -> ShopSession.dialogMessage() != null));
        assertEquals(668, onlyOrder().amount());
        assertEquals(20, backend.backend.user("tz1000").coins);
        // Cancelling goes through the server, so the test waits for the status 已取消 before it
        // checks that the balance is back to 50.
        ShopSession.tapDialog(R.id.btn_one2one_cancel);
        assertTrue(Screens.await(() -> onlyOrder().status.equals("已取消")));
        assertEquals(50, backend.backend.user("tz1000").coins);
    }

    /** Coins covering the whole price: the backend answers 1006 and the paid result screen opens, no billing SDK. */
    @Test
    public void coinsCoveringThePricePayAtOnce() {
        // vipEnd is read before paying so the extension can be checked as an offset.
        long vipEnd = backend.backend.user("tz1000").vipEnd;
        // A price of 9 with 9 coins leaves 0 to pay. The tapped row is WeChat, yet the paid result
        // screen is expected directly.
        SelectPayActivity1 screen = Screens.start(payIntent("13", "在线学习卡（7天体验）", "9", "9"));
        Screens.tap(screen, R.id.rl_pay_weixin);
        Intent next = Screens.awaitNextStarted();
        assertEquals(PayresultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("在线学习卡（7天体验）", next.getStringExtra("card"));
        assertEquals("9", next.getStringExtra("amount"));
        assertEquals("已支付", onlyOrder().status);
        // 50 − 9 = 41 coins left.
        assertEquals(41, backend.backend.user("tz1000").coins);
        // Seven days are added as 7 × 86400 = 604800, so vipEnd counts seconds.
        assertEquals(vipEnd + 7 * 86400L, backend.backend.user("tz1000").vipEnd);
    }

    /** Paid answers of Alipay and UnionPay: the app asks the server, which has the provider's notice, and shows the paid result. */
    @Test
    public void paidBillingAnswersReachThePaidResult() {
        // A resultStatus of 9000 is the Alipay answer this test treats as paid. Later tests get
        // the unpaid default back from restoreBilling.
        PayTask.result = "resultStatus={9000};memo={};result={}";
        SelectPayActivity1 screen = Screens.start(payIntent("12", "在线学习卡（年卡）", "698", "0"));
        Screens.tap(screen, R.id.rl_pay_zhifubao);
        Intent next = Screens.awaitNextStarted();
        assertEquals(PayresultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("698", next.getStringExtra("amount"));
        // On this path the card extra carries the payment method name. On the coins-only path it
        // carries the card title.
        assertEquals("alipay", next.getStringExtra("card"));
        assertEquals("已支付", onlyOrder().status);

        UPPayAssistEx.result = "success";
        // Lets the work left over from the first payment run before the same screen is tapped a
        // second time.
        Screens.idle();
        Screens.tap(screen, R.id.rl_pay_yinlian);
        next = Screens.awaitNextStarted();
        assertEquals(PayresultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("unionpay", next.getStringExtra("card"));
        // Two orders now exist, one for each provider, and every one of them must be paid.
        assertTrue(backend.backend.orders("tz1000").stream().allMatch(o -> o.status.equals("已支付")));
    }

    /** Logged out, a method opens the login screen and no order is made; time packages offer no cash on delivery. */
    @Test
    public void loggedOutGoesToLoginAndTimeHasNoCashOnDelivery() {
        // With islanding set to false, the screen treats the user as logged out even though
        // LoggedIn.as ran before the test.
        SPUtil.saveBooleanData(Screens.app(), "islanding", false);
        // The learnTime type replaces learnCard and must hide the cash-on-delivery row.
        SelectPayActivity1 screen = Screens.start(payIntent("31", "作业辅导·小学 300分钟", "199", "0").putExtra("goToType", "learnTime"));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.rl_pay_huodao).getVisibility());
        Screens.tap(screen, R.id.rl_pay_zhifubao);
        // The login screen is read without waiting, so it must be started at tap time.
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The wait's result is ignored. It only gives any asynchronous order request time to
        // arrive before the next line asserts that none did.
        Screens.await(() -> !backend.backend.orders("tz1000").isEmpty());
        assertTrue(backend.backend.orders("tz1000").isEmpty());
        assertNull(ShopSession.dialogMessage());
    }
}
