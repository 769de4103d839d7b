/*
 * Posts a single custom-layout notification that opens VideoPushActivity with the call details as
 * extras, and can remove it again. getInstance lazily creates a singleton and keeps the
 * NotificationManager of the first context it receives. sendNotification takes the channel-based
 * path on API 26 and above and calls sendNotification_24 otherwise. Both paths post under id 9
 * with request code 1, so a new notification replaces the one shown.
 */
package com.ixranor.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ixranor.R;
import com.ixranor.global.DeskMate100Application;
import com.ixranor.ui.activity.home.VideoPushActivity;

/**
 * 类描述：通知栏视频推送专用
 */
public class CoachNotificationUtils {
    private static volatile CoachNotificationUtils sInstance = null;
    private static NotificationManager mNotificationManager;
    Context context;
    private CoachNotificationUtils(){}
    /**
     * Only the context of the first call is used to fetch the NotificationManager; later contexts
     * are ignored.
     */
    public static CoachNotificationUtils getInstance(Context context){
        if (sInstance==null){
            synchronized(CoachNotificationUtils.class){
                if (sInstance==null){
                    sInstance=new CoachNotificationUtils();
                    mNotificationManager=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                }
            }
        }
        return sInstance;
    }
    public void sendNotification(String title,String class_type, String subTittle, String channel,String question_id,String question_type,String room_id,String teacher_id,String teacher_nick) {
        if(Build.VERSION.SDK_INT >= 26){
            Intent intent = new Intent(DeskMate100Application.getContext(), VideoPushActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("channel",channel );
            intent.putExtra("question_id", question_id);
            intent.putExtra("question_type", question_type);
            intent.putExtra("room_id", room_id);
            intent.putExtra("teacher_id", teacher_id);
            intent.putExtra("teacher_nick", teacher_nick);
            // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
            // extras, so the shown notification always carries the latest call's values.
            PendingIntent pendingIntent = PendingIntent.getActivity(DeskMate100Application.getContext(), 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            // The id "teacher" must match the one passed to Notification.Builder below; creating a
            // channel that already exists makes no duplicate, so doing it on every send is
            // allowed.
            NotificationChannel notificationChannel = new NotificationChannel("teacher", "teacher_invite", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);

            RemoteViews notifyView=new RemoteViews(DeskMate100Application.getContext().getPackageName(), R.layout.teacher_notification_layout);
            // A null or empty subtitle leaves the layout's default text.
            if (subTittle!=null&&!subTittle.equals("")){
                notifyView.setTextViewText(R.id.notification_text,subTittle);
            }
            Notification notification = new Notification.Builder(DeskMate100Application.getContext(),"teacher")
                    .setSmallIcon(R.drawable.smallog)
                    .setLargeIcon(BitmapFactory.decodeResource(DeskMate100Application.getContext().getResources(),
                            R.drawable.smallog))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setNumber(1)
                    .setCustomContentView(notifyView)
                    .build();

            // closeNotification cancels this same fixed id.
            mNotificationManager.notify(9, notification);

            Log.e("mNotificationManager","26");

        }else {
            sendNotification_24(title,class_type, subTittle, channel,question_id,question_type,room_id,teacher_id,teacher_nick);
        }
    }
    /**
     * Same extras, request code and layout as the API 26 path, built without a channel; vibration
     * and lights are set on the builder here, whereas on API 26 and above they come from the
     * channel.
     */
    private void sendNotification_24(String title,String class_type, String subTittle, String channel,String question_id,String question_type,String room_id,String teacher_id,String teacher_nick) {
        Intent intent = new Intent(DeskMate100Application.getContext(), VideoPushActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("channel",channel );
        intent.putExtra("question_id", question_id);
        intent.putExtra("question_type", question_type);
        intent.putExtra("room_id", room_id);
        intent.putExtra("teacher_id", teacher_id);
        intent.putExtra("teacher_nick", teacher_nick);
        PendingIntent pendingIntent = PendingIntent.getActivity(DeskMate100Application.getContext(), 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews notifyView=new RemoteViews(DeskMate100Application.getContext().getPackageName(),
                R.layout.teacher_notification_layout);

        if (subTittle!=null&&!subTittle.equals("")){
            notifyView.setTextViewText(R.id.notification_text,subTittle);
        }
        Notification notification=new NotificationCompat.Builder(DeskMate100Application.getContext())
                .setSmallIcon(R.drawable.smallog)
                .setLargeIcon(BitmapFactory.decodeResource(DeskMate100Application.getContext().getResources(),
                        R.drawable.smallog))
                .setAutoCancel(true)
                .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                .setLights(Color.RED, 1000, 1000)
                .setNumber(1)
                .setContentIntent(pendingIntent)
                .setContent(notifyView)
                .build();

        mNotificationManager.notify(9, notification);

        Log.e("mNotificationManager","24");
    }


    /**
     * 关闭通知栏
     */
    public void closeNotification(){
        // Clears the notification from either path, since both post under id 9; getInstance must
        // have run first so the manager is set.
        mNotificationManager.cancel(9);
    }


}
