package com.ixranor.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixranor.BackendRule;
import com.ixranor.LiveSession;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.bean.ItemOne2OneStu3Bean;
import com.ixranor.ui.activity.live.live_ali.EvaluateActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WhiteboardliveActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private String ask;
    private ActivityController<WhiteboardliveActivity> controller;

    @Before
    public void setUp() throws Exception {
        LiveSession.login();
        ask = LiveSession.askVideo();
        backend.backend.invite(ask);
        // what the call screen's accept did before opening the room
        LoggedIn.get("https://www.tutorhub.example/tztv/trtc_action.php?method=joinMicQueue&client_type=android"
                + "&video_type=video&channel=room10001&roomId=10001&ask_id=" + ask);
        // a finger on the screen: the chat list then scrolls to its newest line
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /** The intent VideoPushActivity.joinMicQueue builds; waits until the room's socket has logged in. */
    private WhiteboardliveActivity enter() {
        ItemOne2OneStu3Bean bean = new ItemOne2OneStu3Bean();
        bean.id = "10001";
        bean.channel = "room10001";
        bean.questionId = ask;
        bean.star_name = "王老师";
        controller = Robolectric.buildActivity(WhiteboardliveActivity.class, new Intent(Screens.app(), WhiteboardliveActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("intoType", true).putExtra("videoType", "视频辅导")
                .putExtra("itemOne2OneStu3Bean", bean).putExtra("questionId", ask)).setup();
        WhiteboardliveActivity room = controller.get();
        Screens.tap(room, R.id.tb_onestu3_talk); // opens the chat panel
        assertTrue(Screens.await(() -> shows(room, "欢迎您进入直播间学习!")));
        return room;
    }

    private static boolean shows(Activity activity, String text) {
        return Screens.texts(activity).stream().anyMatch(t -> t.contains(text));
    }

    private void command(String command, String data) {
        backend.backend.sendToGroup("room10001", "{\"type\":\"command\",\"from\":\"90001@王老师\",\"commands\":\"" + command
                + "\",\"data\":\"" + data + "\"}");
    }

    /** Types a chat line into the send dialog and sends it. */
    private void say(WhiteboardliveActivity room, String text) {
        Screens.tap(room, R.id.iv_onestu3_send);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_chat)).setText(text);
        input.findViewById(R.id.tv_chat).performClick();
    }

    /** Entering: the TRTC/IM room is joined, the room shows teacher, mic queue and welcome, and a chat line goes round the room. */
    @Test
    public void enterRoomAndChat() {
        WhiteboardliveActivity room = enter();
        assertTrue(shows(room, "老师昵称：王老师"));
        assertTrue(Screens.await(() -> shows(room, "连麦学员:1")));
        // the camera view comes with the TRTC room, which is entered after its own reply and the IM login
        assertTrue(Screens.await(() -> room.findViewById(R.id.trtc_root_viewtea).getVisibility() == View.VISIBLE));
        say(room, "老师好");
        assertTrue(Screens.await(() -> shows(room, "演示账号 : 老师好")));
    }

    /** The teacher's "answerId" ends the session: the mic is released and the rating screen opens for that answer. */
    @Test
    public void sessionEndOpensRating() {
        WhiteboardliveActivity room = enter();
        command("answerId", "777");
        Intent rate = Screens.awaitNextStarted();
        assertEquals(EvaluateActivity.class.getName(), rate.getComponent().getClassName());
        assertEquals("777", rate.getStringExtra("getdata"));
        assertTrue(room.isFinishing());
        assertTrue(Screens.await(() -> backend.backend.room("10001").mic.isEmpty()));
    }

    /** Muted by the teacher, sending is refused on the spot; unmuted, a line sent right after another is refused by the server. */
    @Test
    public void chatMutedAndTooFast() {
        WhiteboardliveActivity room = enter();
        command("closeTalk", "");
        assertTrue(Screens.await(() -> shows(room, "老师已开启禁言，您现在不能够发言。")));
        Screens.tap(room, R.id.iv_onestu3_send);
        assertEquals("老师已开启禁言，您现在不能够发言", ShadowToast.getTextOfLatestToast());

        command("openTalk", "");
        assertTrue(Screens.await(() -> shows(room, "老师已关闭禁言，您现在可以发言了。")));
        say(room, "第一句");
        assertTrue(Screens.await(() -> shows(room, "演示账号 : 第一句")));
        say(room, "第二句");
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请3秒后再发言")));
    }

    private static boolean shows(View root, String text) {
        return Screens.texts(root).stream().anyMatch(t -> t.contains(text));
    }

    /** A removal addressed to another student leaves the room open; addressed to this one it closes it. */
    @Test
    public void removalOnlyForThisStudent() {
        WhiteboardliveActivity room = enter();
        command("removeMic", "99999");
        command("removeMic", LoggedIn.uid);
        assertTrue(Screens.await(room::isFinishing));
        assertEquals("老师已拒绝", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** Leaving by the back key asks first, then releases the mic at the server; the closed room closes its socket. */
    @Test
    public void backAsksThenLeavesMicQueue() {
        WhiteboardliveActivity room = enter();
        room.onBackPressed();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "确定退出作业辅导?"));
        assertFalse(room.isFinishing());
        confirm.findViewById(R.id.btn_one2one_positive).performClick();
        assertTrue(room.isFinishing());
        assertTrue(Screens.await(() -> backend.backend.room("10001").mic.isEmpty()));
        assertTrue(backend.backend.online(LoggedIn.uid));
        controller.pause().stop().destroy();
        assertTrue(Screens.await(() -> !backend.backend.online(LoggedIn.uid)));
    }
}
