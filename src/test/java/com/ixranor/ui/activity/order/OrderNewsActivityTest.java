/*
 * Tests the cash-on-delivery confirmation screen under Robolectric, with tz1000 logged in before
 * each test. confirm fills the OrderDataBean instance and builds the launch intent. Each test
 * starts the screen from that intent and taps submit. The first test expects the success screen
 * and an order in the rule's backend; the second expects a refusal toast and no order. The phone
 * number is the only input that differs between the two paths.
 */
package com.ixranor.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.bean.OrderDataBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class OrderNewsActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void login() throws Exception {
        LoggedIn.as("tz1000");
    }

    /** As OrderDetailActivity opens it once the cash-on-delivery form is filled. */
    private static Intent confirm(String phone) {
        // The getInstance() object is filled here and then passed whole as the order_data extra,
        // so the screen reads these exact field values.
        OrderDataBean data = OrderDataBean.getInstance();
        data.title = "学习卡实体卡（货到付款）";
        data.cardType = "51";
        data.cardNumber = "2";
        data.cardName = "张三";
        data.cardPhone = phone;
        data.cardProvince = "广东省,深圳市,福田区";
        data.cardDetail = "科技园1号";
        // The price extra "应付1346元" is shown with 您 in front of it and becomes the recorded amount
        // 1346. The coinNum of 50 is what takes the user's balance to 0 in the first test.
        return new Intent(Screens.app(), OrderNewsActivity.class).putExtra("order_data", data).putExtra("coinNum", "50")
                .putExtra("promo_code", "").putExtra("price", "应付1346元");
    }

    /** Confirming places the cash-on-delivery order with the address and coins, then shows the success page. */
    @Test
    public void confirmPlacesTheOrder() {
        // This number is accepted. The shown texts must include "2张" built from cardNumber "2",
        // and an address that joins province and detail with no separator.
        OrderNewsActivity screen = Screens.start(confirm("13800000009"));
        assertTrue(Screens.texts(screen).containsAll(java.util.List.of("学习卡实体卡（货到付款）", "商品数量：2张", "收货人：张三",
                "手机号码：13800000009", "收货地址：广东省,深圳市,福田区科技园1号", "您应付1346元")));
        Screens.tap(screen, R.id.btn_order_submit);
        assertEquals(OrderSuccessActivity.class.getName(), Screens.awaitNextStarted().getComponent().getClassName());
        Backend.Order order = backend.backend.orders("tz1000").get(0);
        assertEquals("货到付款", order.status);
        assertEquals(2, order.qty);
        assertEquals(1346, order.amount());
        // The shipping "city" entry holds the whole comma-joined province string, not only the
        // city part.
        assertEquals("广东省,深圳市,福田区", order.shipping.get("city"));
        assertEquals(0, backend.backend.user("tz1000").coins);
        // After starting the success page, the confirmation screen must finish, so back does not
        // return to it.
        assertTrue(screen.isFinishing());
    }

    /** The server's refusal is shown and nothing is ordered. */
    @Test
    public void refusalIsShown() {
        // The data is the same except that the phone begins with 2, which the server refuses with
        // "手机号码不正确".
        OrderNewsActivity screen = Screens.start(confirm("23800000009"));
        Screens.tap(screen, R.id.btn_order_submit);
        // The refusal arrives asynchronously, so the test waits for any toast before comparing its
        // text.
        assertTrue(Screens.await(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        // A refused confirmation must leave the backend with no order for the user.
        assertTrue(backend.backend.orders("tz1000").isEmpty());
    }
}
