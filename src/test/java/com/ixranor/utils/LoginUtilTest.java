/*
 * Drives LoginUtil against the fake server of BackendRule, with accounts stored in preferences the
 * way the login screen stores them. Answers arrive asynchronously, so each check polls through
 * Screens.await until the expected preference appears. Screens.await(() -> false) is used where
 * the test only needs time to pass before checking that nothing changed. The cases are: auto-login
 * with a stored MD5 hash, losing membership, logout, and the dialog and loging modes of isLogin2
 * for an expired and a live session.
 */
package com.ixranor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.reglogin.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The login helpers the pay and web screens call: auto-login with the stored MD5, member flag, session check. */
@RunWith(RobolectricTestRunner.class)
public class LoginUtilTest {
    /**
     * BackendRule serves the login and member answers; its backend field lets a test change a
     * user's data between calls.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** What LoginActivity stores for an account, with a session the server no longer knows. */
    static void stored(Context c, String name, String pwd) {
        SPUtil.saveStringData(c, "username", name);
        // The password is stored as the MD5Encoder hash, so auto-login sends the hash, never the
        // plain text.
        SPUtil.saveStringData(c, "userpwd", MD5Encoder.encode(pwd));
        // A session id the server does not know, which lets tests see whether a login replaced it.
        SPUtil.saveStringData(c, "PHPSESSID", "expired");
        SPUtil.saveBooleanData(c, "islanding", true);
    }

    @Test
    public void autoLoginWithStoredMd5OpensSessionAndReadsMembership() {
        Context c = Screens.app();
        stored(c, "demo_account", "demo1234");
        // islanding is reset to false so the wait below can pass only after the login has set it.
        SPUtil.saveBooleanData(c, "islanding", false);
        LoginUtil.logining(c, null, null);// as the pay result screens call it
        assertTrue(Screens.await(() -> SPUtil.getBooleanData(c, "islanding", false) && SPUtil.getBooleanData(c, "isVip", false)));
        // The backend's session ids are 32 characters long, which also proves "expired" was
        // replaced.
        assertEquals(32, SPUtil.getStringData(c, "PHPSESSID", "").length());
        assertEquals("30", SPUtil.getStringData(c, "card_end_time", ""));
        assertEquals("体验账号", SPUtil.getStringData(c, "nickname", ""));

        // With vipEnd at 0, defaultPerson must reread membership and store isVip as false.
        backend.backend.user("demo_account").vipEnd = 0;// membership over
        LoginUtil.defaultPerson(c);
        // The read defaults to true, so the wait passes only when false has actually been stored.
        assertTrue(Screens.await(() -> !SPUtil.getBooleanData(c, "isVip", true)));
        assertFalse(VIPUtils.isVIP(c));
    }

    @Test
    public void autoLoginWithOutdatedMd5Fails() {
        Context c = Screens.app();
        // The hash of a different password is stored, so the backend refuses it and the stored
        // state must stay unchanged.
        stored(c, "demo_account", "oldpass1");// the password was changed elsewhere
        SPUtil.saveBooleanData(c, "islanding", false);
        LoginUtil.defaultLogin(c);
        Screens.await(() -> false);
        assertFalse(SPUtil.getBooleanData(c, "islanding", false));
        assertEquals("expired", SPUtil.getStringData(c, "PHPSESSID", ""));
    }

    @Test
    public void logoutForgetsTheUserId() {
        Context c = Screens.app();
        LoggedIn.as("demo_account");
        LoginUtil.loginOut(c);
        // After logout user_per_id reads as empty.
        assertEquals("", SPUtil.getStringData(c, "user_per_id", ""));
    }

    @Test
    public void expiredSessionLogsOutAndOffersLogin() {
        // isLogin2 needs an activity, because its dialog mode shows a dialog on it.
        Activity page = Robolectric.setupActivity(Activity.class);
        stored(page, "demo_account", "demo1234");
        // The stored "expired" session fails the check. In dialog mode this clears islanding and
        // shows the offline dialog, whose positive button opens LoginActivity.
        LoginUtil.isLogin2(page, "dialog");
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // The read defaults to true, so only a stored false passes.
        assertFalse(SPUtil.getBooleanData(page, "islanding", true));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(d.getWindow().getDecorView()).contains("您已下线，请重新登录！"));
        d.findViewById(R.id.btn_one2one_positive).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The first check cleared islanding, so the account is stored again before trying the
        // loging mode.
        stored(page, "demo_account", "demo1234");
        LoginUtil.isLogin2(page, "loging");// straight to the login screen
        // awaitNextStarted waits for the start, which follows the asynchronous session check.
        assertEquals(LoginActivity.class.getName(), Screens.awaitNextStarted().getComponent().getClassName());
        assertFalse(SPUtil.getBooleanData(page, "islanding", true));
    }

    @Test
    public void liveSessionStaysLoggedIn() {
        Activity page = Robolectric.setupActivity(Activity.class);
        stored(page, "demo_account", "demo1234");
        // defaultLogin first replaces "expired" with a live session, so isLogin2 below sees a
        // session the server knows.
        LoginUtil.defaultLogin(page);
        assertTrue(Screens.await(() -> !"expired".equals(SPUtil.getStringData(page, "PHPSESSID", ""))));
        LoginUtil.isLogin2(page, "loging");
        Screens.await(() -> false);
        assertTrue(SPUtil.getBooleanData(page, "islanding", false));
        // A live session leaves islanding set and starts no login screen.
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
    }
}
