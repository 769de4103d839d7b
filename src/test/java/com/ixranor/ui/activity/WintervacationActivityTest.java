/*
 * Runs the holiday splash on its own. Left alone, its countdown reaches zero and starts
 * MainActivity. A tap on the picture area starts MainActivity and then NewRegActivity on top, and
 * stops the countdown.
 */
package com.ixranor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.reglogin.NewRegActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The holiday splash (nothing in the app starts it: a seasonal launcher). */
@RunWith(RobolectricTestRunner.class)
public class WintervacationActivityTest {

    /**
     * Opens the screen by explicit intent.
     */
    private static Activity holiday() {
        return Screens.start(new Intent(Screens.app(), WintervacationActivity.class));
    }

    @Test
    public void countdownLeadsToTheMainScreen() {
        Activity holiday = holiday();
        assertTrue(Screens.await(() -> Screens.texts(holiday).contains("跳过：4秒")));
        // The label is checked for its zero value only after the main screen has been started.
        assertEquals(MainActivity.class.getName(), Screens.awaitNextStarted().getComponent().getClassName());
        assertTrue(Screens.texts(holiday).contains("跳过：0秒"));
        assertTrue(holiday.isFinishing());
    }

    @Test
    public void tappingThePictureOpensRegistrationOverTheMainScreen() {
        Activity holiday = holiday();
        // Tapping ln_activtys starts both screens at once and finishes the splash.
        Screens.tap(holiday, R.id.ln_activtys);
        // Robolectric hands back the latest start first
        assertEquals(NewRegActivity.class.getName(), shadowOf(Screens.app()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(Screens.app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(holiday.isFinishing());
        // the countdown stopped: it opens nothing more
        assertNull(Screens.awaitNextStarted());
    }
}
