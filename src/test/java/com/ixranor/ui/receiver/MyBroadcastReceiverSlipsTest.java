package com.ixranor.ui.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixranor.Screens;
import com.ixranor.ui.activity.learn.NewLearnvideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.android.api.JPushInterface;

/** The JPush receiver, as the push SDK calls it (manifest actions). */
@RunWith(RobolectricTestRunner.class)
public class MyBroadcastReceiverSlipsTest {
    /** A tutoring push (type 4) carries no state_type or question_type; tapping it opens video tutoring. */
    @Test
    public void tappingATutoringPushOpensVideoTutoring() {
        Screens.app().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(Screens.app().getPackageName())
                .putExtra(JPushInterface.EXTRA_ALERT, "老师在线，快来提问吧")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"4\"}"));
        Screens.idle();
        Intent next = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(NewLearnvideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("视频辅导", next.getStringExtra("title"));
    }
}
