/*
 * Drives the learning-card order screen, opened without extras, against the stubbed backend. It
 * checks the coin and coupon deductions on the shown price, the extras handed to the
 * payment-method picker, and the login prompt for a signed-out user. Each test signs in or not,
 * opens the screen, waits for the asynchronous load, then taps check boxes or grid items and reads
 * text views through text.
 */
package com.ixranor.ui.activity.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ShopSession;
import com.ixranor.bean.CardBean;
import com.ixranor.ui.activity.order.SelectPayActivity1;
import com.ixranor.ui.activity.reglogin.LoginActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LearnOrderActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Runs before each test, so the first pay tap in a test is not measured against the time of a
     * tap from an earlier test.
     */
    @Before
    public void resetDoubleTapGuard() {
        // the pay button's double-tap guard keeps its last tap time across tests
        Screens.noEarlierTap();
    }

    /**
     * Reads a TextView by id; the cast throws ClassCastException if the id names another kind of
     * view.
     */
    private static String text(LearnOrderActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** As BuyGoldCardActivity embeds it (no extras). */
    private static LearnOrderActivity open() {
        return Screens.start(new Intent(Screens.app(), LearnOrderActivity.class));
    }

    /** The first card is offered with the user's coins; using them lowers the price, and paying opens the method picker. */
    @Test
    public void coinsLowerThePriceAndPayOpensMethods() throws Exception {
        LoggedIn.as("tz1000");
        LearnOrderActivity screen = open();
        // The coin row is filled only after the backend answers, hence the wait; tz1000 is offered
        // 50 coins here.
        assertTrue(Screens.await(() -> text(screen, R.id.tv_learntime_number).equals("使用同币抵扣：50个")));
        assertEquals("¥ 698", text(screen, R.id.tv_pay_price));
        Screens.tap(screen, R.id.cb_learntime);
        // Checking the coin box takes the 50 coins off: 698 - 50 = 648.
        assertEquals("¥ 648", text(screen, R.id.tv_pay_price));
        Screens.tap(screen, R.id.bt_huawei_pay);
        // A one-element array lets the lambda below keep the intent it found, since a lambda
        // cannot assign a local variable.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        assertTrue(Screens.await(() -> (next[0] = shadowOf(screen).getNextStartedActivityForResult()) != null));
        assertEquals(SelectPayActivity1.class.getName(), next[0].intent.getComponent().getClassName());
        // The picker's answer comes back to the screen's onActivityResult under this request code.
        assertEquals(119, next[0].requestCode);
        assertEquals("12", ((CardBean) next[0].intent.getSerializableExtra("cardBean")).card_class);
        // coinNum carries the coins used, as a string, matching the 50 deducted above.
        assertEquals("50", next[0].intent.getStringExtra("coinNum"));
        assertEquals("learnCard", next[0].intent.getStringExtra("goToType"));
    }

    /** Price minus coins minus coupon, never below zero; choosing another card clears both deductions. */
    @Test
    public void coinsAndCouponArithmetic() throws Exception {
        LoggedIn.as("tz1000");
        // Gives tz1000 one coupon worth 100 under the key 9001, which is what makes the coupon row
        // appear.
        backend.backend.user("tz1000").coupons.put("9001", 100);
        LearnOrderActivity screen = open();
        assertTrue(Screens.await(() -> screen.findViewById(R.id.ll_learntime_promo).getVisibility() == View.VISIBLE));
        assertEquals("您拥有一张优惠券：¥100", text(screen, R.id.tv_learntime_promo));
        Screens.tap(screen, R.id.cb_learntime);
        Screens.tap(screen, R.id.cb_learn_promo);
        // Both deductions on the first card: 698 - 50 - 100 = 548.
        assertEquals("¥ 548", text(screen, R.id.tv_pay_price));
        GridView cards = screen.findViewById(R.id.gv_card_type);
        // A null view is enough here; choosing position 1 clears both boxes, so the price is that
        // card's full 9.
        cards.performItemClick(null, 1, 0);
        assertEquals("¥ 9", text(screen, R.id.tv_pay_price));
        // The coin offer is recomputed for the newly chosen card.
        assertTrue(Screens.await(() -> text(screen, R.id.tv_learntime_number).equals("使用同币抵扣：9个")));
        Screens.tap(screen, R.id.cb_learntime);
        // Coins only: 9 - 9 = 0.
        assertEquals("¥ 0", text(screen, R.id.tv_pay_price));
        Screens.tap(screen, R.id.cb_learn_promo);
        // Adding the 100 coupon would go below zero, but the price stays at 0.
        assertEquals("¥ 0", text(screen, R.id.tv_pay_price));
        Screens.tap(screen, R.id.cb_learntime);
        // Unchecking coins leaves only the coupon, 9 - 100, still held at 0.
        assertEquals("¥ 0", text(screen, R.id.tv_pay_price));
    }

    /** Logged out: the checkout answer's login message leads to the login screen. */
    @Test
    public void loggedOutIsSentToLogin() {
        // Without a LoggedIn.as call the checkout answer carries a login message, which the screen
        // shows in a dialog.
        LearnOrderActivity screen = open();
        assertTrue(Screens.await(() -> "请您登陆后再进行操作!".equals(ShopSession.dialogMessage())));
        // The coin row stays hidden for a signed-out user.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_learntime_number).getVisibility());
        // The dialog's positive button opens the login screen for a result.
        ShopSession.tapDialog(R.id.btn_one2one_positive);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
