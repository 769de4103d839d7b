/*
 * Tests the search screen for tz1000 with the member flag set. AskFixture.ask creates a question
 * and the backend attaches an answer to it. The test then searches for a term and waits until the
 * ViewPager's adapter has 5 pages, one of them holding an exam question text. It taps the first
 * video in the grid and checks that the player gets the video's play-info address in "url". Last,
 * it moves to the fifth page to find the answer.
 */
package com.ixranor.ui.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.ixranor.AskFixture;
import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewLearnSerachActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** Search: exam pages, the members' video that plays through its purl, and a teacher's answer. */
    @Test
    public void searchShowsExamsVideosAndAnswers() throws Exception {
        LoggedIn.withVipFlag("tz1000");
        // The returned id is the question that the next line answers.
        String id = AskFixture.ask(1, 8, 2, "勾股定理怎么证明", "用面积法证明勾股定理");
        backend.backend.answer(id, "王老师", "用四个全等直角三角形拼成正方形，比较面积即可。");
        NewLearnSerachActivity search = Screens.start(new Intent(Screens.app(), NewLearnSerachActivity.class));
        ((EditText) search.findViewById(R.id.et_search)).setText("勾股定理");
        Screens.tap(search, R.id.iv_search);
        ViewPager vp = search.findViewById(R.id.vp_seach);
        // Results load asynchronously, so the wait checks the page count and an exam text
        // together.
        assertTrue(Screens.await(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 5
                && Screens.texts(vp).contains("直角三角形两直角边为 a、b，斜边为 c，三边有什么关系？")));
        assertTrue(Screens.texts(vp).contains("勾股定理的证明"));

        // the video is for members: a member's tap opens the player on the video's purl
        GridView grid = vp.findViewById(R.id.gv_stitle);
        // getView(0, null, grid) builds a new item view from the adapter instead of finding the
        // one on screen. Clicking its img_video must open the player.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_video).performClick();
        Intent play = Screens.awaitNextStarted();
        assertEquals(NewReplyReceivedPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("https://www.studyapp.example/api/video_url.php?id=702", play.getStringExtra("url"));

        // the fifth page holds the asked question with the teacher's answer
        vp.setCurrentItem(4);
        assertTrue(Screens.await(() -> Screens.texts(vp).contains("用四个全等直角三角形拼成正方形，比较面积即可。")));
        // The answer is shown with the label 答案1.
        assertTrue(Screens.texts(vp).contains("答案1"));
    }
}
