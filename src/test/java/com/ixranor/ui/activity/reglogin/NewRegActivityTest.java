/*
 * Drives the phone-and-SMS registration screen under Robolectric against the stub backend and
 * checks what each path leads to. The paths are a new user with the portal opened, local and
 * server validation toasts, a slider captcha after repeated code requests, the register-success
 * page for a member's phone, and a device-check dialog. The static helpers are shared steps. start
 * opens the screen with a bare intent. requestCode types a phone, taps the code button and reads
 * the code back from the stub's SMS record. submit fills the code and the agreement box and taps
 * submit.
 */
package com.ixranor.ui.activity.reglogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixranor.BackendRule;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.magic.MagicActivity;
import com.ixranor.utils.SPUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

/** Registration by phone and SMS code (login_method 2): a new phone becomes a user. */
@RunWith(RobolectricTestRunner.class)
public class NewRegActivityTest {
    /**
     * The rule's backend field is the stub server that these tests read SMS codes, users and
     * device-check state from.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Runs before every test so that the test's first tap on the guarded submit button is not
     * refused.
     */
    @Before
    public void pause() throws InterruptedException {
        Screens.nextTap();// the submit button refuses a second tap within 1 s
    }

    /** LoginActivity's 注册新账号 starts the screen with no extras. */
    static Activity start() {
        // The returned activity is the one the helpers below look up views in and tap.
        return Screens.start(new Intent(Screens.app(), NewRegActivity.class));
    }

    /** Types the phone and taps 获取验证码; returns the code the SMS gateway sent once the app says so, or null. */
    static String requestCode(Activity reg, Backend backend, String phone) {
        // Reads the stub's previous code for this phone first, so a code left by an earlier
        // request is not taken as new; it is null if this phone was never sent one.
        String before = backend.lastSmsCode(phone);
        // Clears earlier toasts so the wait below can only be satisfied by a toast raised by this
        // tap.
        ShadowToast.reset();
        ((EditText) reg.findViewById(R.id.et_register_tel)).setText(phone);
        Screens.tap(reg, R.id.btn_dx_num);
        // If a validation toast or the captcha dialog appears instead of the sent-code toast, the
        // wait fails and the helper returns null.
        if (!Screens.await(() -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()))) return null;
        String code = backend.lastSmsCode(phone);
        // Null when the app reports success but the stub still holds the same code, so no new SMS
        // went out; e.g. before "123456", now "123456" gives null.
        return code.equals(before) ? null : code;
    }

    /**
     * Each test passes the one wrong value (empty code, unticked box, wrong code) that it wants
     * the screen to refuse.
     */
    static void submit(Activity reg, String code, boolean agree) {
        ((EditText) reg.findViewById(R.id.et_code)).setText(code);
        ((CheckBox) reg.findViewById(R.id.cb_read_content)).setChecked(agree);
        Screens.tap(reg, R.id.bt_landing_submit);
    }

    @Test
    public void registersNewPhoneAndOpensPortal() {
        Activity reg = start();
        String code = requestCode(reg, backend.backend, "13912345678");
        // Non-null means the stub sent a fresh code for this unused phone.
        assertNotNull(code);
        submit(reg, code, true);
        // Waits for the activity the app starts once the server accepts the registration.
        Intent next = Screens.awaitNextStarted();
        assertEquals(MagicActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(reg.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The stub now holds a user keyed by the phone number.
        Backend.User u = backend.backend.user("13912345678");
        assertNotNull(u);
        assertEquals("13912345678", u.phone);
        // Login state is saved through SPUtil: the logged-in flag, the phone as username, and a
        // 32-character session id.
        assertTrue(SPUtil.getBooleanData(reg, "islanding", false));
        assertEquals("13912345678", SPUtil.getStringData(reg, "username", ""));
        assertEquals(32, SPUtil.getStringData(reg, "PHPSESSID", "").length());
    }

    @Test
    public void refusesBadPhoneMissingCodeUntickedAgreementAndWrongCode() {
        Activity reg = start();
        // Each pair is a phone and the toast it must raise: empty, ten digits, and eleven digits
        // starting with 2. The two format toasts are worded differently, so the check also tells
        // which check refused the phone.
        for (String[] c : new String[][]{{"", "请先填写手机号"}, {"1391234567", "手机号码格式不正确"}, {"23912345678", "手机号格式不正确"}}) {
            ((EditText) reg.findViewById(R.id.et_register_tel)).setText(c[0]);
            Screens.tap(reg, R.id.btn_dx_num);
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            // A refused phone must not reach the SMS gateway; lastSmsCode stays null for it.
            assertNull(backend.backend.lastSmsCode(c[0]));
        }
        // Empties the phone field with its delete icon, so the submit below fails on the missing
        // phone even though a code is typed.
        Screens.tap(reg, R.id.iv_delete_phone);
        submit(reg, "123456", true);
        assertEquals("请先填写手机号码", ShadowToast.getTextOfLatestToast());
        // A real code is fetched so the next submits can fail only on the code field or the
        // agreement box.
        String code = requestCode(reg, backend.backend, "13912345678");
        submit(reg, "", true);
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());
        submit(reg, code, false);
        assertEquals("请先勾选同意用户协议及隐私政策", ShadowToast.getTextOfLatestToast());
        // Chooses a six-digit code different from the sent one: 000000, or 111111 when the sent
        // code happens to be 000000.
        submit(reg, code.equals("000000") ? "111111" : "000000", true);
        // The wrong-code toast comes from the server's answer, hence the wait, unlike the local
        // checks above, which are read at once.
        assertTrue(Screens.await(() -> "短信验证码不正确".equals(ShadowToast.getTextOfLatestToast())));
        // A refused registration stores nothing: no user, no login flag, and the screen stays
        // open.
        assertNull(backend.backend.user("13912345678"));
        assertFalse(SPUtil.getBooleanData(reg, "islanding", false));
        assertFalse(reg.isFinishing());
    }

    @Test
    public void fourthCodeRequestWithinAnHourAsksForSliderCaptcha() {
        Activity reg = start();
        TextView send = reg.findViewById(R.id.btn_dx_num);
        // Three requests for the same phone are allowed, each once the button's countdown lets it
        // be tapped again.
        for (int i = 0; i < 3; i++) {
            assertTrue(Screens.await(send::isClickable));// the 60 s countdown is over
            assertNotNull(requestCode(reg, backend.backend, "13912345678"));
        }
        assertTrue(Screens.await(send::isClickable));
        // Kept so the last check can prove that the fourth tap sent no SMS.
        String third = backend.backend.lastSmsCode("13912345678");
        Screens.tap(reg, R.id.btn_dx_num);
        // The fourth tap within the hour opens a dialog instead of a toast, and that dialog holds
        // the slider captcha view.
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.swipeCaptchaView));
        assertEquals(third, backend.backend.lastSmsCode("13912345678"));
    }

    @Test
    public void memberLoggingInBySmsGetsRegisterSucceedPage() {
        SPUtil.saveBooleanData(Screens.app(), "isVip", true);// left by an earlier member login on this device
        Activity reg = start();
        // This phone belongs to an existing account, so the submit logs it in instead of creating
        // a user.
        submit(reg, requestCode(reg, backend.backend, "13800000001"), true);// tz1000's phone
        Intent next = Screens.awaitNextStarted();
        assertEquals(RegisterSucceedActivity.class.getName(), next.getComponent().getClassName());
        // Both URLs come from the server's answer and are passed to the success page as extras.
        assertEquals("https://m.studyapp.example/photo/reg_success.png", next.getStringExtra("image"));
        assertEquals("https://www.studyapp.example/video/reg_success.mp4", next.getStringExtra("video"));
        assertNull(backend.backend.user("13800000001"));// no new user
    }

    /** The phone of an account that must confirm its device (1007): the code typed in the dialog logs it in. */
    @Test
    public void deviceCheckCodeLogsThePhonesAccountIn() {
        Activity reg = start();
        submit(reg, requestCode(reg, backend.backend, "13800000003"), true);// check_phone's phone
        // The dialog masks the middle four digits: 13800000003 shows as 138****0003.
        assertTrue(Screens.await(() -> LoginActivityTest.dialog().contains("已发送短信验证码至138****0003")));
        // Types the code the stub sent for the device check into the dialog that LoginActivityTest
        // reads.
        LoginActivityTest.typeCode(backend.backend.lastSmsCode("13800000003"));
        assertTrue(Screens.await(reg::isFinishing));
        assertTrue(SPUtil.getBooleanData(reg, "islanding", false));
        // Confirming the device clears the account's deviceCheck flag in the stub.
        assertFalse(backend.backend.user("check_phone").deviceCheck);
    }
}
