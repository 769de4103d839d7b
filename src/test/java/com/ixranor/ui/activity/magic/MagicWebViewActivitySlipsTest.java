/*
 * Robolectric tests for the web page screen opened with the shop tile's extras. shop() builds that
 * intent and open() starts it. The buy and progress tests hand the screen to helpers from
 * ShowBuyWebViewActivitySlipsTest, which call the page's bridge and follow its progress bar. The
 * first test tears the screen down at once and runs the looper past the delayed load.
 */
package com.ixranor.ui.activity.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ixranor.BackendRule;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.order.SelectPayActivity1;
import com.ixranor.webview.ShowBuyWebViewActivitySlipsTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MagicWebViewActivitySlipsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** MagicActivity's shop tile. */
    static Activity open() {
        // Package-visible and static so other tests can open the same page.
        return Screens.start(shop());
    }

    private static Intent shop() {
        // The same URL and "ac_title" that MagicActivityTest sees the shop tile pass.
        return new Intent(Screens.app(), MagicWebViewActivity.class)
                .putExtra("mUrl", "https://m.edu-portal.example/activity/shop/").putExtra("ac_title", "学伴乐园");
    }

    /** Left within the second before the page starts loading: the screen closes without a crash. */
    @Test
    public void leavingAtOnceLoadsNothing() {
        // setup() takes the screen through create, start and resume; it is then torn down in the
        // same step.
        ActivityController<MagicWebViewActivity> c = Robolectric.buildActivity(MagicWebViewActivity.class, shop()).setup();
        c.pause().stop().destroy();
        // Two seconds passes the delayed page load, which now runs on a destroyed screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(c.get().isDestroyed());
    }

    @Test
    public void firstPageCanBuy() throws Exception {
        Activity a = open();
        // Calls the page's "funAndroidBuy" bridge and gets back the intent it started.
        Intent next = ShowBuyWebViewActivitySlipsTest.callPage(a, a.findViewById(R.id.wv_detail), "funAndroidBuy", "3", "0", "");
        assertEquals(SelectPayActivity1.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void progressBarFollowsThePageAndHidesWhenDone() {
        Activity a = open();
        ShowBuyWebViewActivitySlipsTest.progressFollowsThePage(a);
    }
}
