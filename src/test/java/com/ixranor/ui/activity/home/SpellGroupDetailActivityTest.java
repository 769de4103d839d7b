/*
 * Checks the group-buy order detail screen, opened by the order number in spell_ddno: an open
 * group shows how many members are still needed and the invite button, and a full group shows as
 * formed. Orders are first placed on the stubbed backend, through ShopSession.order or by posting
 * to the payment address directly, after giving each paying user enough coins.
 */
package com.ixranor.ui.activity.home;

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
public class SpellGroupDetailActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private static SpellGroupDetailActivity open(String num) {
        return Screens.start(new Intent(Screens.app(), SpellGroupDetailActivity.class).putExtra("spell_ddno", num));
    }

    private static String text(SpellGroupDetailActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** An open group: people still needed, the invite button, and the order's amounts. */
    @Test
    public void openGroupShowsWhoIsMissing() throws Exception {
        LoggedIn.as("tz1000");
        // 1000 coins cover the 398 order, so it is paid wholly in coins and 0.00 is left to pay.
        backend.backend.user("tz1000").coins = 1000;
        // Places a group order for goods 41 and returns its order number.
        String num = ShopSession.order("41", "alipay", 398);
        SpellGroupDetailActivity screen = open(num);
        // The detail loads asynchronously; 拼团中 marks the group as still open.
        assertTrue(Screens.await(() -> text(screen, R.id.tv_order_state).equals("拼团中")));
        // Two more members are needed after the leader's payment.
        assertEquals("2", text(screen, R.id.tv_spell_peoples));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bt_invite_spell).getVisibility());
        assertEquals("拼团·在线学习卡（年卡）", text(screen, R.id.tv_detail_title));
        // tv_coin_pay shows the coins paid as money with two decimals.
        assertEquals("¥ 398.00", text(screen, R.id.tv_coin_pay));
        assertEquals("¥ 0.00", text(screen, R.id.tv_pay_money));
    }

    /** Once the last member pays, the group shows as formed, without the invite button or countdown. */
    @Test
    public void fullGroupShowsFormed() throws Exception {
        LoggedIn.as("demo_account");
        backend.backend.user("demo_account").coins = 1000;
        // demo_account opens the group; this post carries group_type 2 and no orderNum.
        String lead = LoggedIn.post("https://m.payshop.example/api/app_pay.php", "goods", "41", "method", "alipay", "spend", "398", "group_type", "2");
        // Cuts order_num out of the JSON answer with a regex; \w+ matches only letters, digits and
        // underscores.
        String leadNum = lead.replaceAll(".*\"order_num\":\"(\\w+)\".*", "$1");
        LoggedIn.as("tz1000");
        backend.backend.user("tz1000").coins = 1000;
        // Passing the leader's orderNum adds tz1000 to that group; after this payment the group
        // reads as formed.
        LoggedIn.post("https://m.payshop.example/api/app_pay.php", "goods", "41", "method", "alipay", "spend", "398", "orderNum", leadNum);
        // The detail is opened by the leader's order number, not the member's.
        SpellGroupDetailActivity screen = open(leadNum);
        assertTrue(Screens.await(() -> text(screen, R.id.tv_order_state).equals("拼团成功")));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_spell_success).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_zutuan_success).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.bt_invite_spell).getVisibility());
        // No countdown is shown once the group is formed.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_count_time).getVisibility());
    }
}
