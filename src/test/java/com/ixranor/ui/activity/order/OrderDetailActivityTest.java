/*
 * Robolectric tests for the cash-on-delivery order form, reached the way a user gets there. open()
 * starts SelectPayActivity1 for the physical card at 698 with the given coins and coupon, taps the
 * cash-on-delivery row and starts the form that tap opened. The tests cover the full form with a
 * region picked on the wheels, the amount due as quantity and discounts change, and the order in
 * which submit checks its fields.
 */
package com.ixranor.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.bean.OrderDataBean;
import com.ixranor.lib.kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** Cash on delivery as SelectPayActivity1 opens it for the physical card, with the given coins and coupon. */
    @Before
    public void login() throws Exception {
        // Logs in before each test.
        LoggedIn.as("tz1000");
    }

    private OrderDetailActivity open(String coins, String promoNum) {
        SelectPayActivity1 pay = Screens.start(SelectPayActivity1Test.payIntent("51", "学习卡实体卡（货到付款）", "698", coins)
                .putExtra("promo_num", promoNum));
        // Tapping cash on delivery records the form's intent; the next line starts it.
        Screens.tap(pay, R.id.rl_pay_huodao);
        return Screens.start(Screens.awaitNextStarted());
    }

    private static void type(OrderDetailActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String total(OrderDetailActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_all_price)).getText().toString();
    }

    /** The form with an address picked on the wheels goes to the order confirmation with the amount due. */
    @Test
    public void filledFormGoesToConfirmation() {
        OrderDetailActivity screen = open("0", "0");
        // No coins or coupon: one card at 698.
        assertEquals("应付698元", total(screen));
        // Sets the quantity to two, which doubles the amount later sent on.
        Screens.tap(screen, R.id.tv_number_two);
        type(screen, R.id.et_order_name, "张三");
        type(screen, R.id.et_order_phone, "13800000009");
        type(screen, R.id.et_order_detail, "科技园1号");
        Screens.tap(screen, R.id.tv_order_province);
        // The region picker is the latest dialog; each wheel is set to its second entry.
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.id_province)).setCurrentItem(1);
        ((WheelView) wheels.findViewById(R.id.id_city)).setCurrentItem(1);
        ((WheelView) wheels.findViewById(R.id.id_district)).setCurrentItem(1);
        wheels.findViewById(R.id.btn_confirm).performClick();
        assertEquals("广东省,深圳市,福田区", ((TextView) screen.findViewById(R.id.tv_order_province)).getText().toString());
        Screens.tap(screen, R.id.btn_submit);
        Intent next = Screens.awaitNextStarted();
        assertEquals(OrderNewsActivity.class.getName(), next.getComponent().getClassName());
        // Two cards at 698 each: 2 × 698 = 1396.
        assertEquals("应付1396元", next.getStringExtra("price"));
        OrderDataBean data = (OrderDataBean) next.getSerializableExtra("order_data");
        // The quantity travels as the string "2".
        assertEquals("2", data.cardNumber);
        assertEquals("51", data.cardType);
        assertEquals("广东省,深圳市,福田区", data.cardProvince);
    }

    /** Quantity times price, less the coins and the coupon; never below 0 and never fewer than one card. */
    @Test
    public void amountDueRules() {
        OrderDetailActivity screen = open("50", "100");
        // 698 − 50 coins − 100 coupon = 548.
        assertEquals("应付548元", total(screen));
        Screens.tap(screen, R.id.btn_order_reduce);
        // At one card, reducing is refused with a toast.
        assertEquals("亲，不能再减了 ", ShadowToast.getTextOfLatestToast());
        Screens.tap(screen, R.id.btn_order_add);
        // Two cards: 1396 − 50 − 100 = 1246.
        assertEquals("应付1246元", total(screen));
        screen = open("0", "100");
        // 698 − 100 = 598.
        assertEquals("应付598元", total(screen));
        screen = open("0", "1000");
        // 698 − 1000 is negative, so the amount shows as 0, written with spaces around it.
        assertEquals("应付 0 元", total(screen));
    }

    /** Submitting checks name, an 11-digit phone, region and address, in that order. */
    @Test
    public void submitNeedsEveryField() {
        OrderDetailActivity screen = open("0", "0");
        Screens.tap(screen, R.id.btn_submit);
        // With nothing filled in, the name is checked first.
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_order_name, "张三");
        // Ten digits fail the 11-digit phone check.
        type(screen, R.id.et_order_phone, "1380000000");
        Screens.tap(screen, R.id.btn_submit);
        assertEquals("请输入11位有效手机号", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_order_phone, "13800000009");
        Screens.tap(screen, R.id.btn_submit);
        assertEquals("请输入省市", ShadowToast.getTextOfLatestToast());
        // open() has already taken the form's own intent, so a null here means no failed submit
        // started a screen.
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
    }

}
