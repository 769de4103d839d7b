package com.ixranor.lib.nicevideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.Viewing;
import com.ixranor.ui.activity.live.liveqiniu.LiveRecordWorkPlayerActivity;
import com.ixranor.ui.activity.person.ReplyReceivedPlayActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.utils.GlobalDialogActivity;
import com.ixranor.utils.SPUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The player's controller as the playback screens use it: pause and resume, full screen, end, failure, speed, clarity. */
@RunWith(RobolectricTestRunner.class)
public class TxVideoPlayerControllerTest {
    /** The player manager outlives a test's screens; they release it when destroyed, as this does. */
    @After
    public void releasePlayer() {
        // Releasing here keeps a player from this test from still being the manager's current one
        // when the next test starts its screens.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    /**
     * The base URL of the test videos. Each file must be registered with Viewing.media before its
     * screen plays it, or the player fails, as in the retry case below.
     */
    static final String VIDEO = "https://www.studyapp.example/video/";

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Starts the replay screen for a URL, then runs the main looper briefly so that messages
     * posted during start-up have run before the test reads the screen.
     */
    private ReplyReceivedPlayActivity replay(String url) {
        ReplyReceivedPlayActivity a = Screens.start(new Intent(Screens.app(), ReplyReceivedPlayActivity.class).putExtra("url", url));
        Screens.idle();
        return a;
    }

    private static NiceVideoPlayer player(Activity a) {
        return a.findViewById(R.id.nice_video_player);
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aGuestMayPauseButMustLogInToGoOn() {
        Viewing.media(VIDEO + "a.mp4", 600_000);
        ReplyReceivedPlayActivity a = replay(VIDEO + "a.mp4");
        assertTrue(Screens.await(player(a)::isPlaying));
        Screens.tap(a, R.id.restart_or_pause);
        assertTrue(player(a).isPaused());
        assertTrue(shown(a, R.id.center_start));

        // No login is stored in this test, so resuming is refused: a GlobalDialogActivity is
        // started and the player stays paused.
        Screens.tap(a, R.id.center_start);
        Intent prompt = Screens.awaitNextStarted();
        assertEquals(GlobalDialogActivity.class.getName(), prompt.getComponent().getClassName());
        assertTrue(player(a).isPaused());
        // Robolectric records started intents without running them, so the prompt activity is
        // started by hand to reach its dialog.
        Screens.start(prompt);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(d.getWindow().getDecorView()).contains("尊敬的用户,请您注册或登录账号之后即可继续观看!"));
        d.findViewById(R.id.btn_one2one_positive).performClick();
        assertEquals(LoginActivity.class.getName(), Screens.awaitNextStarted().getComponent().getClassName());

        // Storing the islanding flag is enough for the next tap to resume play; no login request
        // is made.
        SPUtil.saveBooleanData(a, "islanding", true);
        Screens.tap(a, R.id.center_start);
        assertTrue(player(a).isPlaying());
    }

    @Test
    public void fullScreenIsLeftByTheFirstBack() {
        Viewing.media(VIDEO + "a.mp4", 600_000);
        ReplyReceivedPlayActivity a = replay(VIDEO + "a.mp4");
        Screens.await(player(a)::isPlaying);
        Screens.tap(a, R.id.full_screen);
        assertTrue(player(a).isFullScreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        ViewGroup content = a.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(content.getChildCount() - 1).findViewById(R.id.restart_or_pause) != null);

        // The first back only leaves full screen and keeps playing; the second back finishes the
        // activity.
        a.onBackPressed();
        assertTrue(player(a).isNormal());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertTrue(player(a).isPlaying());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void theEndOffersAReplayAndAFailureARetry() {
        Viewing.media(VIDEO + "short.mp4", 3_000);
        ReplyReceivedPlayActivity a = replay(VIDEO + "short.mp4");
        Screens.await(player(a)::isPlaying);
        // Four seconds of looper time run past the three-second video, so completion shows the
        // replay view.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(shown(a, R.id.completed));
        Screens.tap(a, R.id.replay);
        assertTrue(Screens.await(player(a)::isPlaying));
        assertFalse(shown(a, R.id.completed));

        ReplyReceivedPlayActivity b = replay(VIDEO + "gone.mp4");
        assertTrue(shown(b, R.id.error));
        assertEquals("加载失败，请稍后重试", ((TextView) b.findViewById(R.id.tv_link_network)).getText().toString());
        Viewing.media(VIDEO + "gone.mp4", 600_000);
        Screens.tap(b, R.id.retry);
        assertTrue(Screens.await(player(b)::isPlaying));
        assertFalse(shown(b, R.id.error));
    }

    @Test
    public void inFullScreenAMemberPicksSpeedAndClarity() {
        // Logs in and stores isVip from the demo user's card_end_time, which is the member case
        // this test covers.
        LoggedIn.withVipFlag("tz1000");
        Viewing.media(VIDEO + "702.mp4", 600_000);
        Viewing.media(VIDEO + "702_gq.mp4", 600_000);
        LiveRecordWorkPlayerActivity a = Screens.start(new Intent(Screens.app(), LiveRecordWorkPlayerActivity.class).putExtra("title", "勾股定理"));
        // Waits until the backend's lesson list is shown before a lesson is clicked.
        Screens.await(() -> Screens.texts(a).contains("(1)勾股定理的证明"));
        ((PullToRefreshListView) a.findViewById(R.id.player_listView)).getRefreshableView().performItemClick(null, 1, 0);
        assertTrue(Screens.await(player(a)::isPlaying));
        // Outside full screen the speed button stays hidden; full screen shows both it and the
        // clarity button.
        assertFalse(shown(a, R.id.tv_double));

        Screens.tap(a, R.id.full_screen);
        assertTrue(shown(a, R.id.tv_double));
        assertTrue(shown(a, R.id.clarity));
        Screens.tap(a, R.id.tv_double);
        PopupWindow speeds = org.robolectric.Shadows.shadowOf(Screens.app()).getLatestPopupWindow();
        GridView grid = speeds.getContentView().findViewById(R.id.gv_double);
        // Grid item 3 is the 1.5X speed, as the toast and the button's new label confirm.
        grid.performItemClick(null, 3, 0);
        Screens.idle();
        assertEquals("已为你开启1.5倍倍速播放", ShadowToast.getTextOfLatestToast());
        assertEquals("1.5X", ((TextView) a.findViewById(R.id.tv_double)).getText().toString());

        // Twenty seconds of looper time give a playback position of at least 20000 ms to carry
        // over to the other file.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        Screens.tap(a, R.id.clarity);
        Dialog clarities = ShadowDialog.getLatestDialog();
        // The clarity items are the children of the dialog content's first view. Child 2 is the 高清
        // entry, whose label ends in a space that the clarity button's text lacks.
        ViewGroup items = (ViewGroup) ((ViewGroup) clarities.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("高清 ", ((TextView) items.getChildAt(2)).getText().toString());
        items.getChildAt(2).performClick();
        assertTrue(Screens.await(player(a)::isPlaying));
        assertEquals("高清", ((TextView) a.findViewById(R.id.clarity)).getText().toString());
        // the new file goes on from where the old one was
        assertTrue(player(a).getCurrentPosition() >= 20_000);
    }
}
