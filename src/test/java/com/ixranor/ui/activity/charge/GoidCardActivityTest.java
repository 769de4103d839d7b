/*
 * Opens the gold card screen with a session id the backend does not recognise. It checks that
 * paying, once the price has loaded, sends the user to LoginActivity and clears the local
 * islanding flag.
 */
package com.ixranor.ui.activity.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.utils.SPUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    /** A session the server no longer knows: paying clears the local login flag and opens the login screen. */
    @Test
    public void expiredSessionPayGoesToLogin() throws Exception {
        LoggedIn.as("tz1000");
        // Overwrites the saved session value after logging in, so the local login flag stays set
        // while the server rejects the session.
        SPUtil.saveStringData(Screens.app(), "PHPSESSID", "expired");
        GoidCardActivity screen = Screens.start(new Intent(Screens.app(), GoidCardActivity.class));
        // Waiting for the price ensures the screen's card data has loaded before the pay button is
        // pressed.
        assertTrue(Screens.await(() -> price(screen).equals("¥ 198")));
        Screens.tap(screen, R.id.bt_huawei_pay);
        Intent next = Screens.awaitNextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so this passes only if the flag was actually stored as false, not
        // merely missing.
        assertFalse(SPUtil.getBooleanData(Screens.app(), "islanding", true));
    }
}
