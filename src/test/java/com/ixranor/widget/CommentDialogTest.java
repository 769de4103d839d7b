/*
 * Posts a question through the stub backend's submit endpoint, has a teacher answer it, opens the
 * detail screen as the asker and waits for the rate button; each test then opens the rating dialog
 * from that button. The grade and comment are read back from the backend's Answer record kept in a
 * field, and the screen's text is checked after it reloads.
 */
package com.ixranor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonParser;
import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.person.ReplyReceivedActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

/** Rating a teacher's answer: the asker's "评分" button on an ungraded answer in ReplyReceivedActivity. */
@RunWith(RobolectricTestRunner.class)
public class CommentDialogTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private ReplyReceivedActivity screen;
    private Backend.Answer answer;

    @Before
    public void anAnsweredQuestion() {
        LoggedIn.withVipFlag("tz1000");
        // The form arguments alternate between key and value; the JSON reply's data.id is the new
        // question's id.
        String reply = LoggedIn.post("https://ask.studyapp.example/api/user_text_submit.php", "user_name", "tz1000",
                "status", "1", "grade", "7", "course", "1", "title", "解方程", "content", "2x+3=7 怎么解？");
        String id = JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        // The returned Answer is the record the backend updates when a rating arrives, so later
        // assertions read its fields directly.
        answer = backend.backend.answer(id, "王老师", "先移项，再两边除以2，x=2");
        // as LearnQuestionActivity opens it: the question id and the stored user name
        screen = Screens.start(new Intent(Screens.app(), ReplyReceivedActivity.class)
                .putExtra("id", id).putExtra("username", "tz1000"));
        // The rate button exists and is shown only after the screen's load finishes.
        Screens.await(() -> screen.findViewById(R.id.bt_choice_score) != null
                && screen.findViewById(R.id.bt_choice_score).isShown());
    }

    private Dialog open() {
        Screens.tap(screen, R.id.bt_choice_score);
        // The rating dialog is taken to be the latest one shown, so no other dialog may appear
        // between the tap and this call.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theAskerRatesAnAnswer() {
        Dialog d = open();
        d.findViewById(R.id.rb_manyi).performClick();
        ((EditText) d.findViewById(R.id.et_comment_content)).setText("讲得很清楚");
        d.findViewById(R.id.tv_comment_commit).performClick();
        assertTrue(Screens.await(() -> !d.isShowing()));
        // 满意 is stored as grade "5".
        assertEquals("5", answer.grades);
        assertEquals("讲得很清楚", answer.comment);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        // the screen reloads: the grade shows instead of the button
        assertTrue(Screens.await(() -> Screens.texts(screen).contains("满意") && !screen.findViewById(R.id.bt_choice_score).isShown()));
    }

    @Test
    public void aGradeMustBeChosenAndTheLastChoiceCounts() {
        Dialog d = open();
        d.findViewById(R.id.tv_comment_commit).performClick();
        Screens.idle();
        assertEquals("请选择对老师的满意程度", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        // The refused commit leaves the backend's grade as the empty string.
        assertEquals("", answer.grades);

        d.findViewById(R.id.rb_manyi).performClick();
        // Choosing 不满意 after 满意 replaces the choice, and grade "1" is what gets stored.
        d.findViewById(R.id.rb_bumanyi).performClick();
        d.findViewById(R.id.tv_comment_commit).performClick();
        assertTrue(Screens.await(() -> !d.isShowing()));
        assertEquals("1", answer.grades);
        assertTrue(Screens.await(() -> Screens.texts(screen).contains("不满意")));
    }
}
