/*
 * Tests the second step of a forgotten password. It is reached through FindPassWordActivityTest's
 * helpers, so the screen gets the real phone and SMS code extras. Typing the SMS code makes the
 * screen show the matching account in ll_repair_name, and enter then types a new password and taps
 * confirm. The good path checks that the stored hash becomes the MD5 of the lowercased password
 * and that logging in with it works. The failure test covers a wrong code, the format rules, reuse
 * of the old password, and a resent code that replaces the first.
 */
package com.ixranor.ui.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixranor.BackendRule;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.activity.reglogin.LoginActivityTest;
import com.ixranor.utils.MD5Encoder;
import com.ixranor.utils.SPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forgot password, step 2: the SMS code picks the account, the new password replaces the old one. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordActivityTest {
    static final String PHONE = "13800000002";// demo_account's

    @Rule
    public BackendRule backend = new BackendRule();

    /** Goes through FindPassWordActivity, which starts this screen with phone and code. */
    Activity start() {
        FindPassWordActivityTest.next(FindPassWordActivityTest.start(), PHONE);
        // The intent started by FindPassWordActivity is launched unchanged, so this screen gets
        // the phone and code extras exactly as that screen built them.
        return Screens.start(Screens.awaitNextStarted());
    }

    /** Types the SMS code as received and waits for the account it belongs to. */
    static void typeCode(Activity modify, String code) {
        ((EditText) modify.findViewById(R.id.et_modify_pwd_code)).setText(code);
        // The wait's result is not asserted here. Callers check the account row themselves, and
        // the failure test uses setText with idle when the row should stay hidden.
        Screens.await(() -> modify.findViewById(R.id.ll_repair_name).getVisibility() == View.VISIBLE);
    }

    static void enter(Activity modify, String pwd) {
        ((EditText) modify.findViewById(R.id.et_repair_pwd)).setText(pwd);
        Screens.tap(modify, R.id.bt_repair_enter);
    }

    @Test
    public void newPasswordReplacesStoredMd5AndLogsIn() throws Exception {
        Activity modify = start();
        typeCode(modify, backend.backend.lastSmsCode(PHONE));
        assertEquals("demo_account", ((TextView) modify.findViewById(R.id.tv_modify_repair_name)).getText().toString());
        enter(modify, "NewPass88");
        assertTrue(Screens.await(modify::isFinishing));
        assertEquals("设置密码成功,请重新登录！", ShadowToast.getTextOfLatestToast());
        // "NewPass88" is stored as the MD5 of "newpass88", so the password is lowercased before
        // hashing.
        assertEquals(MD5Encoder.encode("newpass88"), backend.backend.user("demo_account").pwd);

        Screens.nextTap();
        Activity login = Screens.start(new Intent(Screens.app(), LoginActivity.class));
        LoginActivityTest.login(login, "demo_account", "newpass88", true);
        assertNotNull(Screens.awaitNextStarted());
        // A successful login with the new password sets islanding and saves the same MD5 as
        // userpwd.
        assertTrue(SPUtil.getBooleanData(login, "islanding", false));
        assertEquals(MD5Encoder.encode("newpass88"), SPUtil.getStringData(login, "userpwd", ""));
    }

    @Test
    public void refusesWrongCodeBadPasswordFormatAndTheOldPassword() {
        Activity modify = start();
        String code = backend.backend.lastSmsCode(PHONE);
        ((EditText) modify.findViewById(R.id.et_modify_pwd_code)).setText(code.equals("000000") ? "111111" : "000000");
        Screens.idle();
        // A wrong code must leave the account row GONE while the delete icon for the code field
        // shows.
        assertEquals(View.GONE, modify.findViewById(R.id.ll_repair_name).getVisibility());
        assertEquals(View.VISIBLE, modify.findViewById(R.id.iv_delete_modify_code).getVisibility());
        enter(modify, "newpass88");
        // With no account shown, confirm is refused with 请选择您要修改的账号.
        assertEquals("请选择您要修改的账号", ShadowToast.getTextOfLatestToast());

        typeCode(modify, code);
        TextView hint = modify.findViewById(R.id.tv_modify_pwd_hint);
        // Each bad password breaks one rule: 5 characters is below 6, an underscore is neither
        // letter nor digit, and 21 characters is above 20.
        for (String bad : new String[]{"abc12", "abc_1234", "a123456789012345678901"}) {// 5 chars, not alnum, 21 chars
            enter(modify, bad);
            assertEquals("密码格式有误,请重新输入!", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, hint.getVisibility());
            assertEquals("密码为6-20位字母或数字", hint.getText().toString());
        }
        ((EditText) modify.findViewById(R.id.et_repair_pwd)).setText("abc123");
        // Typing a valid six-character password hides the hint without a tap, so the hint follows
        // text changes.
        assertEquals(View.INVISIBLE, hint.getVisibility());

        // "Demo1234" lowercases to the stored demo1234, so the server refuses it as the old
        // password. The wait is needed because the answer is asynchronous.
        enter(modify, "Demo1234");// the old password
        assertTrue(Screens.await(() -> "新密码不能与旧密码相同".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(MD5Encoder.encode("demo1234"), backend.backend.user("demo_account").pwd);
        assertFalse(modify.isFinishing());

        Screens.tap(modify, R.id.bt_modify_pwd_resend);// a new code replaces the first
        // The resent code must differ from the first, and the account row is expected to close
        // again.
        assertTrue(Screens.await(() -> !code.equals(backend.backend.lastSmsCode(PHONE))));
        Screens.await(() -> modify.findViewById(R.id.ll_repair_name).getVisibility() == View.GONE);
        enter(modify, "newpass88");
        // The old code typed earlier no longer counts, so confirm is refused and the password
        // stays as it was.
        assertEquals("请您输入正确的验证码", ShadowToast.getTextOfLatestToast());
        assertNotEquals(MD5Encoder.encode("newpass88"), backend.backend.user("demo_account").pwd);
    }
}
