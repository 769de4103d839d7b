/*
 * Robolectric tests for the native home screen. home() starts it and waits for the backend's
 * banner to fill; opens() clicks a view and checks that it starts MagicWebViewActivity with the
 * fixed title, then returns its "mUrl" extra. Tests check the texts shown and the stored privacy
 * flag. They also check the pages that the banner, top tiles and grid open, that two tiles need a
 * login, and that back finishes the screen below as well.
 */
package com.ixranor.ui.activity.magic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.PrivacyActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.utils.SPUtil;
import com.youth.banner.Banner;

import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native home screen: banner from the backend, entry tiles, category grid, back. */
@RunWith(RobolectricTestRunner.class)
public class MagicActivityTest {
    /**
     * A static class rule: one backend wraps all tests of this class.
     */
    @ClassRule
    public static BackendRule backend = new BackendRule();

    /** Started as SplashActivity.enterHome and PrivacyActivity start it; waits for its banner, whose late reply would land in the next test. */
    private static Activity home() {
        Activity home = Screens.start(new Intent(Screens.app(), MagicActivity.class));
        Banner banner = home.findViewById(R.id.topBanner);
        // Ready only once the banner holds two child views.
        assertTrue(Screens.await(() -> banner.getChildCount() == 2));
        return home;
    }

    /** Taps a view and returns the page it opens in MagicWebViewActivity (its mUrl). */
    private static String opens(View tile) {
        tile.performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees the activity
        // started by this tap alone.
        Intent next = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(MagicWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("学伴乐园", next.getStringExtra("ac_title"));
        return next.getStringExtra("mUrl");
    }

    @Test
    public void homeShowsTheBannerFromTheBackendAndItsTilesOpenPages() {
        Activity home = home();
        Banner banner = home.findViewById(R.id.topBanner);
        assertTrue(Screens.texts(home).containsAll(List.of("活动商城", "学习记录", "登录", "幼儿家庭教育")));
        // The privacy agreement flag is expected to be stored as true once home has opened.
        assertTrue(SPUtil.getBooleanData(home, "isAgreePrivacy", false));
        assertEquals("https://m.studyapp.example/shopbuy/", opens(banner.getChildAt(0)));
        assertEquals("https://m.edu-portal.example/activity/shop/", opens(home.findViewById(R.id.top1)));
        RecyclerView grid = home.findViewById(R.id.recyBom);
        // Child 1 is the grid's second tile.
        assertEquals("http://m.edu-portal.example/course/primary_home/", opens(grid.getChildAt(1)));
    }

    @Test
    public void recordAndPersonalTilesNeedALogin() throws Exception {
        Activity home = home();
        // Logged out, both record and personal tiles start LoginActivity instead of a page.
        home.findViewById(R.id.top2).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(Screens.app()).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.top3).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(Screens.app()).getNextStartedActivity().getComponent().getClassName());
        // The same screen, once logged in, now opens the record page on the next tap.
        LoggedIn.withVipFlag("tz1000");
        assertEquals("https://m.edu-portal.example/record/", opens(home.findViewById(R.id.top2)));
        // Reopened so the login label reads "个人中心"; the open screen keeps the label it was built
        // with.
        home = home();
        assertTrue(Screens.texts(home).contains("个人中心"));
        assertEquals("https://m.edu-portal.example/personal/", opens(home.findViewById(R.id.top3)));
    }

    @Test
    public void backClosesTheWholeApp() {
        // Started first, so it lies below the home screen; back on home must finish it too.
        Activity below = Screens.start(new Intent(Screens.app(), PrivacyActivity.class));
        Activity home = home();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(below.isFinishing());
    }
}
