/*
 * Handles JPush broadcasts and decides, from the action and the JSON extras payload, whether to
 * show a dialog, clear the tray or open a screen. onReceive routes by action. While
 * BaseActivity.anInt is non-zero, every action except a notification tap goes through one combined
 * path. For type "8" video invitations it first asks the server whether the user is logged in,
 * then opens VideoPushActivity either directly or, on the notification-received path, through a
 * one-second delayed runnable that reads the invitation from instance fields. Taps go to
 * openNotification, which maps type, state_type and question_type to a target screen and uses
 * isLogin for the cases that need a server check.
 */
package com.ixranor.ui.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.ixranor.bean.LoginStateBean;
import com.ixranor.global.DeskMate100Application;
import com.ixranor.ui.activity.MainActivity;
import com.ixranor.ui.activity.home.One2One2TipsActivity;
import com.ixranor.ui.activity.home.One2One2VideoActivity;
import com.ixranor.ui.activity.home.VideoPushActivity;
import com.ixranor.ui.activity.home.WhiteboardliveActivity;
import com.ixranor.ui.activity.learn.NewLearnvideoActivity;
import com.ixranor.ui.activity.live.live_ali.One2OneStu3Activity;
import com.ixranor.ui.activity.person.ReplyReceivedActivity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.DialogUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MyActivityManager;
import com.ixranor.utils.NotificationsUtils;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;
import com.ixranor.webview.ShowBuyWebViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBroadcastReceiver extends BroadcastReceiver {
    /**
     * Overwritten from EXTRA_NOTIFICATION_ID by each path except a tap, then passed to
     * CommonUtils.jiugangList and logged.
     */
    private int notifactionId;
    /**
     * Together with the fields below, written by the notification-received path and read a second
     * later by runnable; the first onReceive path uses same-named locals, so it leaves these
     * untouched.
     */
    private String channel;
    private String question_id;
    private String question_type;
    private String room_id;
    private String teacher_id;
    private String teacher_nick;
    /**
     * Shared by both type-8 paths in onReceive and read by runnable; unlike the other invitation
     * fields, the first path assigns this field rather than a local.
     */
    private String student_id;
    /**
     * Created inside the login-check callback and used to post runnable once; runnable also uses
     * it to remove its own pending posts.
     */
    private Handler handler;
    @Override
    public void onReceive(Context context, Intent intent) {//所有通知的处理都在这里
        Bundle bundle = intent.getExtras();
        // Any action other than a tap comes here while BaseActivity.anInt is non-zero, so the
        // message- and notification-received branches below only run when it is 0; a tap always
        // falls through to openNotification at the end.
        if (BaseActivity.anInt != 0 && !JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String title = bundle.getString(JPushInterface.EXTRA_TITLE);
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);//存放推送的(消息)内容（通知栏没有此项，只能点击后才看到）
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);//存放推送的附加字段（通知栏没有此项，只能点击后才看到）
            String title1 = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);//通知标题
            String alert = bundle.getString(JPushInterface.EXTRA_ALERT);//通知内容
            String file = bundle.getString(JPushInterface.EXTRA_MSG_ID);

            notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);//JPush posts a notification, this field is the id of this notification. For Android only.
            CommonUtils.jiugangList(notifactionId);
            ELogUtils.e("notifactionId1 ：" + notifactionId);
            ELogUtils.e("file ：" + file);

            // Runs before the lesson check below, so it parses the payload even when the method
            // then returns early.
            showDialog(context, extras);
            ELogUtils.e("dddd 极光通知message1 " + message + "extras" + extras + "title:" + title + "title1:" + title1 + "alert:" + alert);
            try {
                // The two halves differ only in isLiving, so this is true whenever
                // One2OneStu3Activity.intoType is set; the tray is then cleared and nothing else
                // happens.
                if (One2OneStu3Activity.intoType && !One2OneStu3Activity.isLiving || (One2OneStu3Activity.intoType) && (One2OneStu3Activity.isLiving)) {
                    JPushInterface.clearAllNotifications(context);
                    return;
                } else {
                    // Any stored username, stored password or the islanding flag is enough to go
                    // on; with none of them the payload is ignored and the tray is left as it is.
                    if (!TextUtils.isEmpty(SPUtil.getStringData(context, "username", "")) ||
                            !TextUtils.isEmpty(SPUtil.getStringData(context, "userpwd", "")) ||
                            SPUtil.getBooleanData(context, "islanding", false)) {

                        // Null or non-JSON extras, or a missing type key, throws here and lands in
                        // the catch, which clears all notifications.
                        JSONObject jsonObject = new JSONObject(extras);
                        String string1 = jsonObject.getString("type");
                        if ("8".equals(string1)) {
                            // If the whiteboard screen is on top, the invitation is refused with a
                            // dialog and no login check is sent.
                            if (isActivityTop(WhiteboardliveActivity.class, DeskMate100Application.getContext())) {//白板界面不能推出去推视频
                                DialogUtils.showFirstDialog("已帮您拒绝了老师的解答邀请，在本课程结束后等待其他老师解答邀请", new DialogUtils.OnDialogAloneListener() {//显示对话框
                                    @Override
                                    public void onCancelClick() {

                                    }

                                    @Override
                                    public void onConfirmClick() {

                                    }
                                });
                                return;
                            }
                            // These locals shadow the fields of the same name, so the callback
                            // captures this broadcast's values; only student_id goes into the
                            // field. Any missing key throws before the request is sent and ends in
                            // the catch.
                            String channel = jsonObject.getString("channel");
                            String question_id = jsonObject.getString("question_id");
                            String question_type = jsonObject.getString("question_type");
                            String room_id = jsonObject.getString("room_id");
                            String teacher_id = jsonObject.getString("teacher_id");
                            String teacher_nick = jsonObject.getString("teacher_nick");
                            String state_type = jsonObject.getString("state_type");
                            student_id = jsonObject.getString("student_id");
                            // The response is handled asynchronously, after onReceive has
                            // returned, using the values captured above.
                            Xutils.getInstance().get("https://www.study-service.example/space/api/login_check.php", new Xutils.XCallBack() {//判断是否登录
                                @Override
                                public void onResponse(String result) {
                                    // The tray is cleared on every response, before the bean is
                                    // parsed, so even an unparseable or logged-out result empties
                                    // it.
                                    JPushInterface.clearAllNotifications(context);
                                    LoginStateBean testBean = JsonUtil.parseJsonToBean(result, LoginStateBean.class);
                                    if (testBean == null) {
                                        return;
                                    }
                                    if (testBean.state == null) {
                                        return;
                                    }
                                    if ("0".equals(testBean.state.loginstate)) {//未登录
                                        JPushInterface.clearAllNotifications(context);
                                        return;
                                    }
                                    // Only state_type "1" leads to a launch. The payload's student
                                    // must equal the stored user_per_id, and a live whiteboard
                                    // lesson blocks the launch.
                                    if (state_type.equals("1")) {
                                        Log.e("VideoPushActivitymy","1");
                                        if (student_id.equals(SPUtil.getStringData(context, "user_per_id", ""))) {
                                            if (WhiteboardliveActivity.intoType && WhiteboardliveActivity.isLiving) {//在白板上课时不能推出去视频啊
                                                return;
                                            }
                                            Intent intent = new Intent(context, VideoPushActivity.class);
                                            // Starting an activity from a receiver's context needs
                                            // FLAG_ACTIVITY_NEW_TASK.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("title", "jpush");
                                            intent.putExtra("channel", channel);
                                            intent.putExtra("question_id", question_id);
                                            intent.putExtra("question_type", question_type);
                                            intent.putExtra("room_id", room_id);
                                            intent.putExtra("teacher_id",teacher_id );
                                            intent.putExtra("teacher_nick", teacher_nick);
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            });

                        } else {
                            // On this path any type other than "8" only clears the tray.
                            JPushInterface.clearAllNotifications(context);
                        }
                    }
                }
            } catch (Exception e) {
                JPushInterface.clearAllNotifications(context);
            }
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {//custom message received
            NotificationsUtils.isNotificationEnabled(context);
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);//存放推送的(消息)内容（通知栏没有此项，只能点击后才看到）
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);//存放推送的附加字段（通知栏没有此项，只能点击后才看到）
            String title = bundle.getString(JPushInterface.EXTRA_TITLE);
            String title1 = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);//通知标题
            String alert = bundle.getString(JPushInterface.EXTRA_ALERT);//通知内容
            String file = bundle.getString(JPushInterface.EXTRA_MSG_ID);

            notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);//JPush posts a notification, this field is the id of this notification. For Android only.
            CommonUtils.jiugangList(notifactionId);
            ELogUtils.e("notifactionId2 ：" + notifactionId);
            ELogUtils.e("dddd 极光通知message2 " + message + "extras" + extras + "title:" + title + "title1:" + title1 + "alert:" + alert);
            // In the background the custom message is dropped. In the foreground makeMessage is
            // called with b true, so the dialog shows whatever is_show holds.
            if (CommonUtils.isAppIsInBackground(context)) {//the app is in the background

            } else {//in the foreground, which shows the message box
                makeMessage(context, message, extras, true);//在前台
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {//notification received
            // Reached only when BaseActivity.anInt is 0. Unlike the first path, there is no lesson
            // check and the tray is never cleared.
            NotificationsUtils.isNotificationEnabled(context);
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);//存放推送的(消息)内容（通知栏没有此项，只能点击后才看到）
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);//存放推送的附加字段（通知栏没有此项，只能点击后才看到）
            String alert = bundle.getString(JPushInterface.EXTRA_ALERT);//通知内容
            String title = bundle.getString(JPushInterface.EXTRA_TITLE);
            String file = bundle.getString(JPushInterface.EXTRA_MSG_ID);
            String title1 = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);//通知标题
            notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);//JPush posts a notification, this field is the id of this notification. For Android only.
            CommonUtils.jiugangList(notifactionId);
            ELogUtils.e("notifactionId3 ：" + notifactionId);
            showDialog(context, extras);


            ELogUtils.e("dddd 极光通知message2 " + message + "extras" + extras + "title:" + title + "title1:" + title1 + "alert:" + alert);
            try {
                // Stricter than the first path: only a stored username or password counts and the
                // islanding flag is not consulted. With both empty, nothing more happens.
                if (TextUtils.isEmpty(SPUtil.getStringData(context, "username", "")) &&
                        TextUtils.isEmpty(SPUtil.getStringData(context, "userpwd", ""))) {
                    return;
                } else {
                    // On this path, parsing failures and missing keys are swallowed by the empty
                    // catch, and nothing is launched.
                    JSONObject jsonObject = new JSONObject(extras);
                    String string1 = jsonObject.getString("type");
                    if ("8".equals(string1)) {
                        // Stored in fields rather than locals because runnable reads them when it
                        // runs, one second after the login response.
                        channel = jsonObject.getString("channel");
                        question_id = jsonObject.getString("question_id");
                        question_type = jsonObject.getString("question_type");
                        room_id = jsonObject.getString("room_id");
                        teacher_id = jsonObject.getString("teacher_id");
                        teacher_nick = jsonObject.getString("teacher_nick");
                        student_id = jsonObject.getString("student_id");

                        String state_type = jsonObject.getString("state_type");

                        Xutils.getInstance().get("https://www.study-service.example/space/api/login_check.php", new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String result) {
                                // Unlike the first path, a response here never touches the tray.
                                LoginStateBean testBean = JsonUtil.parseJsonToBean(result, LoginStateBean.class);
                                if (testBean == null) {
                                    return;
                                }
                                if (testBean.state == null) {
                                    return;
                                }
                                if ("0".equals(testBean.state.loginstate)) {//未登录

                                    return;
                                }
                                // For state_type "1" the launch is deferred 1000 ms through
                                // runnable. new Handler() binds to the looper of the thread
                                // running this callback.
                                if (state_type.equals("1")) {
                                    handler = new Handler();
                                    handler.postDelayed(runnable, 1000);
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {

            }

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            //处理点击通知启动应用时的代码
            openNotification(context, bundle);
        }

    }
    /**
     * Deferred launch for the notification-received path. It checks the stored student and the
     * whiteboard state when it runs, not when the broadcast arrived, and uses the application
     * context throughout. Unlike the other two VideoPushActivity launches, it sets no title extra.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (student_id.equals(SPUtil.getStringData(DeskMate100Application.getContext(), "user_per_id", ""))) {
                if (WhiteboardliveActivity.intoType && WhiteboardliveActivity.isLiving) {//在白板上课时不能推出去视频啊
                    return;
                }
                Intent intent = new Intent(DeskMate100Application.getContext(), VideoPushActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("channel", channel);
                intent.putExtra("question_id", question_id);
                intent.putExtra("question_type", question_type);
                intent.putExtra("room_id", room_id);
                intent.putExtra("teacher_id",teacher_id );
                intent.putExtra("teacher_nick", teacher_nick);
                DeskMate100Application.getContext().startActivity(intent);
                Log.e("VideoPushActivitymy", "c");
                // Removes any other pending posts of this runnable from handler. When the student
                // id does not match, this line is not reached.
                handler.removeCallbacks(runnable);

            }
        }
    };

    /**
     * Reads is_show and type from extras. Non-JSON input or a missing key is swallowed, so callers
     * always carry on. Only when both values are "1" does it ask MyActivityManager for the current
     * activity.
     */
    private void showDialog(Context context, String extras) {
        try {
            JSONObject jsonObject = new JSONObject(extras);
            String is_show = jsonObject.getString("is_show");
            String string1 = jsonObject.getString("type");
            if ("1".equals(is_show) && "1".equals(string1)) {
                MyActivityManager.getInstance().getCurrentActivity();
            }


        } catch (Exception e) {

        }

    }

    /**
     * Shows the push dialog with the message and an optional photo. The two keys are parsed in
     * separate try blocks, so a missing is_show does not lose photo_url. With b true the dialog
     * always shows; with b false it needs is_show "1". Example: extras {"photo_url":"p"} with b
     * false leaves is_show at "0", so nothing shows; with b true the message shows with photo "p".
     */
    private void makeMessage(Context context, String message, String extras, boolean b) {
        String is_show = "0";
        try {
            JSONObject jsonObject = new JSONObject(extras);
            is_show = jsonObject.getString("is_show");
        } catch (Exception e) {

        }
        String photo_url = "";
        try {
            JSONObject jsonObject = new JSONObject(extras);
            photo_url = jsonObject.getString("photo_url");
        } catch (Exception e) {

        }
        if (b) {
            DialogUtils.showJPushDialog(message, photo_url);
        } else {
            if ("1".equals(is_show)) {
                DialogUtils.showJPushDialog(message, photo_url);
            }
        }


    }

    //打开自定义的Activity
    private void openNotification(Context context, Bundle bundle) {
        // Stays empty if question_id is missing, and then the reply screen is not opened.
        String question_id = "";
        String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        ELogUtils.e("dddd 点击alert " + alert + "extras" + extras);
        try {
            JSONObject jsonObject = new JSONObject(extras);
            // type is required: if it is absent, getString throws and the catch opens nothing.
            // url, state_type and question_type default to empty strings through optString.
            String url = jsonObject.optString("url");
            String typei = jsonObject.getString("type");
            String state_type = jsonObject.optString("state_type");
            String question_type = jsonObject.optString("question_type");
            // Branches are tested in order, and the last two ignore type. Example: type "3" with
            // state_type "3" and question_type "2" fails this test because state_type is not
            // empty, and ends in isLogin with 3. Only the type 3, 4, 6 and 7 branches open a
            // screen without a login check.
            if ("3".equals(typei) && "".equals(state_type)) {
                Log.e("myb", "文字解答1");
                try {
                    question_id = jsonObject.getString("question_id");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(question_id)) {
                    // Can be null, since null is the default passed.
                    String username = SPUtil.getStringData(context, "username", null);


                    Intent intent = new Intent(context, ReplyReceivedActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("id", question_id);
                    intent.putExtra("username", username);
                    intent.putExtra("is_show", username);
                    context.startActivity(intent);
                }


            } else if ("4".equals(typei)) {
                Intent intent = new Intent(context, NewLearnvideoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", "视频辅导");
                context.startActivity(intent);
            } else if ("6".equals(typei)) {
                //打开自定义的Activity
                Intent intent = new Intent(context, ShowBuyWebViewActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Empty when the payload has no url, because it came from optString.
                intent.putExtra("mUrl", url);
                intent.putExtra("judgeLogin", false);
                intent.putExtra("isShow", false);
                intent.putExtra("ac_title", "详情");
                context.startActivity(intent);
            } else if ("7".equals(typei)) {
                //打开自定义的Activity
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if ("8".equals(typei) && "1".equals(state_type)) {
                // Vibration stops before the login check is sent.
                CommonUtils.closeVibrate();
                isLogin(context, 1, jsonObject);

            } else if ("8".equals(typei) && "2".equals(state_type)) {
                Log.e("myb", "老师邀请你未接受");
                isLogin(context, 2, jsonObject);

            } else if ("2".equals(question_type) && "3".equals(state_type)) {
                Log.e("myb", "文字解答");
                isLogin(context, 3, jsonObject);

            } else if ("1".equals(question_type) && "3".equals(state_type)) {
                Log.e("myb", "录播视频");
                isLogin(context, 4, jsonObject);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Compares the class name of the top activity in the most recent task with cls. Since Android
     * 5.0, getRunningTasks only reports the caller's own tasks. An empty list makes get(0) throw.
     */
    private boolean isActivityTop(Class cls, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
        String cName = cn.getClassName();
        return cName.equals(cls.getName());
    }

    /**
     * Sends the server login check and, in the async callback, opens the screen for type: 1 is the
     * video invitation, 2 the invitation tips, 3 and 4 the answer screen with question_id. A null
     * bean or null state does nothing. When logged out ("0"), islanding is reset to false and
     * One2One2VideoActivity opens with mark "login", whatever the type.
     */
    private void isLogin(Context context, int type, JSONObject jsonObject) {
        Xutils.getInstance().get("https://www.study-service.example/space/api/login_check.php", new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                LoginStateBean testBean = JsonUtil.parseJsonToBean(result, LoginStateBean.class);
                if (testBean == null) {
                    return;
                }
                if (testBean.state == null) {
                    return;
                }
                if ("0".equals(testBean.state.loginstate)) {//未登录
                    SPUtil.saveBooleanData(DeskMate100Application.getContext(),"islanding",false);
                    Intent intent = new Intent(context, One2One2VideoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("mark", "login");
                    context.startActivity(intent);
                } else {
                    if (type == 1) {
                        try {
                            // channel goes into the field while the rest are locals. Any missing
                            // key aborts the launch through the JSONException catch.
                            channel = jsonObject.getString("channel");
                            String question_id = jsonObject.getString("question_id");
                            String question_type = jsonObject.getString("question_type");
                            String room_id = jsonObject.getString("room_id");
                            String teacher_id = jsonObject.getString("teacher_id");
                            String teacher_nick = jsonObject.getString("teacher_nick");
                            String student_id = jsonObject.getString("student_id");

                            // The same guards as in onReceive: the payload's student must equal
                            // the stored user_per_id, and no whiteboard lesson may be live.
                            if (student_id.equals(SPUtil.getStringData(context, "user_per_id", ""))) {
                                if (WhiteboardliveActivity.intoType && WhiteboardliveActivity.isLiving) {//在白板上课时不能推出去视频啊
                                    return;
                                }
                                Intent intent = new Intent(context, VideoPushActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("title", "jpush");
                                intent.putExtra("channel", channel);
                                intent.putExtra("question_id", question_id);
                                intent.putExtra("question_type", question_type);
                                intent.putExtra("room_id", room_id);
                                intent.putExtra("teacher_id", teacher_id);
                                intent.putExtra("teacher_nick", teacher_nick);
                                context.startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (type == 2) {
                        //老师邀请你
                        if (isActivityTop(WhiteboardliveActivity.class, DeskMate100Application.getContext())) {
                            return;
                        }
                        // Reached only when the whiteboard screen is not on top. The tips screen
                        // opens without any payload data.
                        Intent intent = new Intent(context, One2One2TipsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);

                    } else if (type == 3) {
                        //文字解答
                        try {
                            // A missing question_id aborts the launch through the catch.
                            String question_id = jsonObject.getString("question_id");
                            Intent intent = new Intent(context, One2One2VideoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("message", "老师已回答了您的问题，请点击查看答案");
                            intent.putExtra("question_id", question_id);
                            context.startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else if (type == 4) {
                        //录播视频
                        try {
                            // Identical to type 3: the same screen, message and question_id extra.
                            String question_id = jsonObject.getString("question_id");
                            Intent intent = new Intent(context, One2One2VideoActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("message", "老师已回答了您的问题，请点击查看答案");
                            intent.putExtra("question_id", question_id);
                            context.startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });


    }
}
