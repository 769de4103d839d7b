/*
 * Runs the live-class pay base through an empty subclass, calling allPay directly with a card, a
 * coin amount and the alipay method against the stub backend after logging in the demo account.
 * PayTask is a test stub whose static result string the tests set. Its starting value is saved and
 * put back after each test, so a paid answer set in one test does not carry into the next. pay
 * builds a fresh activity for each call and returns the screen the flow opens.
 */
package com.ixranor.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.bean.CardBean;
import com.ixranor.ui.activity.home.PayresultTwoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** BasePayTwoActivity, the live-class pay base, has no subclass in the app; a bare one runs its pay flow here. */
@RunWith(RobolectricTestRunner.class)
public class BasePayTwoActivityTest {
    /**
     * Read when the class loads, before any test has changed the static result.
     */
    private static final String ALIPAY_DEFAULT = PayTask.result;

    /**
     * Empty subclass so that Robolectric can build an activity that runs only the base class's
     * code.
     */
    public static class LiveClassPay extends BasePayTwoActivity {
    }

    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void login() throws Exception {
        LoggedIn.as("tz1000");
    }

    @After
    public void restoreBilling() {
        PayTask.result = ALIPAY_DEFAULT;
    }

    private static Intent pay(String spend) {
        CardBean card = new CardBean();
        card.card_class = "31";
        // A new activity per call, so the two calls in one test do not share pay state.
        Robolectric.buildActivity(LiveClassPay.class).setup().get().allPay(card, spend, null, "tz1000", "alipay");
        return Screens.awaitNextStarted();
    }

    /** Alipay answering unpaid, then paid: the sign-up result page reports failure, then success. */
    @Test
    public void alipayUnpaidThenPaid() {
        Intent next = pay("0");
        assertEquals(PayresultTwoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("failure", next.getStringExtra("isresult"));
        // The default stub result is not a paid one, so the first order, at index 0, stays unpaid.
        assertEquals("未支付", backend.backend.orders("tz1000").get(0).status);
        // Status 9000 is Alipay's success code, so the second order, at index 1, ends paid and the
        // result page reports success.
        PayTask.result = "resultStatus={9000};memo={};result={}";
        assertEquals("result", pay("0").getStringExtra("isresult"));
        assertEquals("已支付", backend.backend.orders("tz1000").get(1).status);
    }

    /** Coins covering the price: the server's 1006 answer shows its message in the result dialog, no result page. */
    @Test
    public void coinsCoveringThePriceShowTheResultDialog() {
        CardBean card = new CardBean();
        card.card_class = "13";
        // Nine coins for card class 13 cover the price in the stub, so the server settles the
        // order without Alipay.
        Robolectric.buildActivity(LiveClassPay.class).setup().get().allPay(card, "9", null, "tz1000", "alipay");
        // One-element array so the lambda can hand the found view back to the test.
        TextView[] result = new TextView[1];
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null
                && (result[0] = ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_result)) != null));
        assertEquals("支付成功", result[0].getText().toString());
        assertEquals("已支付", backend.backend.orders("tz1000").get(0).status);
    }
}
