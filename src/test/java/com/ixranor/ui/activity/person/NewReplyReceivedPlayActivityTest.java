/*
 * Tests the video replay screen, which takes a play-info address in its url extra. open appends a
 * video id to INFO and starts the screen. A member, tz1000 with the VIP flag, gets a
 * NiceVideoPlayer that is playing once Viewing.media has registered the media. A new non-member
 * user gets the member-only toast and no playback, and clearing PHPSESSID makes the next open go
 * to LoginActivity. The player manager is released after each test.
 */
package com.ixranor.ui.activity.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.Viewing;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayer;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayerManager;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.utils.SPUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A member's replay of a searched video: "url" is the video's play-info address (SearchGridAdapter's purl). */
@RunWith(RobolectricTestRunner.class)
public class NewReplyReceivedPlayActivityTest {
    /** The player manager outlives a test's screens; they release it when destroyed, as this does. */
    @After
    public void releasePlayer() {
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    static final String INFO = "https://www.studyapp.example/api/video_url.php?id=";

    @Rule
    public BackendRule backend = new BackendRule();

    private NewReplyReceivedPlayActivity open(String id) {
        // Appending "702" gives the same address that the search test expects the player to
        // receive.
        return Screens.start(new Intent(Screens.app(), NewReplyReceivedPlayActivity.class).putExtra("url", INFO + id));
    }

    @Test
    public void aMemberWatchesThePaidVideo() {
        LoggedIn.withVipFlag("tz1000");
        Viewing.media("https://www.studyapp.example/video/702.mp4", 600_000);
        NewReplyReceivedPlayActivity a = open("702");
        NiceVideoPlayer player = a.findViewById(R.id.nice_video_player);
        // Playback starts only after the play-info answer arrives, so the test waits for
        // isPlaying.
        assertTrue(Screens.await(player::isPlaying));
        assertTrue(Screens.texts(a).contains("视频回放"));
    }

    @Test
    public void theServerTurnsAwayNonMembersAndLostSessions() {
        // Unlike withVipFlag, this user has no member flag, so the server refuses the video.
        LoggedIn.newUser(backend.backend, "13900000031");
        NewReplyReceivedPlayActivity a = open("702");
        assertTrue(Screens.await(() -> "会员课程，请购买后观看学习".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(((NiceVideoPlayer) a.findViewById(R.id.nice_video_player)).isPlaying());

        // An empty PHPSESSID makes the server treat the session as lost when video 704 is opened.
        SPUtil.saveStringData(a, "PHPSESSID", "");
        open("704");
        assertEquals(LoginActivity.class.getName(), Screens.awaitNextStarted().getComponent().getClassName());
        // The default of true means this assert only passes if islanding was actually written as
        // false.
        assertFalse(SPUtil.getBooleanData(a, "islanding", true));
    }
}
