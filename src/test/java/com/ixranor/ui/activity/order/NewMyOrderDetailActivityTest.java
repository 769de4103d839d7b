/*
 * Opens the order detail screen with the extras the order list passes for a paid online card. It
 * waits for the title to load and then checks the amounts, payment method, state and the hidden
 * logistics rows.
 */
package com.ixranor.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ShopSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewMyOrderDetailActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private static String text(NewMyOrderDetailActivity screen, int id) {
        // Reads the shown text of a TextView by id.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** An online card paid with coins, opened as the order list opens it: amounts, method and state, no logistics. */
    @Test
    public void showsThePaidOrder() throws Exception {
        LoggedIn.as("tz1000");
        // Nine coins cover the trial card, so the whole price is paid in coins.
        String num = ShopSession.order("13", "wechat", 9);
        NewMyOrderDetailActivity screen = Screens.start(new Intent(Screens.app(), NewMyOrderDetailActivity.class)
                .putExtra("title", "在线学习卡（7天体验）").putExtra("method", "online").putExtra("type", "1").putExtra("out_trade", num));
        // The detail loads asynchronously; the title shows when it has arrived.
        assertTrue(Screens.await(() -> text(screen, R.id.tv_detail_title).equals("在线学习卡（7天体验）")));
        assertEquals("¥ 9", text(screen, R.id.tv_detail_money));
        assertEquals("¥ 9", text(screen, R.id.tv_coin_pay));
        // Coins paid all 9, so the cash amount is 0.
        assertEquals("¥ 0", text(screen, R.id.tv_pay_money));
        assertEquals("coin", text(screen, R.id.tv_pay_method));
        assertEquals("已支付", text(screen, R.id.tv_order_state));
        // An online card has no shipping, so both logistics rows are gone.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_logistics_state).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_logistics_company).getVisibility());
    }
}
