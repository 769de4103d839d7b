/*
 * Checks the tutoring hub against the test backend. With a logged-in member and a pending
 * question, the hub shows the question panel, the free-video badge and a running timer fed by
 * CounterService, and its record entry opens the question list. Logged out, it hides the panel and
 * sends the record entry to login. The service is started by the activity but driven by hand,
 * because Robolectric only records service starts.
 */
package com.ixranor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixranor.AskFixture;
import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.learn.LearnQuestionActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.service.CounterService;
import com.ixranor.utils.SPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LearnActivityTest {
    /**
     * A new BackendRule for each test method, unlike the class-wide rules used elsewhere.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** The tutoring hub: the pending question's timer, the free-trial badges, my questions, and back. */
    @Test
    public void hubShowsPendingQuestionAndOpensHistory() throws Exception {
        LoggedIn.withVipFlag("tz1000");
        AskFixture.ask(1, 8, 2, "方程求解", "2x+1=7");
        LearnActivity learn = Screens.start(new Intent(Screens.app(), LearnActivity.class));
        assertTrue(Screens.await(() -> learn.findViewById(R.id.rel_content).getVisibility() == View.VISIBLE));
        // the badges come in their own reply, which may land after the question's
        assertTrue(Screens.await(() -> learn.findViewById(R.id.img_freevideo).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, learn.findViewById(R.id.img_free).getVisibility()); // text tried already
        Intent counter = shadowOf(Screens.app()).getNextStartedService();
        assertEquals(CounterService.class.getName(), counter.getComponent().getClassName());
        // Creating the service from the recorded intent and delivering one start command runs it,
        // so the timer text can begin counting.
        Robolectric.buildService(CounterService.class, counter).create().startCommand(0, 1); // as the system would
        TextView timer = learn.findViewById(R.id.bt_endtime);
        // A prefix match accepts any count of the form 00:0x, so the exact scheduler timing does
        // not decide the check.
        assertTrue(Screens.await(() -> timer.getText().toString().startsWith("用时：00:0")));

        Screens.tap(learn, R.id.ll_question_record);
        assertEquals(LearnQuestionActivity.class.getName(), Screens.awaitNextStarted().getComponent().getClassName());
        Screens.tap(learn, R.id.iv_title_return);
        assertTrue(learn.isFinishing());
    }

    /** Logged out: no timer, and my questions ask for a login first. */
    @Test
    public void loggedOut() {
        // Clears the local login flag directly instead of going through a logout.
        SPUtil.saveBooleanData(Screens.app(), "islanding", false);
        LearnActivity learn = Screens.start(new Intent(Screens.app(), LearnActivity.class));
        Screens.idle();
        assertEquals(View.GONE, learn.findViewById(R.id.rel_content).getVisibility());
        Screens.tap(learn, R.id.ll_question_record);
        assertEquals(LoginActivity.class.getName(), Screens.awaitNextStarted().getComponent().getClassName());
        // leaving the hub detaches its fragment without a crash
        Robolectric.buildActivity(LearnActivity.class).setup().pause().stop().destroy();
    }
}
