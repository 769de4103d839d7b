/*
 * Drives a full-screen incoming-call screen for a tutoring video or audio invitation: it wakes the
 * device, keeps the screen on, vibrates, loops a ringtone and gives the user 60 seconds to answer.
 * The invitation details arrive as intent extras and are packed into an ItemOne2OneStu3Bean.
 * Refusing, pressing back or a "stopCountTime" event goes through exitOrrefuse, which reports the
 * refusal and restarts One2OneService. Accepting first asks the server whether the invitation is
 * still fresh in Updatesumbit, and only then joins the room queue in joinMicQueue, which opens
 * WhiteboardliveActivity on success. The timer, the media player and the vibration are stopped on
 * each exit and again in onDestroy.
 */
package com.ixranor.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ixranor.R;
import com.ixranor.bean.AddBean;
import com.ixranor.bean.ItemOne2OneStu3Bean;
import com.ixranor.bean.NewvideoAskResultBean;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.ui.service.One2OneService;
import com.ixranor.utils.ActivityManager;
import com.ixranor.utils.CoachNotificationUtils;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.MyActivityManager;
import com.ixranor.utils.NetWorkUtils;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.DLLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频辅导推送
 */
public class VideoPushActivity extends BaseActivity {
    //界面控件
    private Button bt_refuse_invitation;
    private Button bt_agree_invitation;
    private TextView tv_spell_peoples;
    /**
     * Created once in initData; when its 60 seconds run out the screen just finishes.
     */
    private CountDownTimer inviteStudentDialogTime;//邀请
    /**
     * True only when the ringer mode is normal; otherwise the ringtone never starts.
     */
    private boolean shouldPlayBeep;
    /**
     * Counts the replays made by the completion listener; the loop stops once it reaches 60.
     */
    private int shouldPlayCount;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    private TextView tv_teacher_name;
    private String question_id;
    private String question_type;
    private String room_id;
    private String teacher_id;
    private String teacher_nick;
    private String channel;
    /**
     * Carries the room id, channel, question id and teacher nickname into WhiteboardliveActivity
     * when the invitation is accepted.
     */
    private ItemOne2OneStu3Bean itemOne2OneStu3Bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_push);
        Log.e("VideoPushActivity", "VideoPushActivity111111");
        // These flags let the screen appear over a sleeping device and keep it lit while the
        // invitation is pending.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        CommonUtils.wakeUpAndUnlock();
        CommonUtils.playVibrate(this, true);
        EventBus.getDefault().post(new MessageEvent("closttiomepoptext", ""));
        // initView must run first, because it reads the extras that the listeners and requests set
        // up in initData depend on.
        initView();
        initData();
        initHttp();
    }

    private void initView() {
        Intent intent = getIntent();
        String intentactivity1 = intent.getStringExtra("title");
        channel = intent.getStringExtra("channel");
        question_id = intent.getStringExtra("question_id");
        question_type = intent.getStringExtra("question_type");
        room_id = intent.getStringExtra("room_id");
        teacher_id = intent.getStringExtra("teacher_id");
        teacher_nick = intent.getStringExtra("teacher_nick");
        String content = intent.getStringExtra("aa");
        Log.e("aa", content + "111");
        itemOne2OneStu3Bean = new ItemOne2OneStu3Bean();
        // room_id becomes the bean's id, which joinMicQueue later sends as roomId.
        itemOne2OneStu3Bean.id = room_id;
        itemOne2OneStu3Bean.channel = channel;
        itemOne2OneStu3Bean.questionId = question_id;
        itemOne2OneStu3Bean.star_name = teacher_nick;

        bt_refuse_invitation = (Button) findViewById(R.id.bt_refuse_invitation);
        bt_agree_invitation = (Button) findViewById(R.id.bt_agree_invitation);
        tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        //也通知栏推送弹出
        if (intentactivity1 != null && intentactivity1.equals("jpush")) {
            // The three branches differ only in the trailing ellipsis of the caption; a null or
            // unknown title falls through to the last one.
            tv_teacher_name.setText(("来自"+teacher_nick+"的视频邀请..."));
            //websocket中推送弹出
        } else if (intentactivity1 != null && intentactivity1.equals("websocket")) {
            tv_teacher_name.setText(("来自" + teacher_nick + "的视频邀请"));
        } else {
            tv_teacher_name.setText("来自" + teacher_nick + "的视频邀请...");
        }
    }

    @Override
    public void useEventBus(MessageEvent messageEvent) {
        super.useEventBus(messageEvent);
        // Unless number is "1", the refusal is reported to the server first; in every case the
        // vibration stops and the screen closes.
        if ("stopCountTime".equals(messageEvent.tag)) {
            if (!"1".equals(messageEvent.number)) {
                Log.e("stopCountTimeVideo", "1");
                exitOrrefuse();
            }
            CommonUtils.closeVibrateTime(true);
            CommonUtils.closeVibrate();
            finish();
        }
    }

    private void initData() {
        // The null check stops a second timer from being created if initData runs again.
        if (inviteStudentDialogTime == null) {
            //邀请倒计时
            inviteStudentDialogTime = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Log.e("邀请倒计时", millisUntilFinished + "");
                }

                @Override
                public void onFinish() {
                    finish();
                }
            };
        }
        inviteStudentDialogTime.start();

        //拒绝邀请
        bt_refuse_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelling first stops the timer's onFinish from closing the screen while the
                // refusal is being handled.
                if (inviteStudentDialogTime != null) {
                    inviteStudentDialogTime.cancel();
                }
                CommonUtils.closeVibrate();
                CommonUtils.closeVibrateTime(true);
                // exitOrrefuse reports the refusal and finishes the screen, but the calls after it
                // still run in this same click: they hide the floating window, clear notifications
                // and post closttiomepop.
                exitOrrefuse();
                isShow(question_id);
                CoachNotificationUtils.getInstance(VideoPushActivity.this).closeNotification();
                JPushInterface.clearAllNotifications(VideoPushActivity.this);
                EventBus.getDefault().post(new MessageEvent("closttiomepop", ""));
            }
        });

        //同意邀请
        bt_agree_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteStudentDialogTime != null) {
                    inviteStudentDialogTime.cancel();
                }
                // This is posted before the network check, so it is sent even when the accept
                // stops for lack of a connection.
                EventBus.getDefault().post(new MessageEvent("closeSplashActivity", ""));
                CommonUtils.closeVibrate();
                CommonUtils.closeVibrateTime(true);
                // With no network the accept stops here with the timer already cancelled, so the
                // screen stays open until another action closes it.
                if (!NetWorkUtils.isNetwork(VideoPushActivity.this)) {
                    EToastUtils.showLongToast("连接失败,请检查您的网络");
                    return;
                }

                // The sound is stopped before the freshness check so the ringtone does not keep
                // playing during the request; errors from the player are swallowed.
                try {
                    if (vibrator != null) {
                        vibrator.cancel();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }
                } catch (Exception e) {
                }
                JPushInterface.clearAllNotifications(VideoPushActivity.this);
                // Acceptance continues only through the server check in Updatesumbit.
                Updatesumbit();
            }
        });

        try {
            // The player and the audio stream are tied to whichever activity MyActivityManager
            // reports as current; when there is none, no ringtone is set up.
            if (MyActivityManager.getInstance().getCurrentActivity() != null) {
                MyActivityManager.getInstance().getCurrentActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
                AudioManager audioManager = (AudioManager) MyActivityManager.getInstance().getCurrentActivity().getSystemService(Context.AUDIO_SERVICE);
                // Silent and vibrate ringer modes both leave the ringtone off.
                if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                    shouldPlayBeep = false;
                } else {
                    shouldPlayBeep = true;
                }
                mediaPlayer = MediaPlayer.create(MyActivityManager.getInstance().getCurrentActivity(), R.raw.sound);
                if (shouldPlayBeep) {
                    mediaPlayer.start();
                    shouldPlayCount = 0;
                }
                // Each completion replays the clip while fewer than 60 replays have happened, so
                // together with the first play the clip sounds 61 times; after that the screen is
                // replaced by One2One2TipsActivity.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            if (shouldPlayCount < 60) {
                                mediaPlayer.start();
                                shouldPlayCount++;
                            } else {
                                if (vibrator != null) {
                                    vibrator.cancel();
                                }
                                mediaPlayer.release();
                                Intent intent = new Intent(VideoPushActivity.this, One2One2TipsActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and treated as a refusal, so the default back behaviour never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOrrefuse();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 拒绝邀请
     */
    public void exitOrrefuse() {
        try {
            // When offline, the return leaves the try block, but the finish() after it still
            // closes the screen without sending the refusal.
            if (!NetWorkUtils.isNetwork(this)) {
                EToastUtils.showLongToast("连接失败,请检查您的网络");
                return;
            }
            if (vibrator != null) {
                vibrator.cancel();
            }

            if (mediaPlayer != null) {
                mediaPlayer.pause();
                mediaPlayer.stop();
                mediaPlayer.release();
            }

            HashMap<String, String> params = new HashMap<>();
            // refuse_invite with ask_id tells the server which question's invitation is declined;
            // the response is only logged.
            params.put("type", "refuse_invite");
            params.put("ask_id", question_id);

            Xutils.getInstance().get("https://www.tutorhub.example/tztv/trtc_action.php", params, new Xutils.XCallBack() {  //拒绝邀请
                @Override
                public void onResponse(String result) {
                    NewvideoAskResultBean dateBean = JsonUtil.parseJsonToBean(result, NewvideoAskResultBean.class);
                    if (dateBean != null) {
                        if (dateBean.getData() != null) {
                            ELogUtils.e("dddddd " + "提问检测"+result);
                        }
                    }
                }
            });


            // On refusal One2OneService is restarted with the "asd" extra; the accept path sends
            // "qwe" instead.
            Intent mIntent = new Intent(VideoPushActivity.this, One2OneService.class);
            mIntent.putExtra("asd","asd");
            startService(mIntent);
            ELogUtils.e("dddddd " + "VideoPushActivity"+"asd");
            EventBus.getDefault().post(new MessageEvent("closeSplashActivity", ""));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached on every path, including the offline return and any exception, so
        // exitOrrefuse always closes the screen.
        finish();
    }

//    接受邀请
    private void joinMicQueue(String questionType, ItemOne2OneStu3Bean oidBean, String type1) {
        // questionType receives question_id from Updatesumbit and is sent as ask_id; type1
        // receives question_type.
        EventBus.getDefault().post(new MessageEvent("finshOne2OneStu2Activity", ""));
        HashMap<String, String> maps = new HashMap<>();
        maps.put("method", "joinMicQueue");
        maps.put("client_type", "android");
        // Type "3" is an audio-only join with mic_type 0, and type "2" is a video join that
        // carries the channel; any other type sends neither video_type nor channel and opens the
        // room without a videoType extra.
        if ("3".equals(type1)) {
            maps.put("mic_type", "0");
            maps.put("video_type", "audio");
        } else if ("2".equals(type1)) {
            maps.put("video_type", "video");
            maps.put("channel", channel);
        }
        maps.put("roomId", oidBean.id);
        if (!TextUtils.isEmpty(questionType)) {
            maps.put("ask_id", questionType);
        }
        Xutils.getInstance().get("https://www.tutorhub.example/tztv/trtc_action.php", maps, new Xutils.X2CallBack() {
            @Override
            public void onError() {
                EToastUtils.showLongToast("连接失败,请检查您的网络");//连接失败
            }

            @Override
            public void onResponse(String result) {
                DLLog.i("One2OneService.result=", result);
                AddBean dateBean = JsonUtil.parseJsonToBean(result, AddBean.class);
                if (dateBean != null) {
                    // Both "success" and "wasRegistered" count as joined, so a repeated join still
                    // opens the room.
                    if (dateBean.getMessage().equals("success") || dateBean.getMessage().equals("wasRegistered")) {
                        Intent intent = new Intent(VideoPushActivity.this, WhiteboardliveActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//必须有否则跳转无效
                        intent.putExtra("intoType", true);
                        if (type1.equals("2")) {
                            intent.putExtra("videoType", "视频辅导");
                        } else if (type1.equals("3")) {
                            intent.putExtra("videoType", "语音辅导");
                        }
                        intent.putExtra("itemOne2OneStu3Bean", oidBean);
                        intent.putExtra("questionId", questionType);
                        startActivity(intent);


                        // The "qwe" extra marks the accept path when One2OneService is restarted.
                        Intent  mIntent = new Intent(VideoPushActivity.this, One2OneService.class);
                        mIntent.putExtra("qwe","qwe");
                        startService(mIntent);
                        finish();
                    } else {
                        // On any other message the screen closes and the server's Chinese message
                        // is shown.
                        finish();
                        EToastUtils.showToast(dateBean.getChinese_message());
                        Log.e("VideoPushActivity", "dateBean.getChinese_message()");
                    }
                }
            }
        });
    }



//    检测后台回调信息用于确认同意的邀请是否过期
    private void Updatesumbit() {
        // Asks for the user's most recent question so the invitation's send time can be compared
        // with the current time.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "get_user_last_question");
        params.put("user_name", SPUtil.getStringData(this, "username", null));
        params.put("client_version", "new");
        params.put("ask_id", question_id);
        Xutils.getInstance().get("https://ask.tutorhub.example/api/user_question.php", params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                ELogUtils.e("dddddd " + "提问检测" + result);
                NewvideoAskResultBean dateBean = JsonUtil.parseJsonToBean(result, NewvideoAskResultBean.class);
                if (dateBean != null) {
                    if (dateBean.getData() != null && dateBean.getTotal() !=null && !TextUtils.isEmpty(dateBean.getData().invite)) {
                        // Keeping only the first ten digits of the millisecond clock drops the
                        // last three, which leaves whole seconds.
                        String string = ("" + System.currentTimeMillis()).substring(0, 10);//获取当前时间
                        String datePoor = CommonUtils.getDatePoor(string, dateBean.getData().invite_time);//邀请时间
                        int dsh = Integer.parseInt(datePoor);//一是统计超过时间就自动关闭
                        ELogUtils.e("当前时间：" + string);
                        ELogUtils.e("后天返回时间：" + dateBean.getData().invite_time);
                        ELogUtils.e("时间:" + datePoor);
                        Log.e("拨打电话时间", dsh + "");
                        // A gap of at most 60 * 1000, which is 60000, counts as a live invitation;
                        // anything larger shows the expired tip.
                        if (dsh <= 60 * 1000) {
                            // isSpeakIng == 2 marks a live session already running, which is
                            // closed before the new room is joined; any EavesdroppingActivity is
                            // closed as well.
                            if (WhiteboardliveActivity.isSpeakIng == 2) {
                                EventBus.getDefault().post(new MessageEvent("closelogoutWatchQueue", ""));
                                ActivityManager.getInstance().finishActivity(WhiteboardliveActivity.class);
                            }
                            ActivityManager.getInstance().finishActivity(EavesdroppingActivity.class);
                            EventBus.getDefault().post(new MessageEvent("closttiomepop", ""));
                            joinMicQueue(question_id, itemOne2OneStu3Bean, question_type);
                        } else {
                            finish();
                            Intent intent = new Intent(VideoPushActivity.this, One2One2TipsActivity.class);
                            intent.putExtra("text", "邀请已过期");
                            startActivity(intent);
                        }
                    }else{
                        finish();
                        Intent intent = new Intent(VideoPushActivity.this, One2One2TipsActivity.class);
                        intent.putExtra("text", "邀请已过期");
                        startActivity(intent);
                    }
                }
            }
        });
    }

    private void initHttp() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases whatever the exit paths left running, and cancels the timer so its onFinish
        // cannot fire after the screen is destroyed.
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        CommonUtils.closeVibrate();
        if (inviteStudentDialogTime != null) {
            inviteStudentDialogTime.cancel();
        }
    }

    /**
     * 通知服务器隐藏悬浮窗
     */
    public void isShow(String questionId) {

        // The endpoint takes the key askid, without an underscore, and its response is ignored.
        Map<String, String> map = new HashMap<>();
        map.put("method", "hideFloating");
        map.put("askid", questionId);
        Xutils.getInstance().post("https://www.tutorhub.example/tztv/teacher_client/ask_live_action.php", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
            }
        });

    }
}
