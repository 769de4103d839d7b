package com.ixranor.ui.activity.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.bean.CardBean;
import com.ixranor.ui.activity.order.SelectPayActivity1;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.utils.SPUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GoidCardActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void resetDoubleTapGuard() {
        // the pay button's double-tap guard keeps its last tap time across tests
        Screens.noEarlierTap();
    }

    private static String price(GoidCardActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_pay_price)).getText().toString();
    }

    /** The gold card is offered at its price; paying opens the method picker for it. */
    @Test
    public void goldCardPayOpensMethods() throws Exception {
        LoggedIn.as("tz1000");
        GoidCardActivity screen = Screens.start(new Intent(Screens.app(), GoidCardActivity.class));
        assertTrue(Screens.await(() -> ((TextView) screen.findViewById(R.id.tv_learntime_number)).getText().toString().equals("使用同币抵扣：50个")));
        assertEquals("¥ 198", price(screen));
        Screens.tap(screen, R.id.bt_huawei_pay);
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        assertTrue(Screens.await(() -> (next[0] = shadowOf(screen).getNextStartedActivityForResult()) != null));
        assertEquals(SelectPayActivity1.class.getName(), next[0].intent.getComponent().getClassName());
        assertEquals("21", ((CardBean) next[0].intent.getSerializableExtra("cardBean")).card_class);
        assertEquals("0", next[0].intent.getStringExtra("coinNum"));
    }

    /** A session the server no longer knows: paying clears the local login flag and opens the login screen. */
    @Test
    public void expiredSessionPayGoesToLogin() throws Exception {
        LoggedIn.as("tz1000");
        SPUtil.saveStringData(Screens.app(), "PHPSESSID", "expired");
        GoidCardActivity screen = Screens.start(new Intent(Screens.app(), GoidCardActivity.class));
        assertTrue(Screens.await(() -> price(screen).equals("¥ 198")));
        Screens.tap(screen, R.id.bt_huawei_pay);
        Intent next = Screens.awaitNextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SPUtil.getBooleanData(Screens.app(), "islanding", true));
    }
}
