/*
 * Robolectric tests for the screen that lists lessons related to a title and plays the picked one
 * inline. open() starts it with a "title" extra and waits for the list, tapRow() clicks list
 * positions, confirm() answers the dialog on screen, back() sends a back key, and watched() asks
 * the backend how many seconds it holds for a user and video. Tests set the login state with
 * LoggedIn and give the played file a duration with Viewing before opening. They then advance the
 * main looper to stand in for playback time and check the reported seconds. The shared player is
 * released after each test.
 */
package com.ixranor.ui.activity.live.liveqiniu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.Viewing;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayer;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayerManager;
import com.ixranor.ui.activity.charge.BuyGoldCardActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** "相关课程": recorded lessons like the question's title, played inline (started from the ask screens with "title"). */
@RunWith(RobolectricTestRunner.class)
public class LiveRecordWorkPlayerActivityTest {
    /**
     * Runs before every test, ahead of any screen the test opens.
     */
    @Before
    public void noEarlierAnimations() {
        Screens.noEarlierAnimations();
    }

    /** The player manager outlives a test's screens; they release it when destroyed, as this does. */
    @After
    public void releasePlayer() {
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    /**
     * Tests append a lesson id and ".mp4"; the id in the file name is the one watched() later
     * queries, e.g. 702 for the second lesson.
     */
    static final String VIDEO = "https://www.studyapp.example/video/";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Waits until more than two texts show, so callers read and tap the filled lesson list and not
     * the screen as first laid out.
     */
    private LiveRecordWorkPlayerActivity open(String title) {
        Intent intent = new Intent(Screens.app(), LiveRecordWorkPlayerActivity.class).putExtra("title", title);
        LiveRecordWorkPlayerActivity a = Screens.start(intent);
        Screens.await(() -> Screens.texts(a).size() > 2);
        return a;
    }

    /** Taps the n-th lesson (the list counts its loading header as row 0). */
    static void tapRow(LiveRecordWorkPlayerActivity a, int n) {
        // Clicks must go to the inner ListView that getRefreshableView returns; with the header at
        // row 0, tapRow(a, 2) reaches "(2)勾股定理的证明".
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.player_listView)).getRefreshableView();
        list.performItemClick(null, n, 0);
        // Lets the work the click posts run before the caller asserts.
        Screens.idle();
    }

    /** Taps the confirming button of the dialog on screen and returns its message. */
    static String confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        // The message is read before the click below, which acts on the dialog.
        String msg = Screens.texts(d.getWindow().getDecorView()).get(0);
        d.findViewById(R.id.btn_one2one_positive).performClick();
        Screens.idle();
        return msg;
    }

    static void back(LiveRecordWorkPlayerActivity a) {
        // Goes through the screen's own onKeyDown; the first test shows this back hides the player
        // while the activity stays open.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screens.idle();
    }

    private static int watched(String user, String video) {
        // Sends a looktime of 0, so repeated polls from Screens.await leave the stored total at
        // what the screen sent; the reply's "data" field carries that total.
        String reply = LoggedIn.post("https://reg1.studyapp.example/study_log/action/setVideoLookTime.php",
                "id", video, "user_name", user, "looktime", "0");
        return JsonParser.parseString(reply).getAsJsonObject().get("data").getAsInt();
    }

    @Test
    public void memberPlaysARelatedLessonAndTheWatchTimeIsReported() {
        // Membership is needed for row 2: the guest test shows a non-member is sent to buy it.
        LoggedIn.withVipFlag("tz1000");
        // 600_000 ms is ten minutes, longer than the 65 s played below, so the video is still
        // running at back.
        Viewing.media(VIDEO + "702.mp4", 600_000);
        LiveRecordWorkPlayerActivity a = open("方程定理");
        assertTrue(Screens.texts(a).containsAll(List.of("相关课程", "(1)一元一次方程入门", "(2)勾股定理的证明")));

        tapRow(a, 2);
        NiceVideoPlayer player = a.findViewById(R.id.nice_video_player);
        assertTrue(Screens.await(player::isPlaying));
        assertTrue(Screens.texts(a).containsAll(List.of("勾股定理的证明", "正在播放")));

        // Advancing the main looper by 65 s plays 65 s of video; the back below makes the screen
        // report it.
        ShadowLooper.idleMainLooper(65, TimeUnit.SECONDS);
        back(a);
        assertEquals(View.GONE, player.getVisibility());
        assertFalse(a.isFinishing());
        // The report reaches the backend asynchronously, so the count is polled until it reads 65.
        assertTrue(Screens.await(() -> watched("tz1000", "702") == 65));
    }

    @Test
    public void aWatchTimeOverAnHourIsReportedWhole() {
        LoggedIn.withVipFlag("tz1000");
        // A two-hour video, so 3720 s (62 minutes) fits inside it.
        Viewing.media(VIDEO + "702.mp4", 7_200_000);
        LiveRecordWorkPlayerActivity a = open("方程定理");
        tapRow(a, 2);
        assertTrue(Screens.await(((NiceVideoPlayer) a.findViewById(R.id.nice_video_player))::isPlaying));
        ShadowLooper.idleMainLooper(3720, TimeUnit.SECONDS);
        back(a);
        // All 3720 s are expected back, not a value cut to whole hours or minutes.
        assertTrue(Screens.await(() -> watched("tz1000", "702") == 3720));
    }

    @Test
    public void guestsAreAskedToLogInAndNonMembersToBuy() {
        // No login here, so even the first lesson asks for one.
        LiveRecordWorkPlayerActivity a = open("方程定理");
        tapRow(a, 1);
        assertEquals("登录后观看学习更多课程", confirm());
        assertEquals(LoginActivity.class.getName(), Screens.awaitNextStarted().getComponent().getClassName());
        // Finished so the second part starts from a fresh screen.
        a.finish();

        // A new account without the membership flag; 701.mp4 is the first lesson's file, which
        // this user may play.
        LoggedIn.newUser(backend.backend, "13900000021");
        Viewing.media(VIDEO + "701.mp4", 600_000);
        LiveRecordWorkPlayerActivity b = open("方程定理");
        tapRow(b, 2);
        assertEquals("会员课程，请购买后观看学习!", confirm());
        assertEquals(BuyGoldCardActivity.class.getName(), Screens.awaitNextStarted().getComponent().getClassName());
        NiceVideoPlayer player = b.findViewById(R.id.nice_video_player);
        // Declining to buy leaves the member lesson unplayed, while row 1 then plays for the same
        // non-member.
        assertFalse(player.isPlaying());
        tapRow(b, 1);
        assertTrue(Screens.await(player::isPlaying));
    }

    @Test
    public void aTitleWithoutRelatedLessonsSaysSo() {
        // No lesson matches this title, so the screen shows its empty-result message instead of
        // rows.
        LiveRecordWorkPlayerActivity a = open("细胞分裂");
        assertTrue(Screens.texts(a).contains("很抱歉！未查询到相关记录"));
    }
}
