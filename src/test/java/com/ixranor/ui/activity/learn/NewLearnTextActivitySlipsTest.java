/*
 * Tests for edge cases of the text-tutoring screen: deleting or hiding a waiting question after
 * the teacher-answered event, counter receivers across resume and destroy, and a list that loads
 * after a failed first request. Robolectric starts no services, so the tests take the started
 * CounterService intent from the shadow application. Where ticks are needed, they run the service
 * themselves. Two helpers are package-visible statics that take the rule and an intent, so another
 * test class can call them. They are counterReceivers, which counts receivers for the counter
 * action, and listComesAfterAFailedOne.
 */
package com.ixranor.ui.activity.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixranor.AskFixture;
import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.service.CounterService;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stub.backend.Backend;

/** The text tutoring screen, opened as LearnFragment1 opens it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class NewLearnTextActivitySlipsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** A member with a text question waiting for a teacher opens the screen. */
    private static NewLearnTextActivity openWithAWaitingQuestion() {
        LoggedIn.withVipFlag("tz1000");
        // Status 1 with grade 8 and course 2 makes a question that is still waiting when the
        // screen opens.
        LoggedIn.post("https://ask.studyapp.example/api/user_text_submit.php", "user_name", "tz1000",
                "status", "1", "grade", "8", "course", "2", "content", "勾股定理怎么证明");
        // The saved grade decides which list the screen asks for; without it the cards would be
        // for no set grade.
        SPUtil.saveStringData(Screens.app(), "newgrade", "初中8");
        NewLearnTextActivity a = Screens.start(new Intent(Screens.app(), NewLearnTextActivity.class));
        return a;
    }

    /** After One2OneService's "finshNewLearnvideoActivity" (a teacher answered) a question can still be deleted. */
    @Test
    public void aQuestionIsDeletedAfterTheTimerWasStoppedByAnAnswer() {
        NewLearnTextActivity a = openWithAWaitingQuestion();
        RecyclerView cards = a.findViewById(R.id.rl_learn_text);
        // Card 0 is not a question card, so the test waits until card 1 exists.
        assertTrue(Screens.await(() -> cards.getChildCount() > 1));
        TextView ask = cards.getChildAt(1).findViewById(R.id.tv_learntext_ask);
        assertEquals("删除提问", ask.getText().toString());

        // The answered event comes first and the delete tap after it, so the delete must still
        // work once the counter has been stopped.
        EventBus.getDefault().post(new MessageEvent("finshNewLearnvideoActivity", ""));
        ask.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.positiveButton).performClick();
        assertTrue(Screens.await(() -> backend.backend.questions("tz1000").get(0).status.equals("deleted")));
        // Once deleted, card 1's button label goes back from delete to ask.
        assertTrue(Screens.await(() -> "提问".equals(((TextView) cards.getChildAt(1)
                .findViewById(R.id.tv_learntext_ask)).getText().toString())));
    }

    /** After the answer event the counter is stopped, so its next ticks don't open the waiting sheet again. */
    @Test
    public void anAnsweredQuestionsSheetStaysHidden() {
        NewLearnTextActivity a = openWithAWaitingQuestion();
        Intent[] started = new Intent[1];
        // The array lets the wait's lambda keep the started intent, since a lambda can't assign to
        // a local variable.
        assertTrue(Screens.await(() -> (started[0] = shadowOf(Screens.app()).getNextStartedService()) != null));
        // Builds and starts CounterService from that intent so its ticks reach the screen; without
        // this the waiting sheet never shows.
        ServiceController<CounterService> counter = Robolectric.buildService(CounterService.class, started[0]).create().startCommand(0, 1);
        View sheet = a.findViewById(R.id.bottom_sheet);
        assertTrue(Screens.await(() -> sheet.getVisibility() == View.VISIBLE));

        EventBus.getDefault().post(new MessageEvent("finshNewLearnvideoActivity", ""));
        // Reading the next stopped service right after the post assumes the event handling ran on
        // the spot, with no idle between.
        Intent stopped = shadowOf(Screens.app()).getNextStoppedService();
        assertEquals(CounterService.class.getName(), stopped.getComponent().getClassName());
        counter.destroy(); // as the system does on stopService
        // Three seconds of looper time would let any remaining ticks arrive; the sheet must stay
        // hidden through them.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, sheet.getVisibility());
    }

    /** Back on the screen with a question waiting, then leaving it: one counter receiver while open, none after, the counter stopped. */
    @Test
    public void aResumeKeepsOneCounterReceiverAndLeavingStopsTheCounter() {
        LoggedIn.withVipFlag("tz1000");
        AskFixture.ask(1, 8, 2, "勾股定理怎么证明", "用面积法证明");
        SPUtil.saveStringData(Screens.app(), "newgrade", "初中8");
        ActivityController<NewLearnTextActivity> a = Robolectric.buildActivity(NewLearnTextActivity.class).setup();
        assertTrue(Screens.await(() -> shadowOf(Screens.app()).getNextStartedService() != null));
        // A pause and resume with a question waiting starts the counter again, which the second
        // wait expects.
        a.pause().resume();
        assertTrue(Screens.await(() -> shadowOf(Screens.app()).getNextStartedService() != null));
        // Only one receiver for the counter action may stay registered after the resume; a second
        // registration would make it 2.
        assertEquals(1, counterReceivers());
        while (shadowOf(Screens.app()).getNextStoppedService() != null) ; // the counter restarted on each resume
        // The loop before this drains the stop records from the restarts, so the only stop left
        // after destroy is the one that leaving the screen causes.
        a.pause().stop().destroy();
        assertEquals(0, counterReceivers());
        assertEquals(CounterService.class.getName(), shadowOf(Screens.app()).getNextStoppedService().getComponent().getClassName());
    }

    /** The list fails once (the server is down), then the user picks a grade and it comes: the cards show, the empty box goes. */
    @Test
    public void aListThatComesAfterAFailedOneIsShown() throws Exception {
        listComesAfterAFailedOne(backend, new Intent(Screens.app(), NewLearnTextActivity.class));
    }

    static void listComesAfterAFailedOne(BackendRule backend, Intent intent) throws Exception {
        SPUtil.saveStringData(Screens.app(), "newgrade", "初中8");
        // With the backend stopped, the first list request fails and the empty box must show.
        backend.backend.stop();
        Activity a = Screens.start(intent);
        View box = a.findViewById(R.id.ln_box), cards = a.findViewById(R.id.rl_learn_text);
        assertTrue(Screens.await(() -> box.getVisibility() == View.VISIBLE));
        // A fresh backend is assigned back into the rule's field, so the rest of the test talks to
        // the running one.
        backend.backend = Backend.start();
        Screens.tap(a, R.id.ln_text);
        GridView junior = shadowOf(Screens.app()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_grade_item2);
        // Position 1 of the junior grade grid picks a grade and asks for the list again, which now
        // succeeds.
        junior.performItemClick(null, 1, 0);
        assertTrue(Screens.await(() -> cards.getVisibility() == View.VISIBLE && box.getVisibility() == View.GONE));
    }

    static long counterReceivers() {
        return shadowOf(Screens.app()).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction("com.ixranor.android.ixranor.CounterTime")).count();
    }
}
