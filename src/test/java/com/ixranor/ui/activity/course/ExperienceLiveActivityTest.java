package com.ixranor.ui.activity.course;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;

import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.Viewing;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayer;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The trial live-lesson player, opened by its own startSelf (its callers, the course-template fragments,
 * are created by nothing; the lesson grid's list endpoint is left out of the backend replacement).
 */
@RunWith(RobolectricTestRunner.class)
public class ExperienceLiveActivityTest {
    /** The player manager outlives a test's screens; they release it when destroyed, as this does. */
    @After
    public void releasePlayer() {
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Test
    public void playsTheGivenLessonUntilBack() {
        String url = "https://www.studyapp.example/video/live_8.m3u8";
        Viewing.media(url, 600_000);
        Activity host = Robolectric.setupActivity(Activity.class);
        ExperienceLiveActivity.startSelf(host, 0, url, "限免体验课", "https://www.studyapp.example/photo/live_8.png");
        ExperienceLiveActivity a = Screens.start(shadowOf(host).getNextStartedActivity());
        NiceVideoPlayer player = a.findViewById(R.id.nvp_experience_live);
        assertTrue(Screens.await(player::isPlaying));
        assertTrue(Screens.texts(a).contains("限免体验课"));
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(player.isPlaying());
        assertTrue(a.isFinishing());
    }
}
