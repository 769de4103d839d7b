/*
 * Exercises GlobalDialogActivity.start, which launches the dialog activity in a new task from the
 * application context. While that dialog is open, a second start launches nothing. The positive
 * button opens LoginActivity and stores onthreepause as true. The cancel button opens
 * NewRegActivity, and the close image only dismisses. The open helper follows the recorded intent
 * by hand, since Robolectric records activity starts without running them.
 */
package com.ixranor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.activity.reglogin.NewRegActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** "Register or log in to keep watching": the dialog host GlobalDialogActivity.start opens. */
@RunWith(RobolectricTestRunner.class)
public class GlobalDialogActivityTest {

    /** Calls start(), opens the screen it asked for and returns its dialog. */
    private static Dialog open() {
        // start is given the application context, not an activity.
        GlobalDialogActivity.start(Screens.app());
        Intent intent = shadowOf(Screens.app()).getNextStartedActivity();
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the assert fails if the flag is dropped.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Screens.start creates the recorded activity so its dialog exists; getLatestDialog then
        // returns it.
        Screens.start(intent);
        return ShadowDialog.getLatestDialog();
    }

    private static String label(Dialog dialog, int id) {
        // Casting to TextView lets one helper read the message and both button labels.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void logInButtonOpensTheLogin() {
        Dialog dialog = open();
        assertTrue(dialog.isShowing());
        assertEquals("尊敬的用户,请您注册或登录账号之后即可继续观看!", label(dialog, R.id.tv_one2one_message));
        assertEquals("登录", label(dialog, R.id.btn_one2one_positive));
        dialog.findViewById(R.id.btn_one2one_positive).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(Screens.app()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
        assertTrue(SPUtil.getBooleanData(Screens.app(), "onthreepause", false));
    }

    @Test
    public void oneDialogAtATimeAndItsOtherButtons() {
        Dialog dialog = open();
        // a second start while it is open is ignored
        GlobalDialogActivity.start(Screens.app());
        // getNextStartedActivity consumes the intent recorded by open(), so null here means the
        // second start recorded nothing new.
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
        assertEquals("去注册", label(dialog, R.id.btn_one2one_cancel));
        dialog.findViewById(R.id.btn_one2one_cancel).performClick();
        assertEquals(NewRegActivity.class.getName(), shadowOf(Screens.app()).getNextStartedActivity().getComponent().getClassName());
        // the gate is open again; closing starts nothing
        dialog = open();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.image_close).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
        // Read with default false, so this passes only if the close click did not store true.
        assertFalse(SPUtil.getBooleanData(Screens.app(), "onthreepause", false));
    }
}
