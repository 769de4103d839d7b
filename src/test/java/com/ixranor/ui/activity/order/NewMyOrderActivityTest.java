/*
 * Robolectric tests for the user's order list. Each test logs in as tz1000 and places orders
 * through ShopSession.order or a direct card-order post. open() then waits for the list to show
 * exactly that many rows, and tapRow() clicks a row by adapter position. The tests check which
 * screen a row starts and the extras it carries, which depend on the paid state and the keyword in
 * the title.
 */
package com.ixranor.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ShopSession;
import com.ixranor.ui.activity.home.SpellGroupDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NewMyOrderActivityTest {
    /**
     * An instance rule, applied around each test.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void login() throws Exception {
        LoggedIn.as("tz1000");
    }

    /** As PayresultActivity's "my orders" opens it; waits until the list shows the given number of rows. */
    private static NewMyOrderActivity open(int rows) {
        NewMyOrderActivity screen = Screens.start(new Intent(Screens.app(), NewMyOrderActivity.class));
        RecyclerView list = screen.findViewById(R.id.rv_myorder_record);
        // Exactly this many rows, so every row is laid out when tapRow looks up its holder.
        assertTrue(Screens.await(() -> list.getChildCount() == rows));
        return screen;
    }

    /**
     * findViewHolderForAdapterPosition finds only rows that are laid out; open() has waited for
     * all of them.
     */
    private static void tapRow(NewMyOrderActivity screen, int position) {
        ((RecyclerView) screen.findViewById(R.id.rv_myorder_record)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Orders are listed newest first; a paid one opens its detail, an unpaid one the pay centre for that order. */
    @Test
    public void paidOpensDetailUnpaidOpensPayment() throws Exception {
        // The last argument is the coins spent: 0 leaves the year card's 698 to pay, so it stays
        // unpaid, while 9 covers the trial card and leaves "实付：¥ 0".
        String unpaid = ShopSession.order("12", "alipay", 0);
        String paid = ShopSession.order("13", "wechat", 9);
        NewMyOrderActivity screen = open(2);
        assertTrue(Screens.texts(screen).containsAll(java.util.List.of("在线学习卡（7天体验）", "已支付", "实付：¥ 0", "未支付", "实付：¥ 698")));
        // Row 0 is the newer, paid order.
        tapRow(screen, 0);
        Intent next = Screens.awaitNextStarted();
        assertEquals(NewMyOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(paid, next.getStringExtra("out_trade"));
        assertEquals("online", next.getStringExtra("method"));
        assertEquals("1", next.getStringExtra("type"));
        tapRow(screen, 1);
        // Unpaid orders go to the pay screen with startActivityForResult and request code 1.
        ShadowActivity.IntentForResult pay = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SelectPaySpellActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(1, pay.requestCode);
        assertEquals(unpaid, pay.intent.getStringExtra("orderNum"));
        assertEquals("12", pay.intent.getStringExtra("goodsId"));
        assertEquals("在线学习卡（年卡）", pay.intent.getStringExtra("title"));
    }

    /** The title's keyword picks the route: group orders their group page, tutoring type 3, delivery orders "daofu". */
    @Test
    public void titleKeywordsPickTheRoute() throws Exception {
        // Enough coins for the 398 and 199 spent by the two orders below.
        backend.backend.user("tz1000").coins = 1000;
        String group = ShopSession.order("41", "alipay", 398);
        String tutoring = ShopSession.order("31", "alipay", 199);
        // A physical card order with an address, placed last, so it is row 0.
        LoggedIn.post("https://www.shop-portal.example/online/app_order_card.php", "card", "51", "number", "1", "spend", "0",
                "real_name", "张三", "tel", "13800000009", "city", "北京市", "address", "东城区1号");
        NewMyOrderActivity screen = open(3);
        tapRow(screen, 0);
        // The delivery order opens with method "daofu".
        assertEquals("daofu", Screens.awaitNextStarted().getStringExtra("method"));
        tapRow(screen, 1);
        Intent next = Screens.awaitNextStarted();
        assertEquals("3", next.getStringExtra("type"));
        assertEquals(tutoring, next.getStringExtra("out_trade"));
        // The group order, placed first, is the last row.
        tapRow(screen, 2);
        next = Screens.awaitNextStarted();
        assertEquals(SpellGroupDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(group, next.getStringExtra("spell_ddno"));
    }
}
