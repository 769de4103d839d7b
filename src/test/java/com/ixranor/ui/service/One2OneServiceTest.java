package com.ixranor.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixranor.BackendRule;
import com.ixranor.LiveSession;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.home.One2One2TipsActivity;
import com.ixranor.ui.activity.home.VideoPushActivity;
import com.ixranor.ui.activity.person.ReplyReceivedActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.activity.reglogin.LoginActivityTest;
import com.ixranor.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class One2OneServiceTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private ServiceController<One2OneService> service;
    private String uid;

    @Before
    public void setUp() throws Exception {
        LiveSession.fresh();
        uid = String.valueOf(backend.backend.user(LiveSession.USER).id);
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
    }

    /** Starts the service as its callers do and waits until it is logged in on the message server. */
    private One2OneService connect() {
        service = Robolectric.buildService(One2OneService.class, new Intent(Screens.app(), One2OneService.class))
                .create().startCommand(0, 1);
        assertTrue(Screens.await(() -> backend.backend.online(uid)));
        return service.get();
    }

    private Intent awaitInvite(String ask) {
        backend.backend.invite(ask);
        Intent call = Screens.awaitNextStarted();
        assertNotNull(call);
        assertEquals(VideoPushActivity.class.getName(), call.getComponent().getClassName());
        return call;
    }

    /**
     * Logged in through the login form, the service fetches the server address, logs in on the socket with the stored
     * id, and a teacher's invite opens the call screen.
     */
    @Test
    public void teacherInviteOpensCallScreen() throws Exception {
        LoginActivityTest.loginAndRoute(new Intent(Screens.app(), LoginActivity.class), LiveSession.USER, "demo1234");
        Screens.nextTap(); // the invite shares the login button's double-tap guard
        String ask = LiveSession.askVideo();
        connect();
        Intent call = awaitInvite(ask);
        assertEquals("websocket", call.getStringExtra("title"));
        assertEquals(ask, call.getStringExtra("question_id"));
        assertEquals("10001", call.getStringExtra("room_id"));
        assertEquals("room10001", call.getStringExtra("channel"));
        assertEquals("王老师", call.getStringExtra("teacher_nick"));
        assertEquals("2", call.getStringExtra("question_type"));
    }

    /** The call screen's refusal ("asd") tells the inviting teacher, and the question goes back to the queue. */
    @Test
    public void refusalReachesTheTeacher() throws Exception {
        LiveSession.login();
        String ask = LiveSession.askVideo();
        One2OneService s = connect();
        awaitInvite(ask);
        s.onStartCommand(new Intent(Screens.app(), One2OneService.class).putExtra("asd", "asd"), 0, 2);
        assertTrue(Screens.await(() -> backend.backend.questions(LiveSession.USER).get(0).status.equals("waiting")));
        assertTrue(backend.backend.relayed().get(0).contains("\"to\":\"90001\""));
    }

    /** The call screen's acceptance ("qwe") joins the room's group, tells the teacher and is logged at the server. */
    @Test
    public void acceptanceReachesTheTeacher() throws Exception {
        LiveSession.login();
        String ask = LiveSession.askVideo();
        One2OneService s = connect();
        awaitInvite(ask);
        s.onStartCommand(new Intent(Screens.app(), One2OneService.class).putExtra("qwe", "qwe"), 0, 2);
        assertTrue(Screens.await(() -> backend.backend.questions(LiveSession.USER).get(0).status.equals("in_room")));
        assertTrue(Screens.await(() -> backend.backend.logs().stream()
                .anyMatch(l -> l.contains("global_debug") && l.contains("accept_invite") && l.contains(ask))));
    }

    /** Commands to the room's group: "startLiving" calls the student in; "stopCountTime" for this student (only) opens the tips screen. */
    @Test
    public void teacherCommands() throws Exception {
        LiveSession.login();
        String ask = LiveSession.askVideo();
        Screens.start(new Intent(Screens.app(), One2One2TipsActivity.class)); // the screen the user is on
        LiveSession.top(One2One2TipsActivity.class);
        One2OneService s = connect();
        awaitInvite(ask);
        s.onStartCommand(new Intent(Screens.app(), One2OneService.class).putExtra("qwe", "qwe"), 0, 2); // joins the room's group
        assertTrue(Screens.await(() -> backend.backend.questions(LiveSession.USER).get(0).status.equals("in_room")));
        backend.backend.sendToGroup("room10001", "{\"type\":\"command\",\"from\":\"90001@王老师\",\"commands\":\"startLiving\"}");
        assertEquals("老师已经赶到,快进入直播间上课吧", confirmNotice());

        backend.backend.sendToGroup("room10001", "{\"commands\":\"stopCountTime\",\"studentId\":\"99999\"}");
        long sent = System.currentTimeMillis();
        Screens.await(() -> System.currentTimeMillis() > sent + 1100); // frames closer than 1 s are taken for one
        backend.backend.sendToGroup("room10001", "{\"commands\":\"stopCountTime\",\"studentId\":\"" + uid + "\"}");
        assertEquals(One2One2TipsActivity.class.getName(), Screens.awaitNextStarted().getComponent().getClassName());
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
    }

    /** A teacher's answer to a video or a text question asks the user in a dialog and opens the reply by its id. */
    @Test
    public void answerNoticeOpensReply() throws Exception {
        LiveSession.login();
        String video = LiveSession.askVideo();
        String text = com.google.gson.JsonParser.parseString(LoggedIn.get("https://ask.studyapp.example/api/user_text_submit.php"
                        + "?status=1&grade=7&course=1&title=" + URLEncoder.encode("作文开头", "UTF-8") + "&content=x"))
                .getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        Screens.start(new Intent(Screens.app(), One2One2TipsActivity.class));
        LiveSession.top(One2One2TipsActivity.class);
        connect();

        backend.backend.answer(video, "王老师", "移项再合并");
        assertEquals("您的提问【方程怎么解】已被老师解答", confirmNotice());
        Intent reply = Screens.awaitNextStarted();
        assertEquals(ReplyReceivedActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(video, reply.getStringExtra("id"));

        backend.backend.answer(text, "李老师", "先点题");
        assertEquals("您的提问【作文开头】已被老师解答", confirmNotice());
        assertEquals(text, Screens.awaitNextStarted().getStringExtra("id"));
    }

    private String confirmNotice() {
        Dialog[] shown = new Dialog[1];
        assertTrue(Screens.await(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0].isShowing()));
        String message = ((TextView) shown[0].findViewById(R.id.message)).getText().toString();
        shown[0].findViewById(R.id.positiveButton).performClick();
        return message;
    }

    /** When the connection drops, the service connects and logs in again. */
    @Test
    public void reconnectsAfterTheConnectionDrops() throws Exception {
        LiveSession.login();
        connect().one2OneClient.closeBlocking();
        assertTrue(Screens.await(() -> !backend.backend.online(uid)));
        assertTrue(Screens.await(() -> backend.backend.online(uid)));
    }

    /** The inner service enters the foreground, leaves it (notification removed) and stops itself. */
    @Test
    public void innerServiceLeavesForegroundAndStops() {
        One2OneService.OneInnerService inner = Robolectric.buildService(One2OneService.OneInnerService.class)
                .create().startCommand(0, 1).get();
        assertTrue(shadowOf(inner).isForegroundStopped());
        assertTrue(shadowOf(inner).getNotificationShouldRemoved());
        assertTrue(shadowOf(inner).isStoppedBySelf());
    }

    /** Logged out, the service opens no connection at all. */
    @Test
    public void loggedOutStaysOffline() {
        LiveSession.login();
        SPUtil.saveBooleanData(Screens.app(), "islanding", false);
        service = Robolectric.buildService(One2OneService.class).create().startCommand(0, 1);
        Screens.idle();
        assertNull(service.get().one2OneClient);
        assertFalse(backend.backend.online(uid));
    }
}
