/*
 * Tests the first step of a forgotten password, where the user types a phone number and taps next.
 * The helpers next and start are package-visible so ModifyPasswordActivityTest can reuse them to
 * reach the second step. The good path checks that ModifyPasswordActivity receives the phone and
 * the SMS code the backend last recorded for it. The failure path covers the local checks for
 * empty and short input, the server's answer for a phone with no account, and the link to reset by
 * e-mail.
 */
package com.ixranor.ui.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixranor.BackendRule;
import com.ixranor.R;
import com.ixranor.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Forgot password, step 1: the phone gets a reset code and the new-password screen opens. */
@RunWith(RobolectricTestRunner.class)
public class FindPassWordActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** LoginActivity's 忘记密码 starts the screen with no extras; types the phone and taps 下一步. */
    static Activity next(Activity find, String phone) {
        ((EditText) find.findViewById(R.id.et_tel_phone)).setText(phone);
        // Returns the same activity, so one screen can be reused for several attempts in a row.
        Screens.tap(find, R.id.bt_find_pwd_next);
        return find;
    }

    static Activity start() {
        return Screens.start(new Intent(Screens.app(), FindPassWordActivity.class));
    }

    @Test
    public void phoneGetsCodeAndOpensNewPasswordScreen() {
        Activity find = next(start(), "13800000002");
        Intent modify = Screens.awaitNextStarted();
        assertEquals(ModifyPasswordActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals("13800000002", modify.getStringExtra("phone"));
        // The code extra must equal the last SMS code the backend recorded for this phone.
        assertEquals(backend.backend.lastSmsCode("13800000002"), modify.getStringExtra("code"));
        assertEquals("验证码发送成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(find.isFinishing());
    }

    @Test
    public void refusesEmptyShortAndUnknownPhoneAndOffersEmail() {
        // The empty-phone toast is read right after the tap, so this check runs locally before any
        // request is sent.
        Activity find = next(start(), "");
        assertEquals("手机号码不能为空！", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short of a full number, is refused locally with a different toast.
        next(find, "1380000000");
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        next(find, "13911112222");// no account on this phone
        // The unknown phone is refused by the server asynchronously. No SMS code is recorded and
        // no next screen is started.
        assertTrue(Screens.await(() -> "该手机号未绑定账号".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(backend.backend.lastSmsCode("13911112222"));
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());

        // The e-mail link opens FindPassWord, which FindPassWordTest covers.
        Screens.tap(find, R.id.tv_email_find_pwd);
        assertEquals(FindPassWord.class.getName(), shadowOf(Screens.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
