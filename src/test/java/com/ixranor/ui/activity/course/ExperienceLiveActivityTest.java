/*
 * Runs the trial live-lesson screen against a stubbed backend and stubbed media. One test plays
 * the given stream and leaves with Back; the other pages through the lesson grid and counts a
 * play. Both open the screen through open, which lets startSelf build the intent from a bare host
 * activity and then starts that recorded intent. After each test the shared player manager is
 * released.
 */
package com.ixranor.ui.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixranor.BackendRule;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.Viewing;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayer;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayerManager;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The trial live-lesson player and its lesson grid, opened by its own startSelf (its callers, the
 * course-template fragments, are created by nothing).
 */
@RunWith(RobolectricTestRunner.class)
public class ExperienceLiveActivityTest {
    /**
     * A static class rule, applied once around the whole class rather than around each test.
     */
    @ClassRule
    public static BackendRule backend = new BackendRule();

    /** The player manager outlives a test's screens; they release it when destroyed, as this does. */
    @After
    public void releasePlayer() {
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    private static ExperienceLiveActivity open(String url) {
        // startSelf needs an activity to start from; a plain Robolectric activity serves, and its
        // shadow records the intent instead of launching it.
        Activity host = Robolectric.setupActivity(Activity.class);
        ExperienceLiveActivity.startSelf(host, 0, url, "限免体验课", "https://www.studyapp.example/photo/live_8.png");
        // Starting the recorded intent gives the screen exactly the extras startSelf packed.
        return Screens.start(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void playsTheGivenLessonUntilBack() {
        String url = "https://www.studyapp.example/video/live_8.m3u8";
        // Registers the stream with a length of 600 000 ms so the player can prepare and play it.
        Viewing.media(url, 600_000);
        ExperienceLiveActivity a = open(url);
        NiceVideoPlayer player = a.findViewById(R.id.nvp_experience_live);
        // Playback begins only after the asynchronous prepare, so the test waits for it.
        assertTrue(Screens.await(player::isPlaying));
        assertTrue(Screens.texts(a).contains("限免体验课"));
        // Back is sent straight to onKeyDown, which stops the player and finishes the screen.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(player.isPlaying());
        assertTrue(a.isFinishing());
    }

    @Test
    public void listsTheTrialLessonsStopsPullingUpPastTheLastAndCountsAPlay() {
        ExperienceLiveActivity a = open("https://www.studyapp.example/video/live_8.m3u8");
        PullToRefreshGridView grid = a.findViewById(R.id.ptrgv_experience_live);
        // The first page holds three trial lessons.
        assertTrue(Screens.await(() -> grid.getRefreshableView().getCount() == 3));
        assertTrue(Screens.texts(a).containsAll(List.of("有理数的运算", "阅读理解答题方法", "英语时态复习", "45分钟", "正在播放", "96")));
        // The pull-up is accepted and asks for page 2.
        assertTrue(grid.pullUpToRefresh());// page 2 is past the end: no data
        // After the empty page the grid keeps only pull-down mode; mMode is read by reflection.
        assertTrue(Screens.await(() -> ReflectionHelpers.getField(grid, "mMode") == PullToRefreshBase.Mode.PULL_FROM_START));
        // With pull-up mode gone, a second pull-up is refused and the count stays three.
        assertFalse(grid.pullUpToRefresh());
        assertEquals(3, grid.getRefreshableView().getCount());
        grid.getRefreshableView().performItemClick(null, 1, 0);// a tap counts a play of 阅读理解答题方法 (96)
        // Pulling down reloads page one, which now shows the raised count, 97.
        assertTrue(grid.pullDownToRefresh());
        assertTrue(Screens.await(() -> Screens.texts(a).contains("97")));
        assertEquals(3, grid.getRefreshableView().getCount());
    }
}
