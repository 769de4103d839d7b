/*
 * Checks the similar-question offer end to end: one account asks a question that gets answered, a
 * second account asks a close one, and the learning-text screen's first tile must start
 * TextLearnSerachActivity with the second account's question id. That very intent is then started,
 * its list must show the answered question, and tapping a row must start ReplyReceivedActivity for
 * that question. A question with nothing resembling it must leave the list invisible.
 */
package com.ixranor.ui.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ixranor.AskFixture;
import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.learn.NewLearnTextActivity;
import com.ixranor.utils.SPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextLearnSerachActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** While my question waits, similar answered questions are offered; one opens its detail. */
    @Test
    public void similarQuestionsWhileWaiting() throws Exception {
        // The answered question must come from another account, so a match found later cannot be
        // the asker's own question.
        LoggedIn.withVipFlag("demo_account");
        String other = AskFixture.ask(1, 8, 2, "勾股定理怎么证明", "用面积法");
        backend.backend.answer(other, "王老师", "拼图比较面积");
        // From here on tz1000 is the asker, so the id the tile carries must be this later
        // question, not the earlier one.
        LoggedIn.withVipFlag("tz1000");
        String mine = AskFixture.ask(1, 8, 2, "勾股定理的证明", "有几种方法");
        SPUtil.saveStringData(Screens.app(), "newgrade", "初中8");
        NewLearnTextActivity text = Screens.start(new Intent(Screens.app(), NewLearnTextActivity.class));
        GridView look = text.findViewById(R.id.gv_look);
        // The tiles load asynchronously, so the test waits for a non-empty adapter before reading
        // tile 0.
        assertTrue(Screens.await(() -> look.getAdapter() != null && look.getAdapter().getCount() > 0));
        assertEquals("查看相似问题与答案", look.getAdapter().getItem(0));
        // No row view is passed; the click is identified by position 0 alone.
        look.performItemClick(null, 0, 0);
        Intent similar = Screens.awaitNextStarted();
        assertEquals(TextLearnSerachActivity.class.getName(), similar.getComponent().getClassName());
        assertEquals(mine, similar.getStringExtra("id"));

        Activity list = Screens.start(similar);
        ListView lv = list.findViewById(R.id.xlv_learn_search);
        assertTrue(Screens.await(() -> Screens.texts(lv).contains("拼图比较面积")));
        assertTrue(Screens.texts(lv).contains("勾股定理怎么证明"));
        lv.performItemClick(lv.getChildAt(1), 1, 0);
        Intent detail = Screens.awaitNextStarted();
        assertEquals(ReplyReceivedActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(other, detail.getStringExtra("id"));

        // a question nothing resembles: no list
        String lone = AskFixture.ask(1, 8, 5, "氧化还原", "配平");
        // Started directly with the id and title extras rather than through the tile.
        Activity none = Screens.start(new Intent(Screens.app(), TextLearnSerachActivity.class).putExtra("id", lone).putExtra("title", "氧化还原"));
        // INVISIBLE, not GONE, is the state checked for an empty result.
        assertTrue(Screens.await(() -> none.findViewById(R.id.xlv_learn_search).getVisibility() == View.INVISIBLE));
    }
}
