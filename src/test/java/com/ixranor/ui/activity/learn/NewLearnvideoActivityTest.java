/*
 * One end-to-end path through video tutoring: ask from a subject card, wait in the queue, get
 * invited, enter the room. The activity is held through a controller, and each pause and resume
 * makes it load the queue state again. That is how the test moves it from after the ask, to
 * waiting, to invited. The steps must run in this order, because each resume check depends on what
 * the backend holds after the step before.
 */
package com.ixranor.ui.activity.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.home.WhiteboardliveActivity;
import com.ixranor.utils.SPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class NewLearnvideoActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** Video tutoring: ask in a subject, wait in the queue, a teacher invites, enter the room before the countdown ends. */
    @Test
    public void askWaitInviteAndEnterTheRoom() throws Exception {
        LoggedIn.withVipFlag("tz1000");
        SPUtil.saveStringData(Screens.app(), "newgrade", "初中8");
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityController<NewLearnvideoActivity> c = Robolectric.buildActivity(NewLearnvideoActivity.class,
                new Intent(Screens.app(), NewLearnvideoActivity.class).putExtra("title", "视频辅导")).setup();
        NewLearnvideoActivity video = c.get();
        RecyclerView rv = video.findViewById(R.id.rl_learn_text);
        // The card at adapter position 1 is the one tapped, so the test waits until the adapter
        // exists and that holder is laid out.
        assertTrue(Screens.await(() -> rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(1) != null));
        Screens.nextTap();
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_learntext_ask).performClick();
        // Tapping the card only records the start. The test takes that intent and opens the ask
        // screen itself.
        Intent askIntent = Screens.awaitNextStarted();
        assertEquals("视频辅导", askIntent.getStringExtra("learnType"));
        Activity ask = Screens.start(askIntent);
        ((EditText) ask.findViewById(R.id.et_learntext_content)).setText("二次根式化简");
        Screens.nextTap();
        Screens.tap(ask, R.id.bt_learntext_submit);
        assertTrue(Screens.await(ask::isFinishing));
        Backend.Question q = backend.backend.questions("tz1000").get(0);
        // The stored question's kind is 2 for a question asked from this screen.
        assertEquals(2, q.kind);

        // in the queue: the expected waiting time
        c.pause().resume();
        TextView expect = video.findViewById(R.id.tv_expecttime);
        assertTrue(Screens.await(() -> expect.getText().toString().equals("预计时间：5分钟")));

        // a teacher invites: the entry counts down from a minute
        assertTrue(backend.backend.invite(q.id));
        c.pause().resume();
        TextView into = video.findViewById(R.id.tv_into);
        // The pattern accepts 50 to 59 seconds. With a countdown from 60, it matches only after
        // the first tick and before ten seconds have passed.
        assertTrue(Screens.await(() -> into.getVisibility() == View.VISIBLE && into.getText().toString().matches("进入直播间\\(5\\ds\\)")));
        Screens.tap(video, R.id.tv_into);
        Intent room = Screens.awaitNextStarted();
        assertEquals(WhiteboardliveActivity.class.getName(), room.getComponent().getClassName());
        assertTrue(room.getBooleanExtra("intoType", false));
        assertEquals(q.id, room.getStringExtra("questionId"));
        // Entering the room puts the question's id into the room's first mic entry.
        assertEquals(q.id, backend.backend.room(q.room).mic.get(0).get("ask_id"));
    }
}
