/*
 * Runs the countdown view in a bare activity, sets an end time relative to the current clock, and
 * advances the main looper a second or more at a time to read the displayed text. The extra 500 ms
 * on each end time keeps readings away from a second boundary, for example 2500 ms left shows
 * 00:00:02.
 */
package com.ixranor.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixranor.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountDownViewTest {

    /** The group-buy countdown: "HH:mm:ss" with hours past 24, one step a second, ending at 00:00:00. */
    @Test
    public void countsDownToZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountDownView view = new CountDownView(activity);
        activity.setContentView(view);
        // as the group-buy screens set it: 30 h 0 min 5 s left, read through getStringDate2("hours + 8:m:s")
        view.setCountDownTime(System.currentTimeMillis() + CommonUtils.getStringDate2(30 + 8 + ":0:5") + 500);
        view.start();
        // Thirty hours show as 30 in the hour field rather than wrapping past 24.
        assertEquals("30:00:05", view.getText().toString());
        idle(1000);
        assertEquals("30:00:04", view.getText().toString());

        // Calling start with a new end time replaces the countdown that is running.
        view.setCountDownTime(System.currentTimeMillis() + 2500);
        view.start();
        assertEquals("00:00:02", view.getText().toString());
        idle(1000);
        assertEquals("00:00:01", view.getText().toString());
        idle(2000);
        // Two more seconds end at zero rather than going below it.
        assertEquals("00:00:00", view.getText().toString());
        // A next scheduled time of zero means nothing remains queued on the main looper, so the
        // view has stopped ticking.
        assertEquals("stopped", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
