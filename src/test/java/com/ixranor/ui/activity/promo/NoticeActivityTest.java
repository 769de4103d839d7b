/*
 * Drives NoticeActivity through its news_type extra and reads the ListView wrapped inside its
 * pull-to-refresh view. notices() starts the screen and blocks until the adapter holds more than
 * two entries, and list() unwraps the inner ListView that both helpers and tests use. One test
 * checks that only notices of the requested type appear and that tapping a row opens WebActivity
 * with the notice page. The other opens the same type twice to see a row's red dot shown and then
 * hidden.
 */
package com.ixranor.ui.activity.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.webview.WebActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notice list NewLearnvideoActivity opens from its notice carousel. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {
    /**
     * A class rule, so one backend serves both tests; they ask for different notice types.
     */
    @ClassRule
    public static BackendRule backend = new BackendRule();

    private static Activity notices(String type) {
        Intent intent = new Intent(Screens.app(), NoticeActivity.class);
        intent.putExtra("news_type", type);
        Activity screen = Screens.start(intent);
        // More than two adapter entries is taken to mean the notices have loaded, not just the
        // list's own entries.
        assertTrue(Screens.await(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getCount() > 2));
        return screen;
    }

    private static ListView list(Activity screen) {
        return ((PullToRefreshListView) screen.findViewById(R.id.ptr_complete_course)).getRefreshableView();
    }

    @Test
    public void listsTheNoticesOfItsTypeAndOpensOne() {
        Activity screen = notices("4");
        assertTrue(Screens.texts(screen).contains("公告"));
        assertTrue(Screens.texts(screen).contains("视频辅导高峰提示"));
        assertFalse(Screens.texts(screen).contains("新版本上线"));
        // row 0 is the pull-to-refresh header
        list(screen).performItemClick(null, 1, 0);
        Intent detail = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), detail.getComponent().getClassName());
        // The expected URL ends in "&remove", the form the screen passes to WebActivity.
        assertEquals("https://www.notice-host.example/notice/3.html&remove", detail.getStringExtra("mUrl"));
        assertEquals("公告详情", detail.getStringExtra("ac_title"));
        assertEquals("yes", detail.getStringExtra("isfinish"));
    }

    @Test
    public void noticesShownOnceAreMarkedRead() throws Exception {
        LoggedIn.withVipFlag("tz1000");
        Activity screen = notices("1");
        // Row 1 is the first notice; on the first visit its dot is showing.
        assertEquals(View.VISIBLE, list(screen).getChildAt(1).findViewById(R.id.img_reddot).getVisibility());
        // Opening the same type again must show that first visit marked it read.
        screen = notices("1");
        assertEquals(View.GONE, list(screen).getChildAt(1).findViewById(R.id.img_reddot).getVisibility());
    }
}
