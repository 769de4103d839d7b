/*
 * Drives a recorded lesson's rating dialog end to end under Robolectric: the setup plays a lesson,
 * and rate() fills and submits the dialog. The tests then check three outcomes: the log line the
 * backend got, the toasts the dialog shows when it refuses, and the login offer it gives when
 * there is no session. Each test relies on the @Before having left a playing lesson on screen, and
 * the @After releases the shared player.
 */
package com.ixranor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.Viewing;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayer;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayerManager;
import com.ixranor.ui.activity.live.liveqiniu.LiveRecordWorkPlayerActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rating a recorded lesson: the "评价" button of LiveRecordWorkPlayerActivity's player opens the dialog. */
@RunWith(RobolectricTestRunner.class)
public class VideoCourseGradeDialogTest {
    /** The player manager outlives a test's screens; they release it when destroyed, as this does. */
    @After
    public void releasePlayer() {
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    /**
     * rated() reads this backend's log lines, as does the no-rating check in
     * lowMarksNeedAThirtyCharacterOpinion, so a rating counts only once it has reached the
     * backend, not just the screen.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Started in playALesson; rate() taps on it, and aRatingWithoutASessionOffersTheLogin also
     * uses it as the context for SPUtil.
     */
    private LiveRecordWorkPlayerActivity screen;

    @Before
    public void playALesson() {
        // The user name given here reappears in the expected log line of
        // aRatingReachesTheBackendOnce, and the 702 in the media address on the next line does
        // too.
        LoggedIn.withVipFlag("tz1000");
        Viewing.media("https://www.studyapp.example/video/702.mp4", 600_000);
        screen = Screens.start(new Intent(Screens.app(), LiveRecordWorkPlayerActivity.class).putExtra("title", "勾股定理"));
        // The lesson list fills in asynchronously, so the click below must wait until the first
        // lesson's title is among the screen's texts.
        Screens.await(() -> Screens.texts(screen).contains("(1)勾股定理的证明"));
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.player_listView)).getRefreshableView();
        // Clicks position 1 of the ListView inside the pull-to-refresh wrapper, not of the wrapper
        // itself.
        list.performItemClick(null, 1, 0);
        NiceVideoPlayer player = screen.findViewById(R.id.nice_video_player);
        // The setup finishes only once the player reports playing, so every test opens the rating
        // from a lesson that is running.
        Screens.await(player::isPlaying);
    }

    /**
     * Ratings go to the three bars in the order teaching effect, picture, sound, which the backend
     * logs as effect=, frame= and voice=; for example rate(5, 4, 3, ...) gives "effect=5 frame=4
     * voice=3". The dialog comes back to the caller even when it was refused, so a test can check
     * whether it still shows.
     */
    private Dialog rate(float effect, float screenStars, float sound, String opinion) {
        Screens.tap(screen, R.id.tv_player_comment);
        // This is the latest dialog Robolectric has seen, not necessarily a new one: if the tap
        // opens nothing, the previous dialog is filled again.
        Dialog d = ShadowDialog.getLatestDialog();
        ((RatingBar) d.findViewById(R.id.rb_teaching_effect)).setRating(effect);
        ((RatingBar) d.findViewById(R.id.rb_video_screen)).setRating(screenStars);
        ((RatingBar) d.findViewById(R.id.rb_lecture_sounds)).setRating(sound);
        ((EditText) d.findViewById(R.id.et_opinion)).setText(opinion);
        d.findViewById(R.id.tv_commit_comment).performClick();
        // The commit runs on the main looper; the toasts and isShowing checks that follow assume
        // it has been idled.
        Screens.idle();
        return d;
    }

    private boolean rated(String line) {
        // Matches only the end of a log line, so callers can leave out its prefix, as
        // lowMarksNeedAThirtyCharacterOpinion leaves out the lesson and user.
        return Screens.await(() -> backend.backend.logs().stream().anyMatch(l -> l.endsWith(line)));
    }

    @Test
    public void aRatingReachesTheBackendOnce() {
        Dialog d = rate(5, 4, 3, "讲得清楚");
        assertTrue(rated("rating 702 tz1000 effect=5 frame=4 voice=3 讲得清楚"));
        // A rating the backend accepted closes its dialog.
        assertTrue(Screens.await(() -> !d.isShowing()));
        // A second tap on the same lesson gives the already-rated toast, and the latest dialog is
        // still the first one, so no second rating dialog opens.
        Screens.tap(screen, R.id.tv_player_comment);
        assertEquals("您已评论过", ShadowToast.getTextOfLatestToast());
        assertEquals(d, ShadowDialog.getLatestDialog());
    }

    @Test
    public void lowMarksNeedAThirtyCharacterOpinion() {
        // Zero stars for the picture stops the commit with the please-rate toast before the
        // opinion is looked at.
        Dialog d = rate(5, 0, 5, "");
        assertEquals("请评分哈！", ShadowToast.getTextOfLatestToast());
        d.dismiss();
        // Two stars with an empty opinion gives the empty-opinion toast. Compare
        // aRatingWithoutASessionOffersTheLogin, where full marks with an empty opinion get past
        // these checks.
        d = rate(5, 2, 5, "");
        assertEquals("意见不能为空！", ShadowToast.getTextOfLatestToast());
        d.dismiss();
        // A four-character opinion is refused as too short, the dialog stays open, and no rating
        // line reaches the backend.
        d = rate(5, 2, 5, "画面太暗");
        assertEquals("不能低于30个字！", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertTrue(backend.backend.logs().stream().noneMatch(l -> l.contains("rating")));
        d.dismiss();
        // This opinion is 35 characters, punctuation included, so it clears the thirty-character
        // minimum and the same low marks are logged.
        String opinion = "画面太暗了，看不清黑板上的字，希望以后录制时能把灯光调亮一些，谢谢老师";
        rate(5, 2, 5, opinion);
        assertTrue(rated("effect=5 frame=2 voice=5 " + opinion));
    }

    @Test
    public void aRatingWithoutASessionOffersTheLogin() {
        // Blank session id and user name make the app treat the user as logged out, although the
        // setup logged in.
        SPUtil.saveStringData(screen, "PHPSESSID", "");
        SPUtil.saveStringData(screen, "username", "");
        // Full marks need no opinion, so this submit gets past the checks and reaches the session
        // check.
        Dialog d = rate(5, 5, 5, "");
        // The login offer is a second dialog, so the test waits until the latest dialog is no
        // longer the rating one.
        Screens.await(() -> ShadowDialog.getLatestDialog() != d);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("请先登录", Screens.texts(offer.getWindow().getDecorView()).get(0));
        offer.findViewById(R.id.btn_one2one_positive).performClick();
        Intent next = Screens.awaitNextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen is opened with enterMode "isFinish", and taking the offer also closes
        // the rating dialog.
        assertEquals("isFinish", next.getStringExtra("enterMode"));
        assertFalse(d.isShowing());
    }
}
