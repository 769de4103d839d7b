/*
 * Tests the password reset by e-mail. captcha reads the private str_code field by reflection to
 * get the code the picture shows, and submit fills account, e-mail and code, then taps submit. The
 * good path expects FindPWDSuccess with a new password whose MD5 is now stored for tz1000. The
 * failure test goes through the local checks in order: empty name, empty e-mail, malformed e-mail
 * and wrong code. It then sends a name and e-mail that do not match, which the server refuses in a
 * dialog, and checks that no password changed.
 */
package com.ixranor.ui.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixranor.BackendRule;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.utils.MD5Encoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Password reset by e-mail: account, its e-mail and the picture code give a new password. */
@RunWith(RobolectricTestRunner.class)
public class FindPassWordTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The code the captcha picture shows, as the user reads it. */
    static String captcha(Activity find) throws Exception {
        // This helper depends on the field name str_code; if the field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        java.lang.reflect.Field f = FindPassWord.class.getDeclaredField("str_code");
        f.setAccessible(true);
        return (String) f.get(find);
    }

    static void submit(Activity find, String name, String email, String code) {
        ((EditText) find.findViewById(R.id.et_findpwd_name)).setText(name);
        ((EditText) find.findViewById(R.id.et_email_phone)).setText(email);
        ((EditText) find.findViewById(R.id.et_pic_code)).setText(code);
        Screens.tap(find, R.id.btn_findpwd_submit);
    }

    /** FindPassWordActivity's 通过邮箱找回密码 starts the screen with no extras. */
    static Activity start() {
        return Screens.start(new Intent(Screens.app(), FindPassWord.class));
    }

    @Test
    public void matchingEmailGivesNewPassword() throws Exception {
        Activity find = start();
        submit(find, "tz1000", "demo@studyapp.example", captcha(find));
        Intent done = Screens.awaitNextStarted();
        assertEquals(FindPWDSuccess.class.getName(), done.getComponent().getClassName());
        String pwd = done.getStringExtra("newpwd");
        // The backend stores the MD5 of the password, so the plain password from the extra is
        // hashed before comparing.
        assertEquals(MD5Encoder.encode(pwd), backend.backend.user("tz1000").pwd);
        assertTrue(find.isFinishing());
    }

    @Test
    public void refusesEmptyFieldsBadEmailWrongCaptchaAndMismatch() throws Exception {
        Activity find = start();
        // The code is read once and reused for every attempt below, so the local refusals must not
        // replace it. A new code is only expected after the server's dialog.
        String code = captcha(find);
        submit(find, "", "demo@studyapp.example", code);
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        submit(find, "tz1000", "", code);
        // An empty e-mail gets its own message, different from the empty-name one.
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        submit(find, "tz1000", "demo@studyapp", code);
        // An address without a dot after @ is refused by showing the tv_email_phone hint, not with
        // a toast.
        assertEquals(View.VISIBLE, find.findViewById(R.id.tv_email_phone).getVisibility());
        submit(find, "tz1000", "demo@studyapp.example", code + "x");
        // The next submit with a valid e-mail hides that hint again, while the wrong code shows
        // the tv_findpwd_code hint.
        assertEquals(View.INVISIBLE, find.findViewById(R.id.tv_email_phone).getVisibility());
        assertEquals(View.VISIBLE, find.findViewById(R.id.tv_findpwd_code).getVisibility());

        submit(find, "demo_account", "demo@studyapp.example", code);// not demo_account's e-mail
        // The mismatch is decided by the server, so the test waits for the dialog to appear and
        // show.
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(d.getWindow().getDecorView()).contains("用户名与邮箱不匹配"));
        // The positive button must give a new picture code, which the next line checks against the
        // captured one.
        d.findViewById(R.id.btn_one2one_positive).performClick();
        assertNotEquals(code, captcha(find));// a new picture code
        // Both accounts keep their MD5 of demo1234, so a refused reset changes no password.
        assertEquals(MD5Encoder.encode("demo1234"), backend.backend.user("demo_account").pwd);
        assertEquals(MD5Encoder.encode("demo1234"), backend.backend.user("tz1000").pwd);
        assertFalse(find.isFinishing());
        assertEquals(null, shadowOf(Screens.app()).getNextStartedActivity());
    }
}
