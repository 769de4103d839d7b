/*
 * Exercises the listen-in screen for a one-to-one room: joining and leaving the room's watch queue
 * on the stubbed backend, the one-time intro dialog, and the title bar that hides itself. Each
 * test logs in through LiveSession first, then opens the screen with the extras listen builds for
 * room 10001 and checks the backend's room state or the views.
 */
package com.ixranor.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixranor.BackendRule;
import com.ixranor.LiveSession;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.bean.ItemOne2OneStu3Bean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EavesdroppingActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        // Every test needs a live session, since the watch queue is joined as the logged-in user.
        LiveSession.login();
    }

    /** The intent NewLearnvideoActivity.getToListen builds from the listen room it was given. */
    private EavesdroppingActivity listen() {
        // Only id, subject, channel and star_name are set; id 10001 is the key the backend's room
        // is read under below.
        ItemOne2OneStu3Bean bean = new ItemOne2OneStu3Bean();
        bean.id = "10001";
        bean.subject = "";
        bean.channel = "room10001";
        bean.star_name = "王老师";
        return Screens.start(new Intent(Screens.app(), EavesdroppingActivity.class).putExtra("videoType", "视频辅导")
                .putExtra("intoType", false).putExtra("itemOne2OneStu3Bean", bean).putExtra("questionId", "0"));
    }

    /** Listening joins the room's watch queue (with a one-time intro); the back arrow leaves it and closes. */
    @Test
    public void listenJoinsAndLeavesWatchQueue() {
        EavesdroppingActivity room = listen();
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        assertTrue(((TextView) intro.findViewById(R.id.tv_hint_message)).getText().toString().startsWith("欢迎来到"));
        // Joining is asynchronous; once the request lands, the watch list's first entry carries
        // the user's uid.
        assertTrue(Screens.await(() -> !backend.backend.room("10001").watch.isEmpty()));
        assertEquals(LoggedIn.uid, backend.backend.room("10001").watch.get(0).get("uid"));

        Screens.tap(room, R.id.iv_eaves_back);
        assertTrue(room.isFinishing());
        // Leaving is sent after the screen finishes, so the test waits for the list to empty.
        assertTrue(Screens.await(() -> backend.backend.room("10001").watch.isEmpty()));
    }

    /** The intro shows on the first visit only; the title bar hides after 4 s and a tap brings it back. */
    @Test
    public void introOnceAndTitleBarAutoHides() {
        listen();
        // The second listen then shows no intro, because the first visit already showed it.
        ShadowDialog.getLatestDialog().dismiss();
        EavesdroppingActivity room = listen();
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        View title = room.findViewById(R.id.ll_eaves_title);
        // Advancing the main looper by 4 seconds runs the delayed hide of the title bar.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.GONE, title.getVisibility());
        // A tap on ll_top_dismiss brings the bar back.
        Screens.tap(room, R.id.ll_top_dismiss);
        assertEquals(View.VISIBLE, title.getVisibility());
    }
}
