/*
 * Tests the follow-up question dialog against a fresh stub backend in each test. A VIP user asks a
 * question through a fixture, the detail screen is opened for it, and the helper builds the dialog
 * over that screen, types the text and taps send. Results are read from the backend's stored
 * question and from the dialog's showing state and toasts. The second test switches the logged-in
 * user between its two attempts, so the order of its steps matters.
 */
package com.ixranor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixranor.AskFixture;
import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.person.ReplyReceivedActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AddQuestionDialogTest {
    /**
     * A per-test Rule, so questions("tz1000").get(0) is always the one question asked in the
     * current test.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Returns the dialog so the caller can check whether sending closed it.
     */
    private static AddQuestionDialog follow(Activity over, String id, String text) {
        AddQuestionDialog d = new AddQuestionDialog(over, id); // as ReplyReceivedActivity's 追问 button builds it
        d.show();
        ((EditText) d.findViewById(R.id.et_add_content)).setText(text);
        // Tapping the send view runs the blank check and the request; the dialog closes only once
        // the backend accepts, which is why callers await.
        d.findViewById(R.id.tv_add_content).performClick();
        return d;
    }

    /** A follow-up to one's own question: kept by the backend and shown on the reopened detail. */
    @Test
    public void followUpShowsOnTheQuestion() throws Exception {
        LoggedIn.withVipFlag("tz1000");
        String id = AskFixture.ask(1, 8, 2, "勾股定理怎么证明", "用面积法证明");
        // Gives the question a teacher's answer before the detail screen is opened.
        backend.backend.answer(id, "王老师", "拼图比较面积");
        Activity detail = Screens.start(new Intent(Screens.app(), ReplyReceivedActivity.class).putExtra("id", id).putExtra("username", "tz1000"));
        AddQuestionDialog d = follow(detail, id, "能再画个图吗？");
        // Sending completes asynchronously, so the test waits for the dialog to close instead of
        // checking at once.
        assertTrue(Screens.await(() -> !d.isShowing()));
        Backend.Question q = backend.backend.questions("tz1000").get(0);
        assertEquals("能再画个图吗？", q.followUp);
        assertTrue(Screens.await(() -> Screens.texts(detail).contains("能再画个图吗？"))); // refreshed by the dialog's event
    }

    /** Blank follow-ups are not sent; a follow-up to someone else's question is refused. */
    @Test
    public void refusals() throws Exception {
        LoggedIn.withVipFlag("tz1000");
        String mine = AskFixture.ask(1, 8, 2, "我的问题", "内容");
        Activity detail = Screens.start(new Intent(Screens.app(), ReplyReceivedActivity.class).putExtra("id", mine).putExtra("username", "tz1000"));
        // Three spaces count as blank: the toast appears at once, nothing is sent, and the dialog
        // stays open.
        AddQuestionDialog blank = follow(detail, mine, "   ");
        assertEquals("补充的问题不能为空哦！", ShadowToast.getTextOfLatestToast());
        assertTrue(blank.isShowing());

        // Only the login changes; the detail screen and question id stay tz1000's, so this
        // follow-up targets someone else's question.
        LoggedIn.withVipFlag("demo_account");
        AddQuestionDialog other = follow(detail, mine, "我也想问");
        assertTrue(Screens.await(() -> "无法追问该问题".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(other.isShowing());
        // The stored followUp is still the empty string, proving that the refused text never
        // reached the question.
        assertEquals("", backend.backend.questions("tz1000").get(0).followUp);
        assertFalse(detail.isFinishing());
    }
}
