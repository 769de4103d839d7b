/*
 * Tests that paging of the question-history list starts over after a pull-to-refresh. Twelve
 * questions are posted for tz1000, which fills one page of ten and a second page of two. The test
 * then taps the footer until no more data is left. A synthetic downward drag refreshes the list,
 * which must drop back to ten rows with the footer able to page again.
 */
package com.ixranor.ui.activity.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.lib.listview.XListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** "辅导记录", opened from LearnFragment1 (no extras): the user's questions, 10 a page. */
@RunWith(RobolectricTestRunner.class)
public class LearnQuestionActivitySlipsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private static int rows(XListView list) {
        // Counts only the wrapped adapter's items, so the list's header and footer are left out.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static TextView footer(XListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The footer is the last position of the header-aware adapter; its first child is the
        // TextView that shows the paging state and takes the tap.
        return (TextView) ((android.view.ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
    }

    private static void pull(XListView list, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // One down, one move and one up event at x = 100, 10 ms apart, make a single drag; the
        // test pulls from y 100 to y 600, 500 px down.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, to, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, to, 0));
    }

    @Test
    public void afterTheLastPageARefreshLetsTheUserPageOnAgain() {
        LoggedIn.withVipFlag("tz1000");
        // Twelve questions, one per grade from 1 to 12, so the pages hold 10 and then 2.
        for (int grade = 1; grade <= 12; grade++) {
            LoggedIn.post("https://ask.studyapp.example/api/user_text_submit.php", "user_name", "tz1000", "status", "1",
                    "grade", String.valueOf(grade), "course", "1", "title", "问题" + grade, "content", "内容");
        }
        LearnQuestionActivity a = Screens.start(new Intent(Screens.app(), LearnQuestionActivity.class));
        XListView list = a.findViewById(R.id.personal_question_list);
        assertTrue(Screens.await(() -> list.getAdapter() != null && rows(list) == 10));
        footer(list).performClick();
        assertTrue(Screens.await(() -> rows(list) == 12));
        footer(list).performClick();
        assertTrue(Screens.await(() -> "没有更多数据了".equals(footer(list).getText().toString())));

        // The pull-to-refresh must reset the page count: afterwards the list shows the first 10
        // again, and the next footer tap must bring back 12 rather than stay at the end.
        pull(list, 100, 600);
        assertTrue(Screens.await(() -> rows(list) == 10));
        assertEquals("查看更多", footer(list).getText().toString());
        footer(list).performClick();
        assertTrue(Screens.await(() -> rows(list) == 12));
    }
}
