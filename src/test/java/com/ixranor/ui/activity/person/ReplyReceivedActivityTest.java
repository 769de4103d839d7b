package com.ixranor.ui.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ixranor.AskFixture;
import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ReplyReceivedActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private static Activity open(String id, String username) {
        Intent i = new Intent(Screens.app(), ReplyReceivedActivity.class).putExtra("id", id).putExtra("username", username);
        Activity a = Screens.start(i);
        assertTrue(Screens.await(() -> Screens.texts(a).contains("勾股定理怎么证明")));
        return a;
    }

    /** The scored-answer button of the first answer row, or null when that row shows none. */
    private static View scoreButton(Activity a) {
        ListView lv = a.findViewById(R.id.lv_answer);
        for (int i = 0; i < lv.getChildCount(); i++) {
            View b = lv.getChildAt(i).findViewById(R.id.bt_choice_score);
            if (b != null && b.getVisibility() == View.VISIBLE) return b;
        }
        return null;
    }

    /** Question detail before and after a teacher answers; the asker rates the answer, others can't. */
    @Test
    public void detailAnswersAndRating() throws Exception {
        LoggedIn.withVipFlag("tz1000");
        String id = AskFixture.ask(1, 8, 2, "勾股定理怎么证明", "用面积法证明");
        Activity before = open(id, "tz1000");
        assertTrue(Screens.texts(before).contains("用面积法证明"));
        assertEquals(1, ((ListView) before.findViewById(R.id.lv_answer)).getCount()); // the question alone

        Backend.Answer a = backend.backend.answer(id, "王老师", "拼图比较面积");
        Activity after = open(id, "tz1000");
        assertTrue(Screens.await(() -> Screens.texts(after).contains("拼图比较面积")));
        assertTrue(Screens.texts(after).contains("王老师"));
        scoreButton(after).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RadioButton) rate.findViewById(R.id.rb_manyi)).setChecked(true);
        ((EditText) rate.findViewById(R.id.et_comment_content)).setText("讲得很清楚");
        rate.findViewById(R.id.tv_comment_commit).performClick();
        assertTrue(Screens.await(() -> Screens.texts(after).contains("满意")));
        assertEquals("5", a.grades);
        assertEquals("讲得很清楚", a.comment);
        assertTrue(Screens.texts(after).contains("讲得很清楚"));
        assertNull(scoreButton(after));

        // someone else reading the question (web forum link) gets no rating controls
        backend.backend.answer(id, "李老师", "也可以用相似三角形");
        Activity other = open(id, "#@$%^&*");
        assertTrue(Screens.await(() -> Screens.texts(other).contains("也可以用相似三角形")));
        assertNull(scoreButton(other));
        assertFalse(Screens.texts(other).contains("满意"));
    }

    /** A question whose text holds an uploads link to a picture that isn't a jpg: the text is shown. */
    @Test
    public void anUploadsLinkThatIsNoJpgIsShownAsText() {
        LoggedIn.withVipFlag("tz1000");
        String content = "见图 http://www.studysite.example/uploads/2024/a.png";
        Activity a = open(AskFixture.ask(1, 8, 2, "勾股定理怎么证明", content), "tz1000");
        assertTrue(Screens.texts(a).contains(content));
    }

    /** Left before a question with a picture in its text has come: its late reply loads nothing into the closed screen. */
    @Test
    public void leavingBeforeTheQuestionHasComeLoadsNothing() {
        LoggedIn.withVipFlag("tz1000");
        String id = AskFixture.ask(1, 8, 2, "勾股定理怎么证明", "见图 http://www.studysite.example/uploads/2024/a.jpg");
        ActivityController<ReplyReceivedActivity> c = Robolectric.buildActivity(ReplyReceivedActivity.class,
                new Intent(Screens.app(), ReplyReceivedActivity.class).putExtra("id", id).putExtra("username", "tz1000")).create();
        c.destroy();
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) Screens.idle();
        assertTrue(c.get().isDestroyed());
    }

    /** Share tapped before the question has come (here one that is gone): nothing opens, the screen stays. */
    @Test
    public void shareBeforeTheQuestionHasComeDoesNothing() {
        LoggedIn.withVipFlag("tz1000");
        Intent i = new Intent(Screens.app(), ReplyReceivedActivity.class).putExtra("id", "404").putExtra("username", "tz1000");
        Activity a = Screens.start(i);
        Screens.tap(a, R.id.tv_share_title);
        assertFalse(a.isFinishing());
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
    }
}
