/*
 * Checks CoachNotificationUtils, which posts a teacher's invite as notification 9 on the "teacher"
 * channel. Tapping it opens VideoPushActivity with the invite's question, room and teacher. Each
 * test clears the static singleton through reflection, so getInstance builds a fresh one. A later
 * invite replaces the earlier notification along with its intent extras.
 */
package com.ixranor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixranor.Screens;
import com.ixranor.ui.activity.home.VideoPushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CoachNotificationUtilsTest {
    /** The invite notification (id 9, channel "teacher") opens the call screen with the invite; closing removes it. */
    @Test
    public void inviteNotificationOpensCallScreenAndCloses() {
        // Clearing sInstance drops any state a previous test left in the singleton, so getInstance
        // below creates a new instance.
        ReflectionHelpers.setStaticField(CoachNotificationUtils.class, "sInstance", null); // as in a fresh process
        NotificationManager nm = (NotificationManager) Screens.app().getSystemService(Context.NOTIFICATION_SERVICE);
        CoachNotificationUtils coach = CoachNotificationUtils.getInstance(Screens.app());
        // Argument positions matter, as the asserted extras show: the fifth is the question id,
        // the seventh the room id, and the last the teacher's nickname.
        coach.sendNotification("jpush", "2", "王老师邀请你视频辅导", "room10001", "10005", "2", "10001", "90001", "王老师");
        Notification shown = shadowOf(nm).getNotification(9);
        assertEquals("teacher", shown.getChannelId());
        // getSavedIntent reads the intent wrapped in the PendingIntent without sending it.
        Intent call = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(VideoPushActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("10005", call.getStringExtra("question_id"));
        assertEquals("10001", call.getStringExtra("room_id"));
        assertEquals("王老师", call.getStringExtra("teacher_nick"));
        // After closeNotification, the manager no longer holds notification 9.
        coach.closeNotification();
        assertNull(shadowOf(nm).getNotification(9));
    }

    /** A second invite's notification opens the second invite, not the first one. */
    @Test
    public void secondInviteOpensItsOwnRoom() {
        ReflectionHelpers.setStaticField(CoachNotificationUtils.class, "sInstance", null);
        NotificationManager nm = (NotificationManager) Screens.app().getSystemService(Context.NOTIFICATION_SERVICE);
        CoachNotificationUtils coach = CoachNotificationUtils.getInstance(Screens.app());
        coach.sendNotification("jpush", "2", "王老师邀请你视频辅导", "room10001", "10005", "2", "10001", "90001", "王老师");
        // Both invites post under id 9, so only the second remains. The checks confirm its content
        // intent carries the second invite's question and room, not the first's.
        coach.sendNotification("jpush", "2", "李老师邀请你视频辅导", "room10002", "10006", "2", "10002", "90002", "李老师");
        Intent call = shadowOf(shadowOf(nm).getNotification(9).contentIntent).getSavedIntent();
        assertEquals("10006", call.getStringExtra("question_id"));
        assertEquals("10002", call.getStringExtra("room_id"));
    }
}
