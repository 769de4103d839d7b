/*
 * Tests the rating screen a teacher's answer command opens. Before each test, setUp logs in a live
 * session and stores a fresh answer from "王老师" to a new video question. The screen gets the answer
 * id under "getdata", and the stub backend writes the rating into the answer's grades and comment
 * fields, which the tests read back.
 */
package com.ixranor.ui.activity.live.live_ali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ixranor.BackendRule;
import com.ixranor.LiveSession;
import com.ixranor.R;
import com.ixranor.Screens;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class EvaluateActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private Backend.Answer answer;

    @Before
    public void setUp() throws Exception {
        LiveSession.login();
        // A new answer per test keeps one test's rating from showing up in another.
        answer = backend.backend.answer(LiveSession.askVideo(), "王老师", "移项再合并");
    }

    /** The intent WhiteboardliveActivity builds on the teacher's "answerId" command. */
    private EvaluateActivity open(String answerId) {
        return Screens.start(new Intent(Screens.app(), EvaluateActivity.class).putExtra("getdata", answerId));
    }

    /** Rated "满意" with a comment, the rating reaches the teacher's answer and the screen closes. */
    @Test
    public void ratingReachesAnswer() {
        EvaluateActivity rate = open(answer.id);
        Screens.tap(rate, R.id.rb_manyi);
        ((EditText) rate.findViewById(R.id.et_evaluate_content)).setText("讲得清楚");
        Screens.tap(rate, R.id.bt_evaluate_submit);
        assertTrue(Screens.await(rate::isFinishing));
        // The "满意" choice reaches the backend as grade "5".
        assertEquals("5", answer.grades);
        assertEquals("讲得清楚", answer.comment);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
    }

    /** No choice sends nothing; the last choice is the one sent; a rating the server refuses keeps the screen open. */
    @Test
    public void ratingRules() {
        EvaluateActivity rate = open(answer.id);
        Screens.tap(rate, R.id.bt_evaluate_submit);
        // Submitting with no choice only shows this toast; the answer stays unrated.
        assertEquals("请选择对老师的满意程度", ShadowToast.getTextOfLatestToast());
        Screens.tap(rate, R.id.rb_manyi);
        Screens.tap(rate, R.id.rb_yiban);
        Screens.tap(rate, R.id.bt_evaluate_submit);
        assertTrue(Screens.await(rate::isFinishing));
        // The choices act as one group, so the later "一般" replaces "满意" and is sent as "3".
        assertEquals("3", answer.grades);

        // An id of "0" matches no stored answer. The server's refusal is shown as a toast and the
        // screen stays open.
        EvaluateActivity unknown = open("0");
        Screens.tap(unknown, R.id.rb_bumanyi);
        Screens.tap(unknown, R.id.bt_evaluate_submit);
        assertTrue(Screens.await(() -> "回答不存在".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(unknown.isFinishing());
    }
}
