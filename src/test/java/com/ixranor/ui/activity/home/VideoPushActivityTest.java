/*
 * Checks the incoming video-invite screen for a one-to-one question: accepting opens the live room
 * and joins its mic queue, refusing sends the question back to waiting, an invite whose question
 * is deleted shows an expired hint, and an unanswered invite rings for a minute and then closes.
 * Before each test the student logs in, asks a video question, and the backend marks it invited.
 * ring then opens the screen with the service's extras, and tests read the question's status and
 * room 10001's queues from the backend.
 */
package com.ixranor.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixranor.BackendRule;
import com.ixranor.LiveSession;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.bean.ItemOne2OneStu3Bean;
import com.ixranor.ui.service.One2OneService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedInputStream;

import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class VideoPushActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * The question asked in setUp, passed as question_id and expected back as questionId.
     */
    private String ask;

    @Before
    public void setUp() throws Exception {
        LiveSession.login();
        ask = LiveSession.askVideo();
        // Puts the question in the invited state that an incoming invite presumes.
        backend.backend.invite(ask);
    }

    /** The intent One2OneService builds for a teacher's WebSocket invite. */
    private VideoPushActivity ring() {
        return Screens.start(new Intent(Screens.app(), VideoPushActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("title", "websocket").putExtra("channel", "room10001").putExtra("question_id", ask)
                .putExtra("question_type", "2").putExtra("room_id", "10001").putExtra("teacher_id", "")
                .putExtra("teacher_nick", "王老师"));
    }

    /**
     * The user's first question; each test asks just one, the one from setUp.
     */
    private Backend.Question question() {
        return backend.backend.questions(LiveSession.USER).get(0);
    }

    /** Accepting joins the room's mic queue and opens the live room as a video session; the service tells the teacher. */
    @Test
    public void acceptEntersLiveRoom() {
        VideoPushActivity call = ring();
        // The title shows the teacher_nick extra.
        assertTrue(Screens.texts(call).contains("来自王老师的视频邀请"));
        Screens.tap(call, R.id.bt_agree_invitation);
        Intent room = Screens.awaitNextStarted();
        assertEquals(WhiteboardliveActivity.class.getName(), room.getComponent().getClassName());
        // intoType true marks the room as entered for a video session.
        assertTrue(room.getBooleanExtra("intoType", false));
        assertEquals("视频辅导", room.getStringExtra("videoType"));
        assertEquals(ask, room.getStringExtra("questionId"));
        ItemOne2OneStu3Bean bean = (ItemOne2OneStu3Bean) room.getSerializableExtra("itemOne2OneStu3Bean");
        assertEquals("10001", bean.id);
        assertEquals("room10001", bean.channel);
        // The first entry in the mic queue is the logged-in user.
        assertEquals(LoggedIn.uid, backend.backend.room("10001").mic.get(0).get("student_user_id"));
        // Accepting moves the question to in_room.
        assertEquals("in_room", question().status);
        // The service is started with the extra qwe set to qwe on accepting.
        assertEquals("qwe", shadowOf(Screens.app()).getNextStartedService().getStringExtra("qwe"));
        assertTrue(call.isFinishing());
    }

    /** Refusing hands the question back to the queue and tells the teacher through the service. */
    @Test
    public void refuseReturnsQuestionToQueue() {
        VideoPushActivity call = ring();
        Screens.tap(call, R.id.bt_refuse_invitation);
        assertTrue(call.isFinishing());
        Intent service = shadowOf(Screens.app()).getNextStartedService();
        assertEquals(One2OneService.class.getName(), service.getComponent().getClassName());
        // Refusing starts the same service with asd set to asd instead.
        assertEquals("asd", service.getStringExtra("asd"));
        // The question returns to waiting asynchronously, and nobody joins the mic queue.
        assertTrue(Screens.await(() -> question().status.equals("waiting")));
        assertTrue(backend.backend.room("10001").mic.isEmpty());
    }

    /** An invite whose question is gone by the time it is accepted shows "邀请已过期" and joins nothing. */
    @Test
    public void acceptAfterQuestionClosedShowsExpired() throws Exception {
        VideoPushActivity call = ring();
        // Deleting the question before the tap makes the accept find it gone.
        LoggedIn.get("https://ask.studyapp.example/api/user_question.php?type=delete_ask&ask_id=" + ask);
        Screens.tap(call, R.id.bt_agree_invitation);
        Intent tips = Screens.awaitNextStarted();
        assertEquals(One2One2TipsActivity.class.getName(), tips.getComponent().getClassName());
        // The expired hint is a One2One2TipsActivity given its text under the extra text.
        assertEquals("邀请已过期", tips.getStringExtra("text"));
        assertTrue(call.isFinishing());
        assertTrue(backend.backend.room("10001").mic.isEmpty());
    }

    /** Unanswered, the call rings (its sound over and over) for the whole minute, then the screen closes without refusing. */
    @Test
    public void unansweredCallRingsForOneMinute() throws Exception {
        Screens.start(new Intent(Screens.app(), One2One2TipsActivity.class)); // the screen the user is on
        try (AudioInputStream sound = AudioSystem.getAudioInputStream(new BufferedInputStream(
                Screens.app().getResources().openRawResource(R.raw.sound)))) {
            // Length of the raw ring sound in ms, 1000 × frames / frames per second; for example
            // 44 100 frames at 44 100 frames per second give 1000 ms.
            int ms = (int) (1000 * sound.getFrameLength() / sound.getFormat().getFrameRate());
            // Robolectric's media player needs the length of each data source it plays, so the
            // sound is registered under its android.resource address.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.ixranor/" + R.raw.sound),
                    new ShadowMediaPlayer.MediaInfo(ms, 0));
        }
        VideoPushActivity call = ring();
        // At 59 seconds the call is still up and nothing else has started.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertFalse(call.isFinishing());
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
        // Two more seconds pass the one-minute mark, and the screen finishes.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(call.isFinishing());
        // The question stays invited: timing out is not a refusal.
        assertEquals("invited", question().status);
    }
}
