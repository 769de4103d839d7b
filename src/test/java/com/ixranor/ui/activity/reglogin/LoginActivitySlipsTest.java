/*
 * Checks that a Back key press dispatched to LoginActivity finishes it.
 */
package com.ixranor.ui.activity.reglogin;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.ixranor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivitySlipsTest {

    /** The hardware Back key closes the login screen, as the title arrow does. */
    @Test
    public void backKeyClosesLogin() {
        // Started with enterMode "noFinish", which still must not stop Back from closing it.
        Activity login = Screens.start(new Intent(Screens.app(), LoginActivity.class).putExtra("enterMode", "noFinish"));
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(login.isFinishing());
    }
}
