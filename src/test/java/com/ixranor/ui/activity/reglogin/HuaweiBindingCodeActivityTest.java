/*
 * Tests step two of account binding, where the SMS code is typed. start() reuses the step-one
 * helpers of HuaweiBindingTelActivityTest to submit a phone, then starts the intent that step
 * launched, so this screen gets the extras the app itself passes. submit() types into the code
 * field and taps submit. One test binds a new phone, which registers a user and logs in. The other
 * refuses an empty and a wrong code, resends a code, and binds an existing account's phone without
 * creating a user.
 */
package com.ixranor.ui.activity.reglogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixranor.BackendRule;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.MainActivity;
import com.ixranor.utils.MD5Encoder;
import com.ixranor.utils.SPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

/** Huawei-account binding, step 2: the code binds a known phone or registers a new one, then logs in. */
@RunWith(RobolectricTestRunner.class)
public class HuaweiBindingCodeActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** Step 1 for the phone, which sends the code and starts this screen with the account and phone. */
    Activity start(String phone) {
        HuaweiBindingTelActivityTest.next(Screens.start(HuaweiBindingTelActivityTest.huaweiAccount(HuaweiBindingTelActivity.class)), phone);
        // The started intent is step one's, carrying the phone and account extras this screen
        // reads.
        return Screens.start(Screens.awaitNextStarted());
    }

    static void submit(Activity code, String text) {
        ((EditText) code.findViewById(R.id.et_code)).setText(text);
        Screens.tap(code, R.id.bt_submit);
    }

    @Test
    public void codeRegistersNewPhoneAndLogsIn() {
        Activity code = start("13912345678");
        assertEquals("13912345678", ((TextView) code.findViewById(R.id.tv_user_tel)).getText().toString());
        // The code the stub backend issued for this phone is the right one.
        submit(code, backend.backend.lastSmsCode("13912345678"));
        Intent main = Screens.awaitNextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(code.isFinishing());
        Backend.User u = backend.backend.user("13912345678");
        // The stored password must match the backend's record for the newly created user.
        assertEquals(u.pwd, SPUtil.getStringData(code, "userpwd", ""));// the MD5 of the password the server gave
        // Awaited, because the login runs only after the binding has answered.
        assertTrue(Screens.await(() -> SPUtil.getBooleanData(code, "islanding", false)));// the login after it
        // A 32-character session id shows the login stored one.
        assertEquals(32, SPUtil.getStringData(code, "PHPSESSID", "").length());
    }

    @Test
    public void emptyOrWrongCodeIsRefusedAndKnownPhoneIsBound() {
        Activity code = start("13800000001");// tz1000's phone
        submit(code, "");
        TextView hint = code.findViewById(R.id.tv_register_code);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("验证码不能为空", hint.getText().toString());
        String sent = backend.backend.lastSmsCode("13800000001");
        // Picks a code that differs from the sent one: "000000" unless that was sent, in which
        // case "111111".
        submit(code, sent.equals("000000") ? "111111" : "000000");
        assertTrue(Screens.await(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast())));
        // A wrong code must not leave the app logged in.
        assertFalse(SPUtil.getBooleanData(code, "islanding", false));

        Screens.tap(code, R.id.bt_codem);// 重新发送
        assertTrue(Screens.await(() -> "发送成功...".equals(ShadowToast.getTextOfLatestToast())));
        // The resend must issue a fresh code, so the first one is no longer the latest.
        assertNotEquals(sent, backend.backend.lastSmsCode("13800000001"));
        submit(code, backend.backend.lastSmsCode("13800000001"));
        assertEquals(MainActivity.class.getName(), Screens.awaitNextStarted().getComponent().getClassName());
        assertTrue(Screens.await(() -> SPUtil.getBooleanData(code, "islanding", false)));
        assertEquals("tz1000", SPUtil.getStringData(code, "username", ""));
        // The login uses the existing account's password hash, here MD5 of "demo1234".
        assertEquals(MD5Encoder.encode("demo1234"), SPUtil.getStringData(code, "userpwd", ""));
        // No user is kept under this phone, so binding created no new account.
        assertNull(backend.backend.user("13800000001"));// no new user
    }
}
