/*
 * Tests the learn-time order page: the deductions with submit, and re-paying an unpaid order from
 * a dialog. open builds the card as the buy screen passes it, calls the static loadUrl from a
 * plain host activity, and starts the intent that call recorded. The UnionPay stub answer is a
 * static shared by all tests. It is saved when the class loads and put back after each test, so a
 * "success" set in one test does not leak into the others.
 */
package com.ixranor.ui.activity.live.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ShopSession;
import com.ixranor.bean.CardBean;
import com.ixranor.ui.activity.home.PayresultActivity;
import com.ixranor.ui.activity.order.SelectPayActivity1;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LearnTimeOrderActivityTest {
    /**
     * Captured before any test changes the static.
     */
    private static final String UNIONPAY_DEFAULT = UPPayAssistEx.result;

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void login() throws Exception {
        LoggedIn.as("tz1000");
    }

    @After
    public void restoreBilling() {
        UPPayAssistEx.result = UNIONPAY_DEFAULT;
    }

    /** As LearnTimeBuyActivity opens it for the primary 300-minute package (the card as pay_info.php lists it). */
    private static LearnTimeOrderActivity open() {
        CardBean card = new CardBean();
        // card_class and bind_goods both get "31", the same package the buy screen's first choice
        // passes.
        card.card_class = card.bind_goods = "31";
        card.price = "199";
        card.tutor_time = "300";
        card.grade_type = "1";
        card.is_spend = "yes";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LearnTimeOrderActivity.loadUrl(caller, card, "learnTime");
        // loadUrl only records a start on the host; the test starts that intent as the real
        // screen.
        LearnTimeOrderActivity screen = Screens.start(Screens.awaitNextStarted());
        shadowOf(caller).getNextStartedActivityForResult(); // Robolectric lists each start twice; drop the other copy
        // The package price appearing is the sign the page has finished loading.
        assertTrue(Screens.await(() -> text(screen, R.id.tv_learntime_price).equals("¥199元")));
        return screen;
    }

    private static String text(LearnTimeOrderActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The package with grade and minutes; the coupon applies at once, coins on choice; submit opens the methods. */
    @Test
    public void deductionsThenSubmit() {
        // Gives the user coupon "9001" worth 30 before the page loads, so the page offers it.
        backend.backend.user("tz1000").coupons.put("9001", 30);
        LearnTimeOrderActivity screen = open();
        assertEquals("产品名称：作业辅导·小学 300分钟", text(screen, R.id.tv_learntime_title));
        assertEquals("小", text(screen, R.id.tv_learntime_grade));
        assertEquals("300分钟", text(screen, R.id.tv_learntime_finaltime));
        assertEquals("您拥有一张优惠券¥30", text(screen, R.id.tv_learntime_promo));
        // Worked example: 199 minus the 30 coupon gives 169, applied without any tap.
        assertEquals("总计：¥169元", text(screen, R.id.tv_learntime_finalprice));
        Screens.tap(screen, R.id.cb_learntime);
        // Ticking the coin box takes off 50 more: 169 - 50 = 119, and coinNum below carries that
        // 50.
        assertEquals("总计：¥119元", text(screen, R.id.tv_learntime_finalprice));
        Screens.tap(screen, R.id.tv_learntime_submitorder);
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        assertTrue(Screens.await(() -> (next[0] = shadowOf(screen).getNextStartedActivityForResult()) != null));
        assertEquals(SelectPayActivity1.class.getName(), next[0].intent.getComponent().getClassName());
        // The test expects the request code to be 119, the same number as the total.
        assertEquals(119, next[0].requestCode);
        assertEquals("50", next[0].intent.getStringExtra("coinNum"));
        assertEquals("9001", next[0].intent.getStringExtra("promo_code"));
        assertEquals("learnTime", next[0].intent.getStringExtra("goToType"));
    }

    /** An unpaid order is offered again; "去支付" re-pays it with its own method, here UnionPay answering paid. */
    @Test
    public void unpaidOrderRepaidFromTheDialog() throws Exception {
        // Creates a UnionPay order for package "31" and keeps its number, so the page finds it as
        // unpaid when it opens.
        String num = ShopSession.order("31", "unionpay", 0);
        UPPayAssistEx.result = "success";
        open();
        assertTrue(Screens.await(() -> ShopSession.dialogMessage() != null && ShopSession.dialogMessage().startsWith("您有未支付的订单")));
        // The positive button pays with the order's own method, which here is the stub answering
        // "success".
        ShopSession.tapDialog(R.id.btn_one2one_positive);
        Intent next = Screens.awaitNextStarted();
        assertEquals(PayresultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("unionpay", next.getStringExtra("card"));
        assertEquals("已支付", backend.backend.order(num).status);
        // The package's 300 minutes are added to the 600 the test expects the user to start with.
        assertEquals(600 + 300, backend.backend.user("tz1000").tutorMinutes);
    }
}
