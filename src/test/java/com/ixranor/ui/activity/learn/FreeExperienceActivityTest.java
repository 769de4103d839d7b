/*
 * Tests of the trial-lesson screen that run against the backend held by BackendRule. Each test
 * registers the trial video before it starts, opens the screen and waits for the first lesson
 * title. It then taps a lesson and checks which confirm dialog comes up. The tests cover the
 * playback that follows on mobile data, on WiFi, without a network, and where a tab needs a login.
 * The helpers share the screen and player fields, so open() must run before tapFirstLesson(),
 * back() or any player check.
 */
package com.ixranor.ui.activity.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.Viewing;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayer;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayerManager;
import com.ixranor.ui.activity.reglogin.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** "辅导体验": trial lessons by subject tab, played inline (started from LearnFragment1 without extras). */
@RunWith(RobolectricTestRunner.class)
public class FreeExperienceActivityTest {
    /** The player manager outlives a test's screens; they release it when destroyed, as this does. */
    @After
    public void releasePlayer() {
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Both stay null until open() sets them; player is the inline NiceVideoPlayer whose isPlaying
     * and visibility the tests check.
     */
    private FreeExperienceActivity screen;
    private NiceVideoPlayer player;

    @Before
    public void setUp() {
        Screens.noEarlierAnimations();
        // Gives the trial video a length of 600,000 ms, ten minutes, so playback has a duration to
        // run against; the hour-long test registers it again with a longer one.
        Viewing.media("https://www.studyapp.example/video/exp_1.mp4", 600_000);
    }

    private void open() {
        screen = Screens.start(new Intent(Screens.app(), FreeExperienceActivity.class));
        player = screen.findViewById(R.id.nice_video_player);
        // Waits until the first math lesson's title is among the screen's texts, so the list has
        // loaded before any tap; the wait's result is not asserted here.
        Screens.await(() -> Screens.texts(screen).contains("(1)分数的加减法"));
    }

    /** Taps the first lesson of the tab shown (row 0 of the list is its loading header). */
    private void tapFirstLesson() {
        ViewPager pager = screen.findViewById(R.id.vp_course_pager);
        // Takes the pager child whose index equals the current page, for example child 1 after the
        // login test switches to the second tab.
        View page = pager.getChildAt(pager.getCurrentItem());
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.primary_middle_ptlistview)).getRefreshableView();
        // No row view is passed, only the position; Screens.idle then runs what the click posted,
        // such as the dialog or the start of playback.
        list.performItemClick(null, 1, 0);
        Screens.idle();
    }

    private static String confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The message is the first text found in the dialog's window, so it relies on the message
        // coming before the button labels in that order.
        String msg = Screens.texts(d.getWindow().getDecorView()).get(0);
        d.findViewById(R.id.btn_one2one_positive).performClick();
        Screens.idle();
        return msg;
    }

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) Screens.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type removes the active network (null NetworkInfo); any other value makes a
        // connected network of that type. Tests that never call this keep Robolectric's default
        // network, which the first test expects to get the traffic warning, not WiFi treatment.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void back() {
        // Only an ACTION_DOWN goes straight to onKeyDown, so only the activity's own back handling
        // runs; the tests expect it to close the player first rather than finish the screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.idle();
    }

    @Test
    public void aGuestOnMobileDataPlaysATrialLessonAfterTheTrafficWarning() {
        open();
        List<String> texts = Screens.texts(screen);
        assertTrue(texts.containsAll(List.of("辅导体验", "数学", "语文", "英语", "(1)分数的加减法", "(2)方程应用题", "讲师：王老师")));

        tapFirstLesson();
        // confirm() both reads the warning and accepts it; playback is awaited only after that
        // acceptance.
        assertEquals("您不是在WiFi网络下收看，可能会产生大量流量费用!", confirm());
        assertTrue(Screens.await(player::isPlaying));
        assertTrue(Screens.texts(screen).containsAll(List.of("分数的加减法", "正在播放")));
        // The title bar is hidden while a lesson plays, and back() is expected to bring it back.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_live_title).getVisibility());

        back();
        assertFalse(player.isPlaying());
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_live_title).getVisibility());
        assertFalse(screen.isFinishing());
    }

    /** The server marks the 语文 tab as needing a login: a guest's tap there asks for it and plays nothing. */
    @Test
    public void aGuestIsAskedToLogInWhereTheTabNeedsIt() {
        open();
        ((ViewPager) screen.findViewById(R.id.vp_course_pager)).setCurrentItem(1);
        assertTrue(Screens.await(() -> Screens.texts(screen).contains("(1)作文开头怎么写")));
        tapFirstLesson();
        assertEquals("登录后观看学习更多课程", confirm());
        // Accepting the login prompt starts LoginActivity, while the player stays stopped.
        assertEquals(LoginActivity.class.getName(), Screens.awaitNextStarted().getComponent().getClassName());
        assertFalse(player.isPlaying());
    }

    @Test
    public void onWifiItPlaysAtOnceAndAViewersWatchTimeIsReported() {
        // Logs in as tz1000, so the watch time can be booked under that user name.
        LoggedIn.withVipFlag("tz1000");
        network(ConnectivityManager.TYPE_WIFI);
        open();
        tapFirstLesson();
        assertTrue(Screens.await(player::isPlaying));
        // Lets 30 seconds of main-looper time pass while playing; back() then stops playback, and
        // the awaited booked total of 30 equals these seconds.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        back();
        // the trial lessons carry no video id: the time is booked under an empty one
        assertTrue(Screens.await(() -> JsonParser.parseString(LoggedIn.post(
                "https://reg1.studyapp.example/study_log/action/setVideoLookTime.php", "id", "", "user_name", "tz1000",
                "looktime", "0")).getAsJsonObject().get("data").getAsInt() == 30));
    }

    @Test
    public void aWatchTimeOverAnHourIsReportedWhole() {
        LoggedIn.withVipFlag("tz1000");
        // Two hours (7,200,000 ms) outlasts the 3,720 seconds watched, so the video doesn't end
        // before back() reports the time.
        Viewing.media("https://www.studyapp.example/video/exp_1.mp4", 7_200_000);
        network(ConnectivityManager.TYPE_WIFI);
        open();
        tapFirstLesson();
        assertTrue(Screens.await(player::isPlaying));
        // 3,720 seconds is one hour and two minutes; the check expects the full 3,720 to be
        // booked, not the 120 seconds past the hour.
        ShadowLooper.idleMainLooper(3720, TimeUnit.SECONDS);
        back();
        assertTrue(Screens.await(() -> JsonParser.parseString(LoggedIn.post(
                "https://reg1.studyapp.example/study_log/action/setVideoLookTime.php", "id", "", "user_name", "tz1000",
                "looktime", "0")).getAsJsonObject().get("data").getAsInt() == 3720));
    }

    @Test
    public void withoutANetworkItOffersTheWifiSettings() {
        open();
        // The network is dropped only after open(), so the list still loads and only the lesson
        // tap meets the missing network.
        network(-1);
        tapFirstLesson();
        assertEquals("当前没有网络，请检查网络设置", confirm());
        // Accepting the no-network dialog starts the WiFi settings screen; nothing plays and the
        // title bar stays shown.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, Screens.awaitNextStarted().getAction());
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_live_title).getVisibility());
    }
}
