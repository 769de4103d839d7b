/*
 * Opens the card shop through LearnOrderActivity.startSelf as a logged-in user and walks through
 * it. The shop has two pages with diamond first, and the gold tab switches pages. The first gold
 * card goes to SelectPayActivity1 and, with the payment SDK's static result stubbed to success, on
 * to PayresultActivity. Reopening afterwards checks that the shop then starts on the gold page.
 */
package com.ixranor.ui.activity.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.bean.CardBean;
import com.ixranor.ui.activity.home.PayresultActivity;
import com.ixranor.ui.activity.order.SelectPayActivity1;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BuyGoldCardActivityTest {
    /**
     * Keeps the SDK's default result so the test can put it back after stubbing a paid reply.
     */
    private static final String ALIPAY_DEFAULT = PayTask.result;

    @Rule
    public BackendRule backend = new BackendRule();

    /** The shop as LearnOrderActivity.startSelf opens it, once card_show.php has set its pages. */
    private static BuyGoldCardActivity openShop() {
        // startSelf needs an Activity to start from; a bare, fully set-up one is enough.
        LearnOrderActivity.startSelf(Robolectric.buildActivity(Activity.class).setup().get());
        BuyGoldCardActivity screen = Screens.start(Screens.awaitNextStarted());
        // The pager's adapter is set only after the card_show.php reply, so a null adapter means
        // the shop is not ready yet.
        assertTrue(Screens.await(() -> ((ViewPager) screen.findViewById(R.id.vp_card)).getAdapter() != null));
        return screen;
    }

    /**
     * LearnOrderActivity.startSelf, the shop entry of ≈30 callers, opens the container: card_show.php offers both kinds,
     * the diamond page first; the gold tab turns the page, and the card picked there goes on to the pay methods. Once
     * it is paid, the shop opens on the gold page (card_show's now "1").
     */
    @Test
    public void bothPagesDiamondFirstGoldCardGoesToPayAndAGoldMemberOpensOnGold() {
        LoggedIn.as("tz1000");
        Screens.noEarlierTap();
        BuyGoldCardActivity screen = openShop();
        ViewPager pager = screen.findViewById(R.id.vp_card);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(screen.findViewById(R.id.textview_buy_diamond).isSelected());
        Screens.tap(screen, R.id.textview_buy_goid);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(screen.findViewById(R.id.textview_buy_goid).isSelected());
        // The gold page is an embedded activity held by the screen's private manager field, read
        // by reflection under the id viewGoid.
        Activity gold = ((LocalActivityManager) ReflectionHelpers.getField(screen, "manager")).getActivity("viewGoid");
        assertTrue(Screens.await(() -> ((TextView) gold.findViewById(R.id.tv_pay_price)).getText().toString().equals("¥ 198")));
        GridView cards = gold.findViewById(R.id.gv_card_type);
        // The cell view comes straight from the adapter, so the click does not depend on the grid
        // having laid that cell out.
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        Screens.tap(gold, R.id.bt_huawei_pay);
        Intent next = Screens.awaitNextStarted();
        assertEquals(SelectPayActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals("21", ((CardBean) next.getSerializableExtra("cardBean")).card_class);

        PayTask.result = "resultStatus={9000};memo={};result={}";// billing set to paid, for this test alone
        try {
            Screens.tap(Screens.start(next), R.id.rl_pay_zhifubao);
            assertEquals(PayresultActivity.class.getName(), Screens.awaitNextStarted().getComponent().getClassName());
        } finally {
            // Restoring in finally stops a failed assertion from leaving the paid stub in place
            // for later tests.
            PayTask.result = ALIPAY_DEFAULT;
        }
        // The completed payment on the backend is what makes this second opening land on the gold
        // page.
        BuyGoldCardActivity again = openShop();
        assertEquals(1, ((ViewPager) again.findViewById(R.id.vp_card)).getCurrentItem());
        assertTrue(again.findViewById(R.id.textview_buy_goid).isSelected());
    }
}
