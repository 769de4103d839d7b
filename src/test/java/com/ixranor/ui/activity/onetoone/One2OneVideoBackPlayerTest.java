package com.ixranor.ui.activity.onetoone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.Viewing;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayer;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The welcome video RegisterSucceedActivity plays full screen after registration. */
@RunWith(RobolectricTestRunner.class)
public class One2OneVideoBackPlayerTest {
    /** The player manager outlives a test's screens; they release it when destroyed, as this does. */
    @After
    public void releasePlayer() {
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Test
    public void playsTheWelcomeVideoFullScreenUntilBack() {
        String url = "https://www.studyapp.example/video/reg_success.mp4";
        Viewing.media(url, 600_000);
        One2OneVideoBackPlayer a = Screens.start(new Intent(Screens.app(), One2OneVideoBackPlayer.class)
                .putExtra("record_url", url).putExtra("text_url", "注册成功"));
        NiceVideoPlayer player = a.findViewById(R.id.nice_video_player);
        assertTrue(Screens.await(player::isPlaying));
        assertTrue(player.isFullScreen());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        // full screen only: no toggle, back is the way out
        assertEquals(View.GONE, a.findViewById(R.id.full_screen).getVisibility());
        Screens.tap(a, R.id.back);
        assertTrue(a.isFinishing());
        assertFalse(player.isPlaying());
    }
}
