/*
 * Checks the prompt screen that other app parts start from outside an activity. With mark=login
 * its action button leads to login; with a message and question_id it opens that question's
 * replies or, on the other button, only closes. Every prompt is started through push, which adds
 * FLAG_ACTIVITY_NEW_TASK, the flag a start from a non-activity context needs.
 */
package com.ixranor.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.person.ReplyReceivedActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class One2One2VideoActivityTest {
    private static Intent push() {
        return new Intent(Screens.app(), One2One2VideoActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** MyBroadcastReceiver's forced-logout prompt: the action button leads to the login screen. */
    @Test
    public void loggedOutPromptLeadsToLogin() {
        One2One2VideoActivity prompt = Screens.start(push().putExtra("mark", "login"));
        assertTrue(Screens.texts(prompt).contains("您已下线，请重新登录！"));
        Screens.tap(prompt, R.id.positiveButton);
        assertTrue(prompt.isFinishing());
        // awaitNextStarted waits for the login screen, since it is started as the prompt finishes.
        assertEquals(LoginActivity.class.getName(), Screens.awaitNextStarted().getComponent().getClassName());
    }

    /** "Teacher answered": the action button opens the question's replies; the other button only closes. */
    @Test
    public void answeredOpensReplyOrCloses() {
        // The reply screen is given the stored username, so it is saved first under the key
        // username.
        SPUtil.saveStringData(Screens.app(), "username", "tz1000");
        One2One2VideoActivity answered = Screens.start(push().putExtra("message", "老师已回答了您的问题，请点击查看答案")
                .putExtra("question_id", "10005"));
        assertTrue(Screens.texts(answered).contains("老师已回答了您的问题，请点击查看答案"));
        Screens.tap(answered, R.id.positiveButton);
        Intent reply = Screens.awaitNextStarted();
        assertEquals(ReplyReceivedActivity.class.getName(), reply.getComponent().getClassName());
        // question_id reaches the reply screen under the extra id.
        assertEquals("10005", reply.getStringExtra("id"));
        assertEquals("tz1000", reply.getStringExtra("username"));

        One2One2VideoActivity dismissed = Screens.start(push().putExtra("message", "老师已回答了您的问题，请点击查看答案")
                .putExtra("question_id", "10005"));
        // negativeButton closes the prompt; the null check below shows nothing was started.
        Screens.tap(dismissed, R.id.negativeButton);
        assertTrue(dismissed.isFinishing());
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
    }
}
