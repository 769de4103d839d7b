/*
 * Checks the one-to-one dialogs of DialogUtils against a Robolectric activity: showing one takes
 * the wake lock CommonUtils keeps, answering it releases the lock, and the timed close of an
 * answered dialog must not close a later one. Each test reads the shown dialog through the static
 * builder or buildershow field. setUp clears both fields so a dialog left by an earlier test
 * cannot be picked up. Time passes by idling the main looper, not by real sleeps, so countdowns
 * and timeouts run at once.
 */
package com.ixranor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.PowerManager;
import android.widget.Button;

import com.ixranor.R;
import com.ixranor.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsSlipsTest {
    /**
     * A listener whose callbacks do nothing, so the tests observe only the dialog and the wake
     * lock.
     */
    private final DialogUtils.OnDialogThreeListener none = new DialogUtils.OnDialogThreeListener() {
        public void onConfirmClick() { }
        public void onCancelClick() { }
        public void onOther() { }
    };

    @Before
    public void host() {
        // The dialogs are shown on the activity MyActivityManager holds as current, so a live
        // activity must be registered before each test.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MyActivityManager.getInstance().setCurrentActivity(host);
        // Clearing both static fields makes sure findViewById below reads the dialog this test
        // showed.
        DialogUtils.builder = null;
        DialogUtils.buildershow = null;
    }

    private static PowerManager.WakeLock wakeLock() throws Exception {
        // The wake lock is a private static field of CommonUtils, read by reflection; get(null)
        // works only because the field is static.
        Field f = CommonUtils.class.getDeclaredField("wakeLock");
        f.setAccessible(true);
        return (PowerManager.WakeLock) f.get(null);
    }

    /** The teacher-arrived dialog (One2OneService): after the countdown the button reads its own label again; answering frees the wake lock. */
    @Test
    public void teacherArrivedDialog() throws Exception {
        // showTime is saved before the dialog is shown because the dialog reads it then; 120000 ms
        // is longer than the 61 s idled below.
        SPUtil.saveIntData(Screens.app(), "showTime", 120000);
        DialogUtils.showOne2OneDialogteacher("老师已经赶到,快进入直播间上课吧", none);
        Button ok = (Button) DialogUtils.builder.findViewById(R.id.positiveButton);
        assertTrue(wakeLock().isHeld());
        // Idling 61 s of looper time runs all the countdown's posted ticks at once, after which
        // the button shows its own label again.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        // The lock is checked only after Screens.idle, so work queued by the click has run.
        Screens.idle();
        assertFalse(wakeLock().isHeld());
    }

    /** An answered invitation's timeout leaves the next invitation open. */
    @Test
    public void answeredInvitationsTimeoutSparesTheNextOne() {
        // With 60000 ms, the first dialog's timeout falls 60 s after it was shown. The 30 s plus
        // 31 s idled below cross that point while the second dialog is open.
        SPUtil.saveIntData(Screens.app(), "showTime", 60000);
        DialogUtils.showOne2OneDialogteacher("老师已经赶到,快进入直播间上课吧", none);
        DialogUtils.builder.findViewById(R.id.positiveButton).performClick();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        DialogUtils.showOne2OneDialogteacher("老师已经赶到,快进入直播间上课吧", none);
        Dialog next = DialogUtils.builder;
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        // The second dialog was shown at 30 s, so the first dialog's timeout at 60 s must leave it
        // showing.
        assertTrue(next.isShowing());
    }

    /** The delete-question prompt: answering it frees the wake lock its showing took. */
    @Test
    public void questionPromptReleasesWakeLock() throws Exception {
        // This prompt is reached through buildershow, not builder.
        DialogUtils.showteacherquestion("删除提问之后您将从队列中移除，并且提问也会被删除?", "确定", none);
        assertTrue(wakeLock().isHeld());
        DialogUtils.buildershow.findViewById(R.id.negativeButton).performClick();
        Screens.idle();
        assertFalse(wakeLock().isHeld());
    }
}
