/*
 * Tests password login against the stub backend. login() fills the form and taps submit, settle()
 * pumps the main looper against real time, and loginAndRoute() combines them, waiting until the
 * expiry date is stored before taking the next started intent. The tests cover the preferences
 * saved after login, routing by membership and account, refusals, the links, and the device-check
 * dialog, where an SMS code sent to a bound or a typed phone completes the login. typeCode() and
 * dialog() drive and read that dialog.
 */
package com.ixranor.ui.activity.reglogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixranor.BackendRule;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.magic.MagicActivity;
import com.ixranor.ui.activity.magic.MagicWebViewActivity;
import com.ixranor.ui.activity.person.FindPassWordActivity;
import com.ixranor.webview.WebActivity;
import com.ixranor.utils.MD5Encoder;
import com.ixranor.utils.SPUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Password login: what it sends and stores, where it routes, and what it refuses. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void pause() throws InterruptedException {
        Screens.nextTap();// the login button refuses a second tap within 1 s
    }

    /** Types the account and password, ticks the agreement as asked and taps 登录. */
    public static void login(Activity login, String name, String pwd, boolean agree) {
        ((EditText) login.findViewById(R.id.act_landing_name)).setText(name);
        ((EditText) login.findViewById(R.id.et_landing_password)).setText(pwd);
        ((CheckBox) login.findViewById(R.id.cb_read_content)).setChecked(agree);
        // The agreement box is set before the tap because an unticked box is refused first.
        Screens.tap(login, R.id.bt_landing_submit);
    }

    /** Runs what the main looper has due, without moving its clock, until the condition holds (10 s at most). */
    static void settle(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of running due tasks and then sleeping 10 ms, giving the 10 s bound
        // (1000 × 10 ms). The sleep lets background replies arrive without moving the looper's
        // clock. When time runs out it returns without failing, so callers assert afterwards.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Logs in and waits for the expiry query the login starts, which decides the route 1 s later. */
    public static Intent loginAndRoute(Intent intent, String name, String pwd) throws InterruptedException {
        Activity login = Screens.start(intent);
        login(login, name, pwd, true);
        // card_end_time is written when the expiry query answers, and the route comes after it.
        settle(() -> SPUtil.getStringData(login, "card_end_time", null) != null);
        Intent next = Screens.awaitNextStarted();
        // The login screen finishes once it has routed.
        assertTrue(login.isFinishing());
        return next;
    }

    @Test
    public void loginStoresSessionAndSendsNonMemberToPortal() throws Exception {
        // A zero vipEnd makes demo_account a non-member for this test.
        backend.backend.user("demo_account").vipEnd = 0;
        // MagicActivity's tiles start the login screen with no extras
        Intent next = loginAndRoute(new Intent(Screens.app(), LoginActivity.class), "demo_account", "Demo1234");
        assertEquals(MagicActivity.class.getName(), next.getComponent().getClassName());
        // the app sends MD5(lower-cased password), the form the backend keeps, and stores it for auto-login
        String md5 = MD5Encoder.encode("demo1234");
        // The backend's stored password is MD5 of the lower-cased "Demo1234", the same hash the
        // app sends.
        assertEquals(backend.backend.user("demo_account").pwd, md5);
        assertEquals(md5, SPUtil.getStringData(Screens.app(), "userpwd", ""));
        assertTrue(SPUtil.getBooleanData(Screens.app(), "islanding", false));
        assertEquals("demo_account", SPUtil.getStringData(Screens.app(), "username", ""));
        assertEquals(32, SPUtil.getStringData(Screens.app(), "PHPSESSID", "").length());
        assertEquals("体验账号", SPUtil.getStringData(Screens.app(), "nickname", ""));
        assertEquals("13800000002", SPUtil.getStringData(Screens.app(), "phone", ""));
        assertEquals(String.valueOf(backend.backend.user("demo_account").id), SPUtil.getStringData(Screens.app(), "user_per_id", ""));
        assertEquals("demo_account", SPUtil.getStringData(Screens.app(), "user_name_title", ""));
        // username_cache gains each logged-in name followed by a comma.
        assertEquals("demo_account,", SPUtil.getStringData(Screens.app(), "username_cache", ""));
        // The default is true, so a missing key fails the check.
        assertFalse(SPUtil.getBooleanData(Screens.app(), "isVip", true));
    }

    @Test
    public void memberGoesToWebHomeButDemoAccountToPortal() throws Exception {
        // enterMode is kept but does not change the route
        Intent intent = new Intent(Screens.app(), LoginActivity.class).putExtra("enterMode", "noFinish");
        // With its membership untouched, demo_account is a member and goes to the web home.
        Intent next = loginAndRoute(intent, "demo_account", "demo1234");
        assertEquals(MagicWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.studyapp.example/", next.getStringExtra("mUrl"));
        assertEquals("学习助手", next.getStringExtra("ac_title"));
        assertTrue(SPUtil.getBooleanData(Screens.app(), "isVip", false));

        // A second login in the same test needs the tap window again.
        Screens.nextTap();
        next = loginAndRoute(intent, "tz1000", "demo1234");// a member too, but always sent to the portal
        assertEquals(MagicActivity.class.getName(), next.getComponent().getClassName());
        // Both names are now in the cache, in login order: "demo_account,tz1000,".
        assertEquals("demo_account,tz1000,", SPUtil.getStringData(Screens.app(), "username_cache", ""));
    }

    @Test
    public void refusesEmptyFieldsUntickedAgreementAndWrongPassword() {
        Activity login = Screens.start(new Intent(Screens.app(), LoginActivity.class));
        // The empty-field and agreement refusals come from the device at once, so they are not
        // awaited.
        login(login, "", "demo1234", true);
        assertTrue(dialog().contains("用户名不能为空"));
        login(login, "demo_account", "", true);
        assertTrue(dialog().contains("密码不能为空"));
        login(login, "demo_account", "demo1234", false);
        assertEquals("请先勾选同意用户协议及隐私政策", ShadowToast.getTextOfLatestToast());

        login(login, "demo_account", "wrong99", true);
        // A wrong password is refused by the server, so the dialog is awaited.
        assertTrue(Screens.await(() -> dialog().contains("密码错误")));
        assertFalse(SPUtil.getBooleanData(login, "islanding", false));
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void linksOpenRegisterForgotPasswordAndTerms() {
        Activity login = Screens.start(new Intent(Screens.app(), LoginActivity.class));
        Screens.tap(login, R.id.tv_landing_wjmm);
        assertEquals(FindPassWordActivity.class.getName(), shadowOf(Screens.app()).getNextStartedActivity().getComponent().getClassName());
        Screens.tap(login, R.id.tv_service_content);
        Intent terms = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("https://m.studyapp.example/other/agreement.html?remove", terms.getStringExtra("mUrl"));
        Screens.tap(login, R.id.tv_laning_zhuce);
        ShadowActivity.IntentForResult reg = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(NewRegActivity.class.getName(), reg.intent.getComponent().getClassName());
        // Result code 109 from the register screen must finish login as well.
        shadowOf(login).receiveResult(reg.intent, 109, null);// the register screen asks to close login too
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginToConfirmSendsCodeToBoundPhoneAndLogsInWithIt() {
        Activity login = Screens.start(new Intent(Screens.app(), LoginActivity.class));
        // Code 1007 from the backend opens the device check with a code sent to the account's
        // bound phone.
        login(login, "check_phone", "demo1234", true);// answered 1007
        assertTrue(Screens.await(() -> dialog().contains("已发送短信验证码至138****0003")));
        String code = backend.backend.lastSmsCode("13800000003");
        // Builds a wrong code of the same length by raising the first digit by one modulo 10:
        // "482913" becomes "582913" and "912345" becomes "012345".
        typeCode((char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
        assertTrue(Screens.await(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(SPUtil.getBooleanData(login, "islanding", false));
        typeCode(code);
        assertTrue(Screens.await(login::isFinishing));
        // The dialog is closed after a correct code.
        assertTrue(dialog().isEmpty());
        assertTrue(SPUtil.getBooleanData(login, "islanding", false));
        assertEquals(32, SPUtil.getStringData(login, "PHPSESSID", "").length());
        assertEquals("验证账号", SPUtil.getStringData(login, "nickname", ""));
        // The cleared deviceCheck flag means the next login asks no code.
        assertFalse(backend.backend.user("check_phone").deviceCheck);// the next login needs no code
    }

    @Test
    public void loginToConfirmWithoutBoundPhoneSendsCodeToTheTypedPhoneAndBindsIt() {
        Activity login = Screens.start(new Intent(Screens.app(), LoginActivity.class));
        // Code 1008 opens the dialog that asks for a phone first.
        login(login, "check_nophone", "demo1234", true);// answered 1008
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Screens.nextTap();// a full number sends the code, unless within 1 s of the last tap
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.hpet_loginbind_phone)).setText("13800000004");
        assertTrue(Screens.await(() -> dialog().contains("已发送短信验证码至138****0004")));
        typeCode(backend.backend.lastSmsCode("13800000004"));
        assertTrue(Screens.await(login::isFinishing));
        assertTrue(SPUtil.getBooleanData(login, "islanding", false));
        // The typed phone is stored as the account's phone.
        assertEquals("13800000004", SPUtil.getStringData(login, "phone", ""));// the typed phone is now the account's
        assertFalse(backend.backend.user("check_nophone").deviceCheck);
    }

    /** A password typed first stays when the name is typed after it. */
    @Test
    public void typingTheNameKeepsATypedPassword() {
        Activity login = Screens.start(new Intent(Screens.app(), LoginActivity.class));
        EditText pwd = login.findViewById(R.id.et_landing_password);
        pwd.setText("demo1234");
        ((EditText) login.findViewById(R.id.act_landing_name)).setText("tz1000");
        // Setting the name afterwards must leave the password field as typed.
        assertEquals("demo1234", pwd.getText().toString());
    }

    /** Clears the device-check dialog's code box and types a code, as the number keyboard does. */
    static void typeCode(String code) {
        View box = ShadowDialog.getLatestDialog().findViewById(R.id.pt_loginbind_code);
        // Six delete presses clear up to six earlier digits; each digit then maps to its key
        // because KEYCODE_0 to KEYCODE_9 are consecutive, so '7' gives KEYCODE_0 + 7, which is
        // KEYCODE_7.
        for (char c : ("DDDDDD" + code).toCharArray())
            box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, c == 'D' ? KeyEvent.KEYCODE_DEL : KeyEvent.KEYCODE_0 + c - '0'));
    }

    /** The texts of the latest dialog, if it is showing. */
    static List<String> dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // A missing or hidden dialog gives an empty list, so callers' contains checks just fail
        // rather than throw.
        return d != null && d.isShowing() ? Screens.texts(d.getWindow().getDecorView()) : List.of();
    }
}
