/*
 * Tests step one of account binding, the phone screen. huaweiAccount() builds the starting intent
 * with nickname, union id, photo URL and open id, and next() types a phone, taps next and returns
 * the same screen so calls can chain. Both helpers are static and package-visible because the
 * step-two test uses them to reach its own screen. A valid phone must start
 * HuaweiBindingCodeActivity with the phone and account extras and leave a six-digit code at the
 * backend. Bad input must start nothing.
 */
package com.ixranor.ui.activity.reglogin;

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

/**
 * Huawei-account binding, step 1 (only the never-called huaweiLogin methods start it): the phone gets a binding
 * code and step 2 opens.
 */
@RunWith(RobolectricTestRunner.class)
public class HuaweiBindingTelActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The intent LoginActivity.huaweiLogin builds for an unbound Huawei account. */
    static Intent huaweiAccount(Class<?> screen) {
        // The photo URL is passed along but no test checks it.
        return new Intent(Screens.app(), screen).putExtra("nickname", "华为用户").putExtra("unionid", "hw-union-1")
                .putExtra("photourl", "https://m.studyapp.example/photo/hw.png").putExtra("openid", "hw-open-1");
    }

    static Activity next(Activity tel, String phone) {
        ((EditText) tel.findViewById(R.id.et_register_tel)).setText(phone);
        Screens.tap(tel, R.id.bt_find_pwd_next);
        return tel;
    }

    @Test
    public void phoneGetsBindingCodeAndOpensCodeScreen() {
        next(Screens.start(huaweiAccount(HuaweiBindingTelActivity.class)), "13912345678");
        Intent code = Screens.awaitNextStarted();
        assertEquals(HuaweiBindingCodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("13912345678", code.getStringExtra("phone"));
        assertEquals("hw-union-1", code.getStringExtra("unionid"));
        assertEquals("hw-open-1", code.getStringExtra("openid"));
        assertEquals("华为用户", code.getStringExtra("nickname"));
        // The backend's code for this phone has six digits.
        assertEquals(6, backend.backend.lastSmsCode("13912345678").length());
    }

    @Test
    public void refusesEmptyShortAndInvalidPhone() {
        Activity tel = next(Screens.start(huaweiAccount(HuaweiBindingTelActivity.class)), "");
        assertEquals("手机号码不能为空！", ShadowToast.getTextOfLatestToast());
        // Ten digits are refused on the device, so the toast is already there without waiting.
        next(tel, "1391234567");
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        // Eleven digits pass the local check, so only the server's answer brings the toast, hence
        // the wait.
        next(tel, "23912345678");// refused by the server
        assertTrue(Screens.await(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast())));
        // No screen was started and no code was stored for the refused number.
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
        assertNull(backend.backend.lastSmsCode("23912345678"));
    }
}
