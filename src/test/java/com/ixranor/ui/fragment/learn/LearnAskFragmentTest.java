/*
 * Exercises the hub's question form with a member account. The hub's video entry starts the
 * tutoring screen for a result, and the test hands back result 1002 so the form is pushed over the
 * hub. The test then fills title, content, grade and course. Submits check the local validation
 * toasts in order; a sent question then appears in the stub backend. The result dialog's buttons
 * either return to the hub or leave the form open for another question.
 */
package com.ixranor.ui.fragment.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.LearnActivity;
import com.ixranor.ui.activity.learn.NewLearnvideoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LearnAskFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Taps a field that opens a chooser and clicks a zero-based item of the latest alert dialog;
     * position 7 of the grade list is stored as grade 8 and position 1 of the course list as 数学
     * (math).
     */
    private static void pick(LearnActivity a, int id, int item) {
        Screens.tap(a, id);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    /**
     * The hub's question form: LearnFragment1 shows it when the tutoring screen it started comes
     * back with result 1002 (no screen of this version sends that result, so the test does).
     */
    @Test
    public void formAsksAQuestion() throws Exception {
        LoggedIn.withVipFlag("tz1000");
        LearnActivity learn = Screens.start(new Intent(Screens.app(), LearnActivity.class));
        Screens.tap(learn, R.id.ll_learn_video);
        // Records the intent the hub started for a result, to be handed back below.
        ShadowActivity.IntentForResult tutoring = shadowOf(learn).getNextStartedActivityForResult();
        assertEquals(NewLearnvideoActivity.class.getName(), tutoring.intent.getComponent().getClassName());
        // Delivers result code 1002 with no data to the hub's result handling.
        shadowOf(learn).receiveResult(tutoring.intent, 1002, null);
        Screens.idle();
        assertEquals(1, learn.getSupportFragmentManager().getBackStackEntryCount()); // the form over the hub

        ((EditText) learn.findViewById(R.id.et_question_title)).setText("勾股定理");
        Screens.tap(learn, R.id.bt_question_submit);
        assertEquals("请输入您提问的内容？", ShadowToast.getTextOfLatestToast()); // empty question
        ((EditText) learn.findViewById(R.id.et_question_content)).setText("怎么证明");
        Screens.tap(learn, R.id.bt_question_submit);
        // Title and content are filled, so grade is the next field checked.
        assertEquals("请输入您提问的年级？", ShadowToast.getTextOfLatestToast());
        pick(learn, R.id.tv_input_grade, 7);
        pick(learn, R.id.tv_input_course, 1);
        // Lets the tap guard's interval pass after the previous submit taps, so this submit is not
        // refused.
        Screens.nextTap();
        Screens.tap(learn, R.id.bt_question_submit);
        // The success dialog is awaited because the question goes to the server first.
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("提问成功！")));
        Backend.Question q = backend.backend.questions("tz1000").get(0);
        // Picker position 7 arrives as grade 8.
        assertEquals(8, q.grade);
        assertEquals("数学", q.subject);
        assertEquals("怎么证明", q.content);
        Dialog done = ShadowDialog.getLatestDialog();
        // The positive button closes the form, bringing the back stack down to zero.
        done.findViewById(R.id.btn_one2one_positive).performClick();
        Screens.idle();
        assertEquals(0, learn.getSupportFragmentManager().getBackStackEntryCount()); // back on the hub
    }

    /** "取消" after a sent question clears the form for another one: grade and course must be picked again. */
    @Test
    public void anotherQuestionAsksForGradeAgain() throws Exception {
        LoggedIn.withVipFlag("tz1000");
        LearnActivity learn = Screens.start(new Intent(Screens.app(), LearnActivity.class));
        Screens.tap(learn, R.id.ll_learn_video);
        shadowOf(learn).receiveResult(shadowOf(learn).getNextStartedActivityForResult().intent, 1002, null);
        Screens.idle();
        ((EditText) learn.findViewById(R.id.et_question_title)).setText("勾股定理");
        ((EditText) learn.findViewById(R.id.et_question_content)).setText("怎么证明");
        pick(learn, R.id.tv_input_grade, 7);
        pick(learn, R.id.tv_input_course, 1);
        Screens.nextTap();
        Screens.tap(learn, R.id.bt_question_submit);
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        // Only a new title and content are typed after this; grade and course are left as the
        // cancel left them.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_one2one_cancel).performClick();
        ((EditText) learn.findViewById(R.id.et_question_title)).setText("三角形内角和");
        ((EditText) learn.findViewById(R.id.et_question_content)).setText("为什么是180度");
        Screens.nextTap();
        Screens.tap(learn, R.id.bt_question_submit);
        // The grade toast proves that the picks were cleared, and the stub still holds only the
        // first question.
        assertEquals("请输入您提问的年级？", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.backend.questions("tz1000").size());
    }
}
