/*
 * Sends JPush broadcasts addressed to the app's own package and checks which screen the receiver
 * starts and with which extras. Every test first logs in through LiveSession. push builds the
 * broadcast with the package as both target and category, the given JSON extras and a fixed alert,
 * then waits for the next started screen. invite builds a teacher's video invite for the logged-in
 * student with a chosen state_type. Opened notifications are routed by their type field, an
 * arrived invite rings the call screen, and a custom message shows a dialog over the screen in
 * front.
 */
package com.ixranor.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.ixranor.BackendRule;
import com.ixranor.LiveSession;
import com.ixranor.LoggedIn;
import com.ixranor.Screens;
import com.ixranor.ui.activity.MainActivity;
import com.ixranor.ui.activity.home.One2One2TipsActivity;
import com.ixranor.ui.activity.home.One2One2VideoActivity;
import com.ixranor.ui.activity.home.VideoPushActivity;
import com.ixranor.ui.activity.learn.NewLearnvideoActivity;
import com.ixranor.ui.activity.person.ReplyReceivedActivity;
import com.ixranor.utils.SPUtil;
import com.ixranor.webview.ShowBuyWebViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyBroadcastReceiverTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        // Each test starts logged in; the logged-out case ends the session itself.
        LiveSession.login();
    }

    /** Delivers a JPush broadcast as the push SDK does and returns the screen it opens. */
    private static Intent push(String action, String extras) {
        // Both the target package and the category are the app's package name; the alert text is
        // the same for every push.
        Screens.app().sendBroadcast(new Intent(action).setPackage(Screens.app().getPackageName())
                .addCategory(Screens.app().getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extras)
                .putExtra(JPushInterface.EXTRA_ALERT, "老师邀请你视频辅导"));
        // Fails here, not in the caller, when the receiver starts no screen.
        Intent next = Screens.awaitNextStarted();
        assertNotNull(next);
        return next;
    }

    private static String invite(String stateType) {
        // Type 8 is an invite; the student id is the logged-in uid, so the invite is meant for
        // this user. For example, invite("1") gives state_type "1".
        return "{\"type\":\"8\",\"state_type\":\"" + stateType + "\",\"question_type\":\"2\",\"channel\":\"room10001\","
                + "\"question_id\":\"10005\",\"room_id\":\"10001\",\"teacher_id\":\"90001\",\"teacher_nick\":\"王老师\","
                + "\"student_id\":\"" + LoggedIn.uid + "\"}";
    }

    /** Tapping a teacher's invite notification while logged in opens the call screen with the invite's room. */
    @Test
    public void openedInviteRingsCallScreen() {
        Intent call = push(JPushInterface.ACTION_NOTIFICATION_OPENED, invite("1"));
        // The call screen gets the question id, room id, channel and teacher nick from the
        // invite's JSON fields.
        assertEquals(VideoPushActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("jpush", call.getStringExtra("title"));
        assertEquals("10005", call.getStringExtra("question_id"));
        assertEquals("10001", call.getStringExtra("room_id"));
        assertEquals("room10001", call.getStringExtra("channel"));
        assertEquals("王老师", call.getStringExtra("teacher_nick"));
    }

    /** Each kind of opened notification leads to its own screen. */
    @Test
    public void openedNotificationsRouteByType() {
        // Type 3 is a reply: the question id arrives as extra id and the username is the session
        // user.
        Intent reply = push(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"type\":\"3\",\"state_type\":\"\",\"question_type\":\"\",\"question_id\":\"10005\"}");
        assertEquals(ReplyReceivedActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("10005", reply.getStringExtra("id"));
        assertEquals(LiveSession.USER, reply.getStringExtra("username"));
        // Type 4, with empty state and question types, opens video tutoring.
        assertEquals(NewLearnvideoActivity.class.getName(), push(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"type\":\"4\",\"state_type\":\"\",\"question_type\":\"\"}").getComponent().getClassName());
        // Type 6 opens the web view at the push's url, passed as mUrl.
        Intent web = push(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"type\":\"6\",\"state_type\":\"\",\"question_type\":\"\",\"url\":\"https://m.studyapp.example/activity/school.html\"}");
        assertEquals(ShowBuyWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.studyapp.example/activity/school.html", web.getStringExtra("mUrl"));
        // Type 7 opens the main screen.
        assertEquals(MainActivity.class.getName(), push(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"type\":\"7\",\"state_type\":\"\",\"question_type\":\"\"}").getComponent().getClassName());
        // With the main screen on top, an invite with state 2 opens the tips screen instead of
        // ringing.
        LiveSession.top(MainActivity.class);
        assertEquals(One2One2TipsActivity.class.getName(), push(JPushInterface.ACTION_NOTIFICATION_OPENED, invite("2"))
                .getComponent().getClassName());
        // Type 1 with state 3 and question type 2 opens the video answer screen for that question.
        Intent answered = push(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"type\":\"1\",\"state_type\":\"3\",\"question_type\":\"2\",\"question_id\":\"10005\"}");
        assertEquals(One2One2VideoActivity.class.getName(), answered.getComponent().getClassName());
        assertEquals("10005", answered.getStringExtra("question_id"));
    }

    /** An invite tapped after the session has ended logs the app out and prompts to log in again. */
    @Test
    public void openedInviteWhenLoggedOutPromptsLogin() throws Exception {
        // Ends the session through the logout endpoint before the invite arrives.
        LoggedIn.get("https://login.service.example/logout.php?type=json");
        Intent prompt = push(JPushInterface.ACTION_NOTIFICATION_OPENED, invite("1"));
        // The logged-out branch reuses the video answer screen with mark set to login.
        assertEquals(One2One2VideoActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("login", prompt.getStringExtra("mark"));
        // Default true, so only a stored false passes: the receiver cleared the login flag.
        assertFalse(SPUtil.getBooleanData(Screens.app(), "islanding", true));
    }

    /** An invite notification that arrives (not tapped) rings the call screen a second later. */
    @Test
    public void arrivedInviteRingsCallScreen() {
        // awaitNextStarted covers the delay before the call screen rings.
        Intent call = push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, invite("1"));
        assertEquals(VideoPushActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("10005", call.getStringExtra("question_id"));
    }

    /** With a screen in front, a custom message shows its message box and a tapped reply notification opens the reply. */
    @Test
    public void pushesInFrontReachTheirOwnBranches() {
        // Puts a screen in front; the message dialog is shown over it.
        Screens.start(new Intent(Screens.app(), One2One2TipsActivity.class));
        // The dialog text comes from EXTRA_MESSAGE; the JSON extras are an empty object.
        Screens.app().sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(Screens.app().getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, "今晚八点直播答疑").putExtra(JPushInterface.EXTRA_EXTRA, "{}"));
        // This branch shows a dialog and starts no screen, so the test idles the looper instead of
        // calling push.
        Screens.idle();
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("今晚八点直播答疑"));
        assertEquals(ReplyReceivedActivity.class.getName(), push(JPushInterface.ACTION_NOTIFICATION_OPENED,
                "{\"type\":\"3\",\"state_type\":\"\",\"question_type\":\"\",\"question_id\":\"10005\"}").getComponent().getClassName());
    }
}
