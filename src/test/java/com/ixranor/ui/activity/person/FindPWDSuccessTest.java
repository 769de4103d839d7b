/*
 * Starts FindPWDSuccess with a password in the newpwd extra. Checks that the screen shows that
 * password next to the 找回密码 title and finishes when the title's back arrow is tapped.
 */
package com.ixranor.ui.activity.person;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ixranor.R;
import com.ixranor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shows the new password the e-mail reset returned. */
@RunWith(RobolectricTestRunner.class)
public class FindPWDSuccessTest {

    @Test
    public void showsNewPasswordAndCloses() {
        // FindPassWord passes the server's new password as newpwd
        Activity done = Screens.start(new Intent(Screens.app(), FindPWDSuccess.class).putExtra("newpwd", "5f2c9a1b"));
        assertTrue(Screens.texts(done).contains("5f2c9a1b"));
        assertTrue(Screens.texts(done).contains("找回密码"));
        // The back arrow must finish the screen; it is the only way out that this test checks.
        Screens.tap(done, R.id.iv_title_return);
        assertTrue(done.isFinishing());
    }
}
