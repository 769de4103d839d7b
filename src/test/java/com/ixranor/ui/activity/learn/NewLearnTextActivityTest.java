/*
 * Walks a full text question from start to finish across the screens it opens. Robolectric only
 * records the intents. The test checks each one, then starts it itself: the ask form, the
 * CounterService and the reply detail. It then checks the question the backend stored, the waiting
 * sheet with its expected time and running counter, and the teacher's answer shown on the detail
 * screen.
 */
package com.ixranor.ui.activity.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.person.ReplyReceivedActivity;
import com.ixranor.ui.service.CounterService;
import com.ixranor.utils.SPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewLearnTextActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** Text question: pick a subject, submit, wait (timer sheet), the teacher answers, the answer shows. */
    @Test
    public void submitWaitAndReadTheAnswer() throws Exception {
        LoggedIn.withVipFlag("tz1000");
        SPUtil.saveStringData(Screens.app(), "newgrade", "初中8");
        ActivityController<NewLearnTextActivity> c = Robolectric.buildActivity(NewLearnTextActivity.class,
                new Intent(Screens.app(), NewLearnTextActivity.class)).setup();
        NewLearnTextActivity text = c.get();
        RecyclerView rv = text.findViewById(R.id.rl_learn_text);
        // Waits until adapter position 1, the first subject card, is bound before tapping its ask
        // button.
        assertTrue(Screens.await(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(1) != null));
        Screens.nextTap();
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_learntext_ask).performClick();

        Intent askIntent = Screens.awaitNextStarted();
        assertEquals(NewLearnTextAskActivity.class.getName(), askIntent.getComponent().getClassName());
        // The saved grade 初中8 comes through as 初二 in the extra named subject, and the subject name
        // comes in subjectCode, as the keys stand.
        assertEquals("初二", askIntent.getStringExtra("subject"));
        assertEquals("数学", askIntent.getStringExtra("subjectCode"));
        assertEquals(2, askIntent.getIntExtra("course", 0));
        Activity ask = Screens.start(askIntent);
        ((EditText) ask.findViewById(R.id.et_learntext_title)).setText("方程求解");
        ((EditText) ask.findViewById(R.id.et_learntext_content)).setText("2x+1=7 怎么解");
        Screens.nextTap();
        Screens.tap(ask, R.id.bt_learntext_submit);
        assertTrue(Screens.await(ask::isFinishing));
        // The ask screen finishes with result code 11 after a successful submit.
        assertEquals(11, shadowOf(ask).getResultCode());
        // The newest question for tz1000 must carry the subject, grade 8 and waiting status from
        // the form and the saved grade.
        Backend.Question q = backend.backend.questions("tz1000").get(0);
        assertEquals("数学", q.subject);
        assertEquals(8, q.grade);
        assertEquals("waiting", q.status);

        // back on the text screen: the waiting sheet with the expected time and a running counter
        c.pause().resume();
        TextView expect = text.findViewById(R.id.tv_expecttime);
        // The expected time is read from the waiting question, here five minutes.
        assertTrue(Screens.await(() -> expect.getText().toString().equals("预计时间：5分钟")));
        Intent counter = shadowOf(Screens.app()).getNextStartedService();
        assertEquals(CounterService.class.getName(), counter.getComponent().getClassName());
        // The service is run by hand, as the system would, so its ticks reach the screen.
        Robolectric.buildService(CounterService.class, counter).create().startCommand(0, 1); // as the system would
        TextView used = text.findViewById(R.id.tv_usetime);
        // The elapsed-time prefix only holds for the first ten seconds (00:00 to 00:09), so the
        // check runs right after the counter starts.
        assertTrue(Screens.await(() -> used.getText().toString().startsWith("用时：00:0")
                && text.findViewById(R.id.bottom_sheet).getVisibility() == View.VISIBLE));

        // The answer is added on the backend; tapping tv_look then opens the detail for the
        // question.
        backend.backend.answer(q.id, "王老师", "移项得 2x=6，所以 x=3");
        Screens.tap(text, R.id.tv_look);
        Intent detail = Screens.awaitNextStarted();
        assertEquals(ReplyReceivedActivity.class.getName(), detail.getComponent().getClassName());
        Activity reply = Screens.start(detail);
        assertTrue(Screens.await(() -> Screens.texts(reply).contains("移项得 2x=6，所以 x=3")));
        // The detail shows the title typed on the ask screen along with the answer.
        assertTrue(Screens.texts(reply).contains("方程求解"));
    }
}
