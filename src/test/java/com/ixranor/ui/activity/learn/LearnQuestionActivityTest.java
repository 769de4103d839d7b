/*
 * Tests the question-history list for a logged-in member, with ten questions to a page. One test
 * creates twelve questions through AskFixture and answers the newest. It then checks the order of
 * the rows, the answered and unanswered labels, both page loads and the end-of-data toast, and the
 * detail intent of a tapped row. The other test checks the empty view for an account with no
 * questions.
 */
package com.ixranor.ui.activity.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LearnQuestionActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private static int rows(ListView lv) {
        // Header and footer rows are subtracted, so an empty list gives 0 and a first full page
        // gives 10.
        return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** Taps the list footer ("查看更多"), as a user asking for the next page. */
    private static void more(ListView lv) {
        // Takes the last adapter position, the footer, and asserts its label before tapping, so a
        // footer already at the end of the data fails here.
        View footer = ((android.view.ViewGroup) lv.getAdapter().getView(lv.getCount() - 1, null, lv)).getChildAt(0);
        assertEquals("查看更多", ((TextView) footer).getText().toString());
        footer.performClick();
    }

    /** My questions, newest first and answered or not, ten a page; the next page on demand; a row opens its detail. */
    @Test
    public void pagesMyQuestions() throws Exception {
        LoggedIn.withVipFlag("tz1000");
        List<String> ids = new ArrayList<>();
        // Three grades times four courses make 12 questions, titled 问题0 to 问题11 by the list size
        // at each step.
        for (int grade = 7; grade <= 9; grade++)
            for (int course = 1; course <= 4; course++) ids.add(AskFixture.ask(1, grade, course, "问题" + ids.size(), "内容"));
        // After reversing, ids.get(0) is the last one created (问题11), the newest, which is the one
        // answered next.
        Collections.reverse(ids);
        backend.backend.answer(ids.get(0), "王老师", "答案");
        Activity a = Screens.start(new Intent(Screens.app(), LearnQuestionActivity.class));
        ListView lv = a.findViewById(R.id.personal_question_list);
        assertTrue(Screens.await(() -> rows(lv) == 10));
        List<String> texts = Screens.texts(lv);
        assertTrue(texts.indexOf("问题11") < texts.indexOf("问题10"));
        // Child 0 is the header, so child 1 is the newest question (answered) and child 2 the next
        // one (unanswered).
        assertEquals("已回答", ((TextView) lv.getChildAt(1).findViewById(R.id.tv_questionstate)).getText().toString());
        assertEquals("未回答", ((TextView) lv.getChildAt(2).findViewById(R.id.tv_questionstate)).getText().toString());

        more(lv);
        assertTrue(Screens.await(() -> rows(lv) == 12));
        more(lv);
        // A third page request finds nothing, and only a toast reports it; the row count stays at
        // 12.
        assertTrue(Screens.await(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(12, rows(lv));

        // Scrolls back to the top so that child 1 is again the newest question's row before it is
        // tapped.
        lv.setSelection(0);
        Screens.idle();
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        Intent detail = Screens.awaitNextStarted();
        assertEquals(ReplyReceivedActivity.class.getName(), detail.getComponent().getClassName());
        // The detail gets the tapped question's id and the logged-in user name.
        assertEquals(ids.get(0), detail.getStringExtra("id"));
        assertEquals("tz1000", detail.getStringExtra("username"));
    }

    /** No questions yet: the empty view instead of the list. */
    @Test
    public void noQuestions() throws Exception {
        LoggedIn.withVipFlag("demo_account");
        Activity a = Screens.start(new Intent(Screens.app(), LearnQuestionActivity.class));
        assertTrue(Screens.await(() -> a.findViewById(R.id.ll_not_record).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, a.findViewById(R.id.personal_question_list).getVisibility());
    }
}
