package com.ixranor.ui.activity.person;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.Viewing;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayer;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The replay of an answer's recording (started from the answer and search lists with "url"). */
@RunWith(RobolectricTestRunner.class)
public class ReplyReceivedPlayActivityTest {
    /** The player manager outlives a test's screens; they release it when destroyed, as this does. */
    @After
    public void releasePlayer() {
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Test
    public void playsTheRecordingUntilThePlayersBackButton() {
        String url = "https://www.studyapp.example/video/answer_1.mp4";
        Viewing.media(url, 600_000);
        ReplyReceivedPlayActivity a = Screens.start(new Intent(Screens.app(), ReplyReceivedPlayActivity.class).putExtra("url", url));
        NiceVideoPlayer player = a.findViewById(R.id.nice_video_player);
        assertTrue(Screens.await(player::isPlaying));
        assertTrue(Screens.texts(a).contains("视频回放"));
        assertFalse(a.isFinishing());
        Screens.tap(a, R.id.back);
        assertTrue(a.isFinishing());
    }
}
