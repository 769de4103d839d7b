/*
 * Checks the live-class sign-up result screen: isresult equal to result shows success and its back
 * button returns to the main screen, while any other value shows failure. Leaving after a failure,
 * with notifications off and a live order flagged in preferences, first asks about enabling
 * notifications and then clears the flag.
 */
package com.ixranor.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.MainActivity;
import com.ixranor.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayresultTwoActivityTest {
    /** As WXPayEntryActivity opens it for a paid live class: sign-up success, and "返回首页" goes home. */
    @Test
    public void successAndBackHome() {
        // isresult=result selects the success text.
        PayresultTwoActivity screen = Screens.start(new Intent(Screens.app(), PayresultTwoActivity.class).putExtra("isresult", "result"));
        assertTrue(Screens.texts(screen).contains("报名成功"));
        Screens.tap(screen, R.id.but_back);
        // but_back starts MainActivity and finishes this screen.
        assertEquals(MainActivity.class.getName(), Screens.awaitNextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** Failure text for any other result; with notifications off a live order asks once to enable them. */
    @Test
    public void failureAndNotificationPrompt() {
        // The shadow of the notification manager is told notifications are off, one condition for
        // the prompt.
        shadowOf((NotificationManager) Screens.app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // isLiveOrder set to true is the other condition for the prompt.
        SPUtil.saveBooleanData(Screens.app(), "isLiveOrder", true);
        PayresultTwoActivity screen = Screens.start(new Intent(Screens.app(), PayresultTwoActivity.class).putExtra("isresult", "failed"));
        assertTrue(Screens.texts(screen).contains("报名失败"));
        Screens.tap(screen, R.id.iv_title_return);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // While the dialog is up, the screen stays open.
        assertFalse(screen.isFinishing());
        // Cancelling lets the screen finish; idle runs the work posted by the click.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_next_cancel).performClick();
        Screens.idle();
        assertTrue(screen.isFinishing());
        // Reading with a default of true proves that false was stored, so the prompt will not come
        // again.
        assertFalse(SPUtil.getBooleanData(Screens.app(), "isLiveOrder", true));
    }
}
