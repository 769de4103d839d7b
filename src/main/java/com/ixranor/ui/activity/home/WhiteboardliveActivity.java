/*
 * Runs a live tutoring room in one of two modes chosen by the "intoType" extra. With intoType true
 * the student joins the mic: after permissions are granted, init fetches real-time credentials
 * over HTTP, logs into IM and joins the group, and onBoard then enters the TRTC room. With
 * intoType false the student only watches a stream in the Ijk player and joins the watch queue. In
 * both modes a socket client from getIPAddress delivers frames to mHandler as what == 7, where
 * chat, login, logout and command frames update the chat list and both queues, and can close the
 * screen. A one-second network loop redraws the signal indicator, reconnects the socket after an
 * outage and polls the mic queue. The static flags isSpeakIng and isLiving, together with data and
 * channel, are shared by these paths and by onDestroy.
 */
package com.ixranor.ui.activity.home;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.FileProvider;

import com.ixranor.R;
import com.ixranor.adapter.One2OneChatAdapter;
import com.ixranor.adapter.One2OneMicQueueAdapter;
import com.ixranor.adapter.One2OneWatchQueueAdapter;
import com.ixranor.bean.AcceptTeachHelpMessageBean;
import com.ixranor.bean.AliChatBean;
import com.ixranor.bean.IPandAddressBean;
import com.ixranor.bean.ItemOne2OneStu3Bean;
import com.ixranor.bean.LiveHomeMessBean;
import com.ixranor.bean.One2OneGetMicQueueBean;
import com.ixranor.bean.One2OneGetWatchQueueBean;
import com.ixranor.bean.Userinfo;
import com.ixranor.global.DeskMate100Application;
import com.ixranor.lib.photopicker.PhotoPickerActivity;
import com.ixranor.mode.PermissionModel;
import com.ixranor.ui.activity.live.live_ali.EvaluateActivity;
import com.ixranor.ui.activity.live.live_ali.TICVideoRootView;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.BitmapUtil;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.ConnectWS;
import com.ixranor.utils.DialogUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.EditTextWatcherUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.NetWorkUtils;
import com.ixranor.utils.PermissionHelper;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.VIPUtils;
import com.ixranor.utils.Xutils;
import com.ixranor.utils.permissions.OnPermissionCallback;
import com.ixranor.utils.permissions.Permission;
import com.ixranor.utils.permissions.XXPermissions;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.simcpux.DLLog;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.widget.media.IjkVideoView;

public class WhiteboardliveActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = WhiteboardliveActivity.class.getSimpleName();
    private IjkVideoView ijk_onestu2_ppt;
    private ImageView iv_trian, head_tea, head_studest, iv_onestu2_back, iv_onestu3_send, iv_onestu3_photo, iv_onestu3_refresh;
    private ListView lv_onestu2_chat, lv_onestu2_looking, lv_onestu2_living,fl_back;
    private TextView tv_onestu2_living, tv_onestu2_looking, tv_onestu3_teachername,tv_audio,tv_trian,tv_road,tv_one2one_stu;
    private LiveHomeMessBean liveHomeMessBean;
    private ConnectWS connectWS;
    private One2OneChatAdapter chatAdapter;
    private ArrayList<AliChatBean> chatList = new ArrayList<>();
    private FrameLayout frame_onestu2_chat, container;
    private List<String> mResults;
    /**
     * split keeps the parts of the last parsed "from" value; useEventBus later sends to split[0].
     * data is "perId@nickname" and is set on connect_success. tyoe holds the "videoType" extra,
     * and agreeMic becomes non-empty once the agreeMic command arrives.
     */
    private String previewPath, teacher, strurl, agreeMic, path, split[], roomid, data, channel, askid, goType, tyoe;
    private ToggleButton tb_onestu3_talk;
    private One2OneWatchQueueAdapter watchQueueAdapter;
    private ArrayList<One2OneGetWatchQueueBean.Data> watchQueueList = new ArrayList<>();
    private One2OneMicQueueAdapter micQueueAdapter;
    private ArrayList<One2OneGetMicQueueBean.Data> micQueueList = new ArrayList<>();
    /**
     * Holds the Message obtained for the frame being handled. The synthesized chat frames are sent
     * through it, and the agreeMicNewLearnvideoActivity event sends it again.
     */
    private Message message;
    /**
     * Numeric TRTC room id parsed from getUserInfo and passed to enterRoom.
     */
    private int intoroomid;
    /**
     * Gates the send and photo buttons. The openTalk command sets it to true and closeTalk sets it
     * to false.
     */
    private boolean canSend;
    private ItemOne2OneStu3Bean itemOne2OneStu3Bean;
    private PermissionHelper mPermissionHelper;
    private TRTCCloud mTRTCCloud;        //腾讯云实时音视频
    private TXLivePushConfig txLivePushConfig;
    private TXLivePusher txLivePusher;
    /**
     * Parsed from app_id in getUserInfo; it stays 0 when the response has no app_id.
     */
    private int appid;
    private String user_per_id, userid, userSig, nick_name,privateMapKey;
    private LinearLayout ll_alimediaplay_top, ln_roading, ln_leftjoin,ll_left_bottom;
    private Dialog builder;
    private TICVideoRootView trtc_root_viewtea, mTrtcRootView;
    /**
     * Set to true once the teacher accepts the mic. It changes how closeMic, openTalk, closeTalk
     * and the finish event behave, and onDestroy resets it.
     */
    public static boolean isLiving;
    /**
     * True for the mic participant path, false for the watch-only path; read from the intent in
     * onCreate.
     */
    public static Boolean intoType = false;
    /**
     * Runs timeRunable on the main thread every second until isPause is set.
     */
    private Handler wifimHnadler = new Handler();
    /**
     * Used only by the PermissionHelper path in onCreate; both entries share request code 103.
     */
    private PermissionModel[] mPermissionModels = new PermissionModel[]{
            new PermissionModel("拍照", Manifest.permission.CAMERA,
                    "我们需要您允许开启摄像头，否则无法正常使用作业辅导功能", 103),
            new PermissionModel("录音", Manifest.permission.RECORD_AUDIO,
                    "我们需要您允许开启录音，否则无法正常使用作业辅导功能", 103),
    };
    /**
     * Whether the top control bar is currently slid into view.
     */
    private boolean isShowControlor;
    /**
     * 0 before setup and after destroy, 1 once init runs on the mic path, 2 on the watch path.
     * backFinsh and the closelogoutWatchQueue event branch on it.
     */
    public static int isSpeakIng = 0;
    /**
     * Socket client returned by ConnectWS; each getIPAddress call replaces it, so every send goes
     * through the newest connection.
     */
    private ConnectWS.Client mClient;


    /**
     * Main-thread dispatcher. what 7 carries a raw socket frame string, 113 hides the top bar
     * after the 8000 ms delay set by notifyHideControlor, and 115 sends the successRequest command
     * after a reconnect.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // A frame passes through three stages: display as chat, handling by its "type"
                // field, then a top-level "description" check for connection events.
                case 7://接收消息
                    //解析完会收到的message
                    ELogUtils.e("ffff O2StuAct:" + (String) msg.obj);
                    // A new Message per frame; the synthesized chat frames below are posted
                    // through it as what 7, so they re-enter this case and reach the chat display
                    // in stage one.
                    message = Message.obtain();
                    AcceptTeachHelpMessageBean acceptTeachHelpMessageBean = JsonUtil.parseJsonToBean((String) msg.obj, AcceptTeachHelpMessageBean.class);
                    if (acceptTeachHelpMessageBean != null) {
                        try {
                            // Only the first entry of messages is inspected; an empty or missing
                            // list throws, and the catch below skips display for that frame.
                            AcceptTeachHelpMessageBean.Messages messages = acceptTeachHelpMessageBean.messages.get(0);
                            // Frames whose coach_Over is "yes" or whose description is empty are
                            // not shown in the chat.
                            if ("yes".equals(messages.coach_Over) || TextUtils.isEmpty(messages.description)) {
                            } else {
                                AliChatBean aliChatBeantean = JsonUtil.parseJsonToBean((String) msg.obj, AliChatBean.class);
                                if (aliChatBeantean == null) return;
                                // The bean is added before the "log" test, so a "log" frame clears
                                // the whole history, including itself, and the return ends
                                // handleMessage before stages two and three run.
                                chatList.add(aliChatBeantean);
                                if (aliChatBeantean.messages.get(0).description.equals("log")) {
                                    chatList.clear();
                                    return;
                                } else {
                                    // The first displayable frame creates the adapter over
                                    // chatList; later frames notify it and scroll to the last row.
                                    if (chatAdapter == null) {
                                        chatAdapter = new One2OneChatAdapter(WhiteboardliveActivity.this, chatList);
                                        lv_onestu2_chat.setAdapter(chatAdapter);
                                    } else {
                                        chatAdapter.notifyDataSetChanged();
                                        lv_onestu2_chat.setSelection(chatAdapter.getCount());
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Second parse of the same string to read type, from, commands and data; name
                    // keeps its placeholder when "from" cannot be split.
                    AliChatBean aliChatBean = JsonUtil.parseJsonToBean((String) msg.obj, AliChatBean.class);
                    String name = "示例课堂用户";

                    if (aliChatBean != null) {
                        String id;
                        try {
                            // "from" has the form id@name, so "110@Tom" gives id "110" and name
                            // "Tom". Without an '@', split[1] throws and id falls back to the
                            // placeholder, while the split field keeps the one-element array.
                            split = aliChatBean.from.split("@");
                            id = split[0];
                            name = split[1];
                        } catch (Exception e) {
                            id = "示例课堂用户";
                        }
                        switch (aliChatBean.type) {
                            case "login":
                                // Ignores this user's own login, anonymous users and frames
                                // without status. Otherwise it builds an "entered the room HH:mm"
                                // chat frame from the sender "110@name" with the sender's status
                                // flags.
                                if (id.equals(user_per_id)) return;
                                if ("匿名".equals(name)) return;
                                if (aliChatBean.status == null) return;
                                message.what = 7;
                                String s = "进入直播间 " + CommonUtils.getHourMinute();
                                // The synthesized frame has type "message", which matches no case
                                // in the switch below, so re-posting it shows the text without
                                // triggering another login handling.
                                message.obj = "{\"type\":\"message\",\"from\":" + JSONObject.quote("110@" + name) + ",\"state\":{\"client_type\":\"" + aliChatBean.status.client_type + "\",\"vip\":\"" + aliChatBean.status.vip + "\",\"teacher\":\"" + aliChatBean.status.teacher + "\"},\"messages\":[{\"description\":\"text\",\"value\":\"" + s + "\"}]}";
                                mHandler.sendMessage(message);
                                break;
                            case "logout":
                                // Like login, but the notice carries fixed pc, non-VIP,
                                // non-teacher status because logout frames are not read for
                                // status.
                                if ("匿名".equals(name)) return;
                                message.what = 7;
                                String s1 = "退出直播间 " + CommonUtils.getHourMinute();
                                message.obj = "{\"type\":\"message\",\"from\":" + JSONObject.quote("110@" + name) + ",\"state\":{\"client_type\":\"pc\",\"vip\":\"0\",\"teacher\":\"0\"},\"messages\":[{\"description\":\"text\",\"value\":\"" + s1 + "\"}]}";
                                mHandler.sendMessage(message);
                                break;
                            case "command":
                                // The teacher accepted the mic: isLiving is set, the queue
                                // refreshes, and local audio and video start. The non-empty
                                // agreeMic later makes the agreeMicNewLearnvideoActivity event
                                // skip its own start.
                                if ("agreeMic".equals(aliChatBean.commands)) {//同意连麦
                                    agreeMic = "成功了";
                                    isLiving = true;
                                    getMicQueue(false);
                                    enableAudioCapture(true);
                                    startLocalVideo(true);
                                }else if ("answerId".equals(aliChatBean.commands)) {//停止推流
                                    // finish() does not stop this method. After the server
                                    // closeMic request, the evaluation screen opens only when the
                                    // "islanding" preference is true; it opens with data when data
                                    // is present, and otherwise only if EvaluateActivity is not
                                    // already on top.
                                    closeMic();
                                    finish();
                                    if (!SPUtil.getBooleanData(WhiteboardliveActivity.this, "islanding", false)) return;
                                    Intent intent = new Intent(WhiteboardliveActivity.this, EvaluateActivity.class);
                                    if (!TextUtils.isEmpty(aliChatBean.data)) {
                                        intent.putExtra("getdata", aliChatBean.data);
                                        startActivity(intent);
                                    } else {
                                        if (!isActivityTop(EvaluateActivity.class, DeskMate100Application.getContext())) {
                                            startActivity(intent);
                                        }
                                    }
                                    Log.e("onesieOneStu3Activity", "挂断answerId" + aliChatBean.data);


                                } else if ("closeMic".equals(aliChatBean.commands)) {//关闭麦克风
                                    // The server-side mic close happens only when the command
                                    // targets this user, but the activity finishes for any
                                    // closeMic frame; the "live ended" toast appears only when not
                                    // on the mic.
                                    if (aliChatBean.data.equals(user_per_id)) {
                                        closeMic();
                                        Log.e("onesieOneStu3Activity","挂断000" + aliChatBean.data);
                                    }
                                    finish();
                                    if (!isLiving) {
                                        EToastUtils.showToast("直播已结束");
                                    }
                                } else if ("reFresh".equals(aliChatBean.commands)) {// 刷新命令
                                    EToastUtils.showToast("重新连接播放画面");
                                    getMessage();
                                } else if ("homeworkClose".equals(aliChatBean.commands)) {//关闭直播间
                                    EToastUtils.showToast("直播间已关闭！");
                                    finish();
                                } else if ("removeMic".equals(aliChatBean.commands)) {//老师拒绝你连麦
                                    // The teacher's rejection finishes the screen only when data
                                    // equals this user's id.
                                    if (aliChatBean.data.equals(user_per_id)) {
                                        EToastUtils.showToast("老师已拒绝");
                                        finish();
                                    }

                                } else if ("cleanMic".equals(aliChatBean.commands)) {//关闭所有麦克风
                                    EToastUtils.showToast("直播间已关闭！");
                                    finish();
                                } else if ("openTalk".equals(aliChatBean.commands)) {//关闭禁言
                                    // Button images and the system notice change only for a
                                    // student not on the mic; canSend is set either way.
                                    if (!isLiving) {
                                        iv_onestu3_send.setBackgroundResource(R.drawable.live3_send_normal);
                                        iv_onestu3_photo.setBackgroundResource(R.drawable.live3_photo_normal);
                                        message.what = 7;
                                        message.obj = "{\"type\":\"message\",\"from\":\"111@系统\",\"messages\":[{\"description\":\"text\",\"value\":\"老师已关闭禁言，您现在可以发言了。\"}]}";
                                        mHandler.sendMessage(message);
                                    }
                                    canSend = true;
                                } else if ("closeTalk".equals(aliChatBean.commands)) {//开启禁言
                                    // Mirror of openTalk: pressed-state icons and a "muted" system
                                    // notice for non-mic students, then sending is blocked.
                                    if (!isLiving) {
                                        iv_onestu3_send.setBackgroundResource(R.drawable.live3_send_press);
                                        iv_onestu3_photo.setBackgroundResource(R.drawable.live3_photo_press);
                                        message.what = 7;
                                        message.obj = "{\"type\":\"message\",\"from\":\"111@系统\",\"messages\":[{\"description\":\"text\",\"value\":\"老师已开启禁言，您现在不能够发言。\"}]}";
                                        mHandler.sendMessage(message);
                                    }
                                    canSend = false;
                                } else if ("joinMicQueue".equals(aliChatBean.commands)) {//连麦队列增加
                                    getMicQueue(false);
                                } else if ("logoutWatchQueue".equals(aliChatBean.commands)) {//旁听队列减少
                                    getMicQueue(false);
                                }
                                // Each command frame that reaches this point refreshes the watch
                                // queue after its own branch runs, even when that branch called
                                // finish().
                                getWatchQueue();
                                break;
                        }
                    }
                    String nickname;
                    try {
                        // Stage three reads top-level "description" and "data". JSONObject.get
                        // throws when either is absent, and the catch returns, so ordinary chat
                        // and command frames stop here.
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        String desc = (String) jsonObject.get("description");
                        String from = (String) jsonObject.get("data");
                        switch (desc) {
                            // Server acknowledgement of the login frame: post a welcome notice and
                            // load both queues, then stop.
                            case "login_success":
                                message.what = 7;
                                message.obj = "{\"type\":\"message\",\"from\":\"111@系统\",\"messages\":[{\"description\":\"text\",\"value\":\"欢迎您进入直播间学习!\"}]}";
                                mHandler.sendMessage(message);
                                getMicQueue(false);
                                getWatchQueue();
                                return;
                            // A new socket connection continues below to send the login frame; any
                            // other description returns.
                            case "connect_success":
                                break;
                            default:
                                return;
                        }
                        // A logged-in user ("islanding" true) with a stored id logs in as
                        // perId@nickname with a VIP flag from VIPUtils. Otherwise the "data" value
                        // from this frame becomes the sender. The data field is set in both cases
                        // and is used as the sender by later socket frames.
                        boolean status = SPUtil.getBooleanData(WhiteboardliveActivity.this, "islanding", false);
                        nickname = SPUtil.getStringData(WhiteboardliveActivity.this, "nickname", "请设置昵称");
                        String perId = SPUtil.getStringData(WhiteboardliveActivity.this, "user_per_id", "");
                        data = perId + "@" + nickname;
                        if (status && (!TextUtils.isEmpty(perId))) {
                            if (VIPUtils.isVIP(WhiteboardliveActivity.this)) {
                                if (mClient != null) {
                                    mClient.send("{\"type\":\"login\",\"from\":\"" + data + "\",\"status\":{\"vip\":\"1\",\"teacher\":\"0\",\"client_type\":\"android\"},\"group\":[\"" + channel + "\"]}");
                                }
                            } else {
                                if (mClient != null) {
                                    mClient.send("{\"type\":\"login\",\"from\":\"" + data + "\",\"status\":{\"vip\":\"0\",\"teacher\":\"0\",\"client_type\":\"android\"},\"group\":[\"" + channel + "\"]}");
                                }
                            }
                        } else {
                            if (mClient != null) {
                                mClient.send("{\"type\":\"login\",\"from\":\"" + from + "\",\"status\":{\"vip\":\"0\",\"teacher\":\"0\",\"client_type\":\"android\"},\"group\":[\"" + channel + "\"]}");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // After the login frame, a "log" message carrying the question id is sent to
                    // the channel; any exception, such as a null client, is ignored.
                    try {
                        // 发送连麦问题的日志消息
                        mClient.send("{\"type\":\"message\",\"from\":\"" + data + "\",\"to\":\"" + nickname + "\",\"messages\":[{\"description\":\"log\",\"msg_type\":\"join_mic\",\"value\":\"" + itemOne2OneStu3Bean.questionId + "\"}],\"client_type\":\"android\",\"group\":\"" + itemOne2OneStu3Bean.channel + "\"}");
                    } catch (Exception e) {
                    }
                    break;
                case 112:
                    ln_roading.setVisibility(View.GONE);
                    break;
                case 113:
                    // Posted by notifyHideControlor; runs after the 8000 ms delay unless
                    // hideControlor removed it earlier.
                    hideControlor();
                    break;
                case 115:
                    try {
                        if (mClient != null) {
                            // Posted 500 ms after the reconnect event, which gives getIPAddress
                            // time to replace mClient. The command carries data as sender and
                            // channel as group.
                            mClient.send("{\"type\":\"command\",\"from\":\"" + data + "\",\"commands\":\"successRequest\",\"group\":\"" + channel + "\"}");//主动发送连接
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Set in onDestroy so timeRunable stops rescheduling itself.
     */
    private boolean isPause = false;
    /**
     * Countdown created by the refresh button to hide the loading panel.
     */
    private CountDownTimer timer;
    /**
     * Every tick grades getNetSpeed with separate icon sets for mobile and Wi-Fi: above 100 is
     * good, strictly between 60 and 100 is fair, anything else is poor. A speed of exactly 100
     * matches neither test, so it is graded poor.
     */
    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            long netSpeed = NetWorkUtils.getNetSpeed(WhiteboardliveActivity.this);
            if (!NetWorkUtils.judgeWifi(WhiteboardliveActivity.this)) {
                if (netSpeed > 100) {
                    tv_trian.setText("良好");
                    //设置信号图标
                    iv_trian.setImageResource(R.drawable.hg_g);
                    isWork = 1;
                    ln_roading.setVisibility(View.GONE);
                } else if (netSpeed < 100 && netSpeed > 60) {
                    tv_trian.setText("一般");
                    iv_trian.setImageResource(R.drawable.hg_y);
                    isWork = 1;
                    ln_roading.setVisibility(View.GONE);
                } else {
                    tv_trian.setText("极差");
                    // When the speed is poor and there is no network, each tick raises isWork from
                    // its base of 1. The first offline tick (2) shows "auto reconnecting" and the
                    // second (3) and later show "connection failed". A poor but connected tick
                    // resets the count to 1.
                    if (!NetWorkUtils.isNetwork(WhiteboardliveActivity.this)) {
                        // Records the outage so the socket is rebuilt once the network returns.
                        isNetwork = true;
                        iv_trian.setImageResource(R.color.white);
                        tv_trian.setText("无服务");
                        isWork++;
                        ELogUtils.e("isWork：" + isWork);
                        if (isWork < 3) {
                            ln_roading.setVisibility(View.VISIBLE);
                            tv_road.setText("自动重连中");
                        } else {
                            ln_roading.setVisibility(View.VISIBLE);
                            tv_road.setText("连接失败,请检查您的网络");
                        }
                    } else {
                        iv_trian.setImageResource(R.drawable.hg_r);
                        isWork = 1;
                        ln_roading.setVisibility(View.GONE);
                    }
                }
            } else {
                if (netSpeed > 100) {
                    tv_trian.setText("良好");
                    iv_trian.setImageResource(R.drawable.wifi_g);
                    isWork = 1;
                    ln_roading.setVisibility(View.GONE);
                } else if (netSpeed < 100 && netSpeed > 60) {
                    tv_trian.setText("一般");
                    iv_trian.setImageResource(R.drawable.wifi_y);
                    isWork = 1;
                    ln_roading.setVisibility(View.GONE);
                } else {
                    tv_trian.setText("极差");
                    if (!NetWorkUtils.isNetwork(WhiteboardliveActivity.this)) {
                        isNetwork = true;
                        iv_trian.setImageResource(R.color.white);
                        tv_trian.setText("无服务");
                        isWork++;
                        if (isWork < 3) {
                            ln_roading.setVisibility(View.VISIBLE);
                            tv_road.setText("自动重连中");
                        } else {
                            ln_roading.setVisibility(View.VISIBLE);
                            tv_road.setText("连接失败,请检查您的网络");
                        }
                    } else {
                        iv_trian.setImageResource(R.drawable.wifi_r);
                        isWork = 1;
                        ln_roading.setVisibility(View.GONE);
                    }
                }
            }
            // The first connected tick after an outage clears the flag and rebuilds the socket
            // through getIPAddress.
            if (NetWorkUtils.isNetwork(WhiteboardliveActivity.this) && isNetwork) {
                isNetwork = false;
                getIPAddress();
            }
            // Rescheduling comes before the mic check, so the early return below does not stop the
            // loop.
            if (!isPause) wifimHnadler.postDelayed(this, 1000);
            // 连麦画面下检查连麦状态
            if (ijk_onestu2_ppt.getVisibility() == View.GONE) {
                if (CommonUtils.isFastDoubleLiveClick()) {
                    return;
                }
                //说明已经挂断了
                if (!One2OneMicQueueAdapter.isLiveSucceed()) {
                    getMicQueue(false);
                }
            }
        }
    };
    /**
     * Count of consecutive offline ticks, with 1 meaning none.
     */
    private int isWork = 1;
    /**
     * True after an offline tick until the reconnect in timeRunable consumes it.
     */
    private boolean isNetwork;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //防止锁屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_whiteboardlive);
        nick_name = SPUtil.getStringData(WhiteboardliveActivity.this, "nickname", "");
        //初始化控件
        initView();

        // measure(0, 0) gives a height before layout, so the bar can start above the screen.
        // switchControlor then slides it in and schedules the auto-hide.
        ll_alimediaplay_top.measure(0, 0);
        ViewPropertyAnimator.animate(ll_alimediaplay_top).translationY(-ll_alimediaplay_top.getMeasuredHeight());
        switchControlor();

        user_per_id = SPUtil.getStringData(this, "user_per_id", "");
        // The intent must carry this extra; every following field, including roomid and channel
        // for the HTTP calls, comes from it.
        itemOne2OneStu3Bean = (ItemOne2OneStu3Bean) getIntent().getSerializableExtra("itemOne2OneStu3Bean");
        roomid = itemOne2OneStu3Bean.id;
        askid = itemOne2OneStu3Bean.questionId;
        channel = itemOne2OneStu3Bean.channel;
        teacher = itemOne2OneStu3Bean.star_name;
        tv_onestu3_teachername.setText("老师昵称：" + teacher);
        // On the mic path enterRoom calls equals on this value, so a mic intent needs "videoType".
        tyoe = getIntent().getStringExtra("videoType");


        goType = getIntent().getStringExtra("goType");
        intoType = getIntent().getBooleanExtra("intoType", false);
        Log.e("goType", "goType : " + goType + " , tyoe : " + tyoe + " , intoType : " + intoType);
        container = findViewById(R.id.board_view_container);
        // Shared TRTC instance; init attaches its listener and onDestroy exits the room through
        // it.
        mTRTCCloud = TRTCCloud.sharedInstance(getApplicationContext());
        ELogUtils.e("sdkVersion:" + TRTCCloud.getSDKVersion());
        trtc_root_viewtea = findViewById(R.id.trtc_root_viewtea);
        mTrtcRootView = findViewById(R.id.trtc_root_view);
        // The native player libraries must be loaded before the player view opens any stream.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        ijk_onestu2_ppt.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                ln_roading.setVisibility(View.GONE);
            }
        });
        ijk_onestu2_ppt.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
                ELogUtils.e("ddddddddd   旁观Info" + i);
                ln_roading.setVisibility(View.GONE);
                return true;
            }
        });
        // Any player error ends the screen with a "live ended" toast, which also covers the watch
        // path.
        ijk_onestu2_ppt.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                ELogUtils.e("ddddddddd   旁观Error" + i);
                finish();
                EToastUtils.showToast("直播已结束");
                ln_roading.setVisibility(View.VISIBLE);
                return true;
            }
        });

        // A non-empty goType registers this question in the server's mic queue and shows the mic
        // tab straight away.
        if (!TextUtils.isEmpty(goType)) {
            joinMicQueue(askid, itemOne2OneStu3Bean, tyoe);
            setCourse(tv_onestu2_living, lv_onestu2_living);
        }
        // Mic path: init runs only after camera and audio permissions. One device model uses
        // PermissionHelper with mPermissionModels; the rest use XXPermissions.
        if (intoType) {
            if ("vivo X9i".equals(android.os.Build.MODEL)) {
                mPermissionHelper = new PermissionHelper(this, mPermissionModels);
                mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
                    @Override
                    public void onAfterApplyAllPermission() {
                        init();
                    }
                });
                if (mPermissionHelper.isAllRequestedPermissionGranted()) {
                    init();
                } else {
                    mPermissionHelper.applyPermissions();
                }
            } else {
                XXp();
            }
        } else {
            // Watch path: mark as watcher, show the player, hide the join panel, then fetch the
            // stream address.
            isSpeakIng = 2;
            ijk_onestu2_ppt.setVisibility(View.VISIBLE);
            ln_leftjoin.setVisibility(View.GONE);
            trtc_get_room_info();
        }
    }

    /**
     * init runs only when every permission in the group is granted. A partial grant with "all"
     * false does nothing, and a denial shows the settings dialog whether or not it is permanent.
     */
    public void XXp() {
        XXPermissions.with(this).permission(Permission.Group.LIVE).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    Log.e("XXPermissions", "获取录音和日历权限成功");
                    //开始连接播放画面
                    init();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (never) {
                    Log.e("XXPermissions", "被永久拒绝授权，请手动授予录音和日历权限");
                    // 如果是被永久拒绝就提示跳转到应用权限系统设置页面
                    PermissonsD("请在打开的窗口的权限中开启相机和麦克风权限以正常使用本应用", permissions);
                } else {
                    Log.e("XXPermissions", "获取录音和日历权限失败");
                    PermissonsD("请在打开的窗口的权限中开启相机和麦克风权限以正常使用本应用", permissions);
                }
            }
        });
    }

    /**
     * The dialog cannot be dismissed; "go to settings" opens the permission page, and cancel
     * finishes the activity, because the mic path cannot run without the permissions.
     */
    public void PermissonsD(String hint, List<String> permissons) {
        Log.e("XXPermissions", "获取部分权限成功，但部分权限未正常授予");
        new AlertDialog.Builder(WhiteboardliveActivity.this)
                .setTitle("权限申请")
                .setMessage(hint)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // 跳转到应用设置界面

                        XXPermissions.startPermissionActivity(WhiteboardliveActivity.this, permissons);

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards results to PermissionHelper, which calls init through its listener once
        // everything is granted.
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * A voice type adds mic_type 0 and audio, and a video type adds video and the channel; any
     * other type sends neither. ask_id is added only when the question id is non-empty. Success is
     * just logged and failure shows a network toast.
     */
    private void joinMicQueue(String questionId, ItemOne2OneStu3Bean itemOne2OneStu3Bean, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "joinMicQueue");
        params.put("client_type", "android");
        if ("语音辅导".equals(type)) {
            params.put("mic_type", "0");
            params.put("video_type", "audio");
        } else if ("视频辅导".equals(type)) {
            params.put("video_type", "video");
            params.put("channel", itemOne2OneStu3Bean.channel);
        }
        params.put("roomId", itemOne2OneStu3Bean.id);
        if (!TextUtils.isEmpty(questionId)) params.put("ask_id", questionId);
        String url = "https://www.classroom.example/live/trtc_action.php";
        Xutils.getInstance().get(url, params, new Xutils.X2CallBack() {
            @Override
            public void onResponse(String result) {
                DLLog.i("One2OneService.result=", result);
            }

            @Override
            public void onError() {
                EToastUtils.showLongToast("连接失败,请检查您的网络");
            }

        });
    }

    /**
     * Sets up the mic path. It attaches the TRTC listener, starts the credential chain
     * (gettoutiao, then getUserInfo, which ends in enterRoom), shows the chat controls, reconnects
     * the socket, shows the mic tab and loads the queue. The reconnect event calls it again.
     */
    private void init() {
        isSpeakIng = 1;
        mTRTCCloud.setListener(new TRTCCloudListener() {
            @Override
            public void onError(int errCode, String errMsg, Bundle extraInfo) {
                super.onError(errCode, errMsg, extraInfo);    //error
                Log.e("onUserVideoAvailable", "11111 : ");
            }

            @Override
            public void onEnterRoom(long elapsed) {
                Log.e("onUserVideoAvailable", "33333 : ");
            }

            @Override
            public void onExitRoom(int reason) {
                Log.e("onUserVideoAvailable", "22222 : ");
                super.onExitRoom(reason);     //exit room

                // An exit callback calls exitRoom again on the shared instance.
                mTRTCCloud.exitRoom();

            }

            @Override
            public void onUserVideoAvailable(String userId, boolean available) {
                Log.e("onUserVideoAvailable", "userId : " + userId + " , available : " + available);


                ln_roading.setVisibility(View.GONE);
                tv_road.setText("");


                // The remote view is keyed by userId plus "0". When video becomes available the
                // encoder parameters are set before the remote stream is bound; when it goes away
                // only that user's remote view stops.
                TXCloudVideoView remoteView = mTrtcRootView.onMemberEnter(userId + "0");
                if (available) {
                    TRTCCloudDef.TRTCVideoEncParam param = new TRTCCloudDef.TRTCVideoEncParam();
                    param.videoResolution = 112;
                    param.videoResolutionMode = 0;
                    param.videoBitrate = 1200;
                    mTRTCCloud.setVideoEncoderParam(param);
                    mTRTCCloud.startRemoteView(userId, remoteView);
                    mTRTCCloud.setLocalViewFillMode(1);
                    mTRTCCloud.setRemoteViewFillMode(userId, 1);
                } else {
                    mTRTCCloud.stopRemoteView(userId);
                }
            }
        });
        // Stays false until the agreeMic command or event starts local capture.
        isLiving = false;
        //获取腾讯云授权信息
        gettoutiao();
        //获取腾讯云提供的信息
        getUserInfo();
        iv_onestu3_photo.setVisibility(View.GONE);
        tb_onestu3_talk.setVisibility(View.VISIBLE);
        iv_onestu3_send.setVisibility(View.VISIBLE);
        lv_onestu2_chat.setVisibility(View.VISIBLE);
        //获取IP
        getIPAddress();
        //    显示连麦
        setCourse(tv_onestu2_living, lv_onestu2_living);
        //初始化连麦队列
        getMicQueue(false);
        // Removing before posting keeps a repeated init from running two network loops in
        // parallel.
        wifimHnadler.removeCallbacks(timeRunable);
        wifimHnadler.postDelayed(timeRunable, 1000);
    }

    /**
     * Reached from onBoard after the IM group join succeeds or fails. It needs appid, userid,
     * intoroomid, userSig and privateMapKey, which getUserInfo fills first. The camera preview
     * runs through TXLivePusher into the first video view of trtc_root_viewtea.
     */
    public void enterRoom() {
        txLivePusher = new TXLivePusher(this);
        txLivePushConfig = new TXLivePushConfig();
        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();

        TRTCCloudDef.TRTCVideoEncParam trtcVideoEncParam = new TRTCCloudDef.TRTCVideoEncParam();
        trtcParams.sdkAppId = appid;             //应用 ID
        trtcParams.userId = userid;              //用户 id
        trtcParams.roomId = intoroomid;          //房间号
        trtcParams.userSig = userSig;                   //用户 sign
        trtcParams.privateMapKey = privateMapKey;

        mTRTCCloud.enterRoom(trtcParams, 0);

        //设置编码参数
        trtcVideoEncParam.videoResolutionMode = 0;
        trtcVideoEncParam.videoResolution = 112;
        trtcVideoEncParam.videoBitrate = 1200;
        mTRTCCloud.setVideoEncoderParam(trtcVideoEncParam);
        mTRTCCloud.setVideoEncoderMirror(true);
        mTrtcRootView.setUserId(userid);
        trtc_root_viewtea.setUserId(userid);
        TXCloudVideoView mTXCloudVideoView = trtc_root_viewtea.getCloudVideoViewByIndex(0);
        mTXCloudVideoView.setUserId(userid);
        txLivePushConfig.setHomeOrientation(0);
        txLivePushConfig.setTouchFocus(false);
        txLivePusher.setConfig(txLivePushConfig);
        txLivePusher.startCameraPreview(mTXCloudVideoView);
        // Voice tutoring shows only the audio label; any other type reveals the teacher-side video
        // views.
        if (tyoe.equals("语音辅导")) {
            tv_audio.setVisibility(View.VISIBLE);
        } else {
            mTXCloudVideoView.setVisibility(View.VISIBLE);
            trtc_root_viewtea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 开启或关闭本地录音
     */
    private void enableAudioCapture(boolean enable) {
        // Capture is started by the agreeMic command or event and stopped by closeMic's response
        // and onDestroy.
        if (mTRTCCloud == null) return;
        if (enable) {
            mTRTCCloud.startLocalAudio(1);
            mTRTCCloud.setAudioRoute(0);

        } else {
            mTRTCCloud.stopLocalAudio();
        }
    }

    /**
     * Looks up the view registered for this user's id and binds both a remote view for the same id
     * and the local preview to it; disabling stops only the local preview.
     */
    private void startLocalVideo(boolean enable) {
        if (mTRTCCloud == null) {
            return;
        }
        String localUserId = userid;
        TXCloudVideoView txCloudVideoView = trtc_root_viewtea.getCloudVideoViewByUseId(localUserId);
        txCloudVideoView.setUserId(localUserId);

        if (enable) {
            mTRTCCloud.startRemoteView(userid, txCloudVideoView);

            // 设置本地图像的渲染模式
            mTRTCCloud.setLocalViewFillMode(0);
            mTRTCCloud.setRemoteViewFillMode(localUserId, 0);
            mTRTCCloud.setRemoteViewRotation(localUserId, 3);

            mTRTCCloud.startLocalPreview(true, txCloudVideoView);
        } else {
            mTRTCCloud.stopLocalPreview();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch-down on an unclaimed area toggles the top bar.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            switchControlor();
        }
        return super.onTouchEvent(event);
    }

    /**
     * Showing the bar also schedules its automatic hide; hiding cancels that schedule.
     */
    private void switchControlor() {
        if (isShowControlor) {
            hideControlor();
        } else {
            showControlor();
            notifyHideControlor();
        }
    }

    private void notifyHideControlor() {
        // what 113 reaches hideControlor after 8000 ms; a manual hide removes it first.
        mHandler.sendEmptyMessageDelayed(113, 8000);
    }

    private void hideControlor() {
        mHandler.removeMessages(113);
        // Uses the laid-out height, unlike onCreate, which needs measure because layout has not
        // happened yet.
        ViewPropertyAnimator.animate(ll_alimediaplay_top).translationY(-ll_alimediaplay_top.getHeight());
        isShowControlor = false;
    }

    private void showControlor() {
        ViewPropertyAnimator.animate(ll_alimediaplay_top).translationY(0);
        isShowControlor = true;
    }

    private void initView() {
        ijk_onestu2_ppt = (IjkVideoView) findViewById(R.id.ijk_onestu2_ppt);
        fl_back = (ListView) findViewById(R.id.fl_back);
        iv_onestu2_back = (ImageView) findViewById(R.id.iv_onestu2_back);
        tv_onestu3_teachername = (TextView) findViewById(R.id.tv_onestu3_teachername);
        iv_onestu3_send = (ImageView) findViewById(R.id.iv_onestu3_send);
        iv_onestu3_photo = (ImageView) findViewById(R.id.iv_onestu3_photo);
        iv_onestu3_refresh = (ImageView) findViewById(R.id.iv_onestu3_refresh);
        tb_onestu3_talk = (ToggleButton) findViewById(R.id.tb_onestu3_talk);
        iv_trian = (ImageView) findViewById(R.id.iv_trian);
        lv_onestu2_chat = (ListView) findViewById(R.id.lv_onestu2_chat);//聊天
        lv_onestu2_looking = (ListView) findViewById(R.id.lv_onestu2_looking);//旁听
        lv_onestu2_living = (ListView) findViewById(R.id.lv_onestu2_living);//连麦
        ll_alimediaplay_top = (LinearLayout) findViewById(R.id.ll_alimediaplay_top);
        tv_onestu2_living = (TextView) findViewById(R.id.tv_onestu2_living);//连麦
        tv_audio = (TextView) findViewById(R.id.tv_audio);
        tv_trian = (TextView) findViewById(R.id.tv_trian);
        tv_road = (TextView) findViewById(R.id.tv_road);
        tv_one2one_stu = (TextView) findViewById(R.id.tv_one2one_stu);
        tv_onestu2_looking = (TextView) findViewById(R.id.tv_onestu2_looking);//旁听
        ln_roading = (LinearLayout) findViewById(R.id.ln_roading);
        ln_leftjoin = (LinearLayout) findViewById(R.id.ln_leftjoin);
        // This second assignment replaces the view found at ll_alimediaplay_top, so every later
        // slide animation moves ll_one2one2_top.
        ll_alimediaplay_top = (LinearLayout) findViewById(R.id.ll_one2one2_top);
        frame_onestu2_chat = (FrameLayout) findViewById(R.id.frame_onestu2_chat);//聊天

        View trtc_click = findViewById(R.id.trtc_click);
        iv_onestu2_back.setOnClickListener(this);
        tv_onestu2_living.setOnClickListener(this);
        tv_onestu2_looking.setOnClickListener(this);
        iv_onestu3_send.setOnClickListener(this);
        iv_onestu3_photo.setOnClickListener(this);
        iv_onestu3_refresh.setOnClickListener(this);

        fl_back.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        switchControlor();
                        break;
                }
                // Returning false lets the list keep its own scrolling after the bar is toggled.
                return false;
            }
        });

        trtc_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("trtc_click", "点点点");
                switchControlor();
                // A tap on the video area also closes the chat input dialog if one was created.
                if (builder != null) {
                    builder.dismiss();
                }
            }
        });

        // Sending starts allowed until a closeTalk command arrives.
        canSend = true;
        tb_onestu3_talk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked shows the chat panel with the normal icon; unchecked hides it.
                if (b) {
                    tb_onestu3_talk.setBackgroundResource(R.drawable.live3_talk_normal);
                    frame_onestu2_chat.setVisibility(View.VISIBLE);
                } else {
                    tb_onestu3_talk.setBackgroundResource(R.drawable.live3_talk_press);
                    frame_onestu2_chat.setVisibility(View.GONE);
                }

            }
        });
        tv_one2one_stu.setText(nick_name);
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the network loop before any teardown so no tick runs against released views.
        isPause = true;
        wifimHnadler.removeCallbacks(timeRunable);
        if (txLivePusher != null) {
            txLivePusher.stopCameraPreview(true);
        }
        // The mic path leaves the socket group and releases its mic registration while the socket
        // is still open, because the socket is closed right after.
        if (intoType) {
            try {
                if (mClient != null) {
                    mClient.send("{\"type\":\"leave_group\",\"from\":\"" + data + "\",\"group\":\"" + channel + "\"}");
                }
            } catch (Exception e) {

            }
            unRegMic();
        }
        if (connectWS != null) {
            connectWS.closeServer();
        }
        if (ijk_onestu2_ppt != null) {
            ijk_onestu2_ppt.stopPlayback();
            ijk_onestu2_ppt.release(true);
            ijk_onestu2_ppt.stopBackgroundPlay();
        }
        // A visible player means the watch path, which leaves the watch queue; otherwise the mic
        // registration is released.
        if (ijk_onestu2_ppt.getVisibility() == View.VISIBLE) {
            logoutWatchQueue();
        } else {
            unRegMic();
        }
        isLiving = false;
        // quitroom is sent only after the IM logout succeeds; a failed logout is just logged.
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) { Log.d("", "logout failed. code: " + code + " errmsg: " + desc);
            }
            @Override
            public void onSuccess() { quitroom(); }
        });
        // The TRTC room is left, local preview and audio stop, and remote audio is muted,
        // whichever path was used.
        if (mTRTCCloud != null) {
            mTRTCCloud.exitRoom();
            mTRTCCloud.stopLocalPreview();
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.muteAllRemoteAudio(true);
        }
        isSpeakIng = 0;
    }

    /**
     * Asks the server to log into the room for TRTC; the response is only logged.
     */
    private void gettoutiao() {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "trtc_login");
        params.put("roomId", roomid);
        String url = "https://www.classroom.example/live/trtc_action.php";
        Xutils.getInstance().get(url, params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Log.e(TAG, "gettoutiao result : " + result);
                System.out.print("result=" + result);
            }
        });
    }

    /**
     * Credential step of init. It fills userSig, userid, privateMapKey, appid and intoroomid,
     * initialises and logs into IM, and on success joins the group named by roomid. Both outcomes
     * of the group join call onBoard, and joinroom notifies the server. If the IM login fails,
     * enterRoom never runs.
     */
    private void getUserInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "getUserInfo");
        params.put("roomId", roomid);
        String url = "https://www.classroom.example/live/trtc_action.php";
        Xutils.getInstance().get(url, params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // 返回内容含签名，不写入日志
                Log.e(TAG, "getUserInfo result received");
                Userinfo userinfo = JsonUtil.parseJsonToBean(result, Userinfo.class);
                userSig = userinfo.getData().getUser_sig();
                userid = userinfo.getData().getUser_id();
                privateMapKey=userinfo.getData().privatemapkey;

                if (userinfo.getData().app_id != null)
                    appid = Integer.parseInt(userinfo.getData().app_id);
                // The room id from the server must be numeric; TRTC takes it as an int.
                intoroomid = Integer.parseInt(userinfo.getData().getRoom_id());
                TIMSdkConfig config = new TIMSdkConfig(appid)
                        .enableLogPrint(true)
                        .setLogLevel(Log.DEBUG);
                TIMManager.getInstance().init(WhiteboardliveActivity.this, config);
                TIMManager.getInstance().login(userid, userSig, new TIMCallBack() {
                    @Override
                    public void onSuccess() {
                        TIMGroupManager.getInstance().applyJoinGroup(roomid + "", "des" + roomid,
                                new TIMCallBack() {
                                    @Override
                                    public void onError(int code, String desc) {
                                        System.out.print("result2=" + "TICManager: 群组login onError:" + code + " msg:" + desc);
                                        WhiteboardliveActivity.this.onBoard();
                                    }

                                    @Override
                                    public void onSuccess() {
                                        Log.e(TAG, "onBoard onSuccess ");
                                        WhiteboardliveActivity.this.onBoard();
                                    }
                                });
                        joinroom();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        Log.e(TAG, "onBoard onError 22 errCode : " + code + " , errMsg : " + desc);

                    }
                });
            }
        });
    }

    private void joinroom() {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "trtc_joinRoom");
        params.put("roomId", roomid);
        String url = "https://www.classroom.example/live/trtc_action.php";
        Xutils.getInstance().get(url, params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
            }
        });
    }

    /**
     * Watch path: asks for the room's stream address and plays it once it arrives. Meanwhile a
     * first-visit hint is shown if the "first" preference is empty, and the watch queue is joined
     * without waiting for the response.
     */
    private void trtc_get_room_info() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", CommonUtils.getToken());
        params.put("id", roomid);
        String url = "https://www.classroom.example/live/trtc_get_room_info.php";
        Xutils.getInstance().get(url, params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                liveHomeMessBean = JsonUtil.parseJsonToBean(result, LiveHomeMessBean.class);
                if (liveHomeMessBean != null) {
                    System.out.println(liveHomeMessBean.aliyun_rtmp_record_url);
                    ijk_onestu2_ppt.setVideoPath(liveHomeMessBean.aliyun_rtmp_record_url);
                    ijk_onestu2_ppt.start();
                }
            }
        });
        if (TextUtils.isEmpty(SPUtil.getStringData(this, "first", ""))) {
            // Storing the marker first keeps the hint to one showing per install.
            SPUtil.saveStringData(this, "first", "进入旁听");
            DialogUtils.showHintDialog(this, "欢迎来到示例课堂作业辅导直播间," +
                            "您现在可以观看其他老师如何帮助学生解答学习问题," +
                            "但是您不会跟老师连上麦," +
                            "连麦还需要您先购买作业辅导课时,这样您就可以跟老师连麦啦," +
                            "提出您的问题,老师会帮助您解答您的学习问题。" +
                            "感谢您对我们的支持。\n", new DialogUtils.OnDialogAloneListener() {
                        @Override
                        public void onCancelClick() {

                        }

                        @Override
                        public void onConfirmClick() {

                        }
                    }
            );
        }
        joinWatchQueue();
    }

    /**
     * Tells the server this user left the room; called only from the IM logout success callback.
     */
    private void quitroom() {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "trtc_quitRoom");
        params.put("roomId", roomid);
        String url = "https://www.classroom.example/live/trtc_action.php";
        Xutils.getInstance().get(url, params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
            }
        });
    }

    /**
     * The socket address is cached in the "scheme", "ip" and "port" preferences. If any one is
     * empty it is fetched from the server, and this method does not store the fetched values. Each
     * call closes the previous socket, builds a new ConnectWS and replaces mClient, and all frames
     * arrive on mHandler as what == 7.
     */
    private void getIPAddress() {
        if (connectWS != null) {
            connectWS.closeServer();
        }
        String scheme = SPUtil.getStringData(this, "scheme", "");
        String ip = SPUtil.getStringData(this, "ip", "");
        String port = SPUtil.getStringData(this, "port", "");
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(ip) || TextUtils.isEmpty(port)) {
            String url = "https://www.classroom.example/live/get_message_server.php";
            Xutils.getInstance().get(url, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    Log.e(TAG, "getIPAddress result : " + result);
                    IPandAddressBean ipandAddressBean = JsonUtil.parseJsonToBean(result, IPandAddressBean.class);
                    // The bean parsed from the server response gives scheme, ip and port; these
                    // values are used for this connection only.
                    connectWS = new ConnectWS();
                    if (connectWS != null) {
                        mClient = connectWS.connectToServer(ipandAddressBean.scheme, ipandAddressBean.ip, ipandAddressBean.port, mHandler);
                    } else {
                        connectWS = new ConnectWS();
                        if (connectWS != null) {
                            mClient = connectWS.connectToServer(ipandAddressBean.scheme, ipandAddressBean.ip, ipandAddressBean.port, mHandler);
                        }
                    }
                }
            });
        } else {
            connectWS = new ConnectWS();
            mClient = connectWS.connectToServer(scheme, ip, port, mHandler);
        }
    }

    /**
     * Adds this user to the server's watch queue; also run when any result returns resultCode 22.
     */
    private void joinWatchQueue() {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "joinWatchQueue");
        params.put("client_type", "android");
        params.put("roomId", roomid);
        String url = "https://www.classroom.example/live/trtc_action.php";
        Xutils.getInstance().get(url, params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
            }
        });
    }

    /**
     * 挂断你的麦
     */
    private void closeMic() {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "closeMic");
        params.put("mic_type", "0");
        params.put("student_uid", user_per_id);
        params.put("roomId", roomid);
        params.put("ask_id", askid);
        String url = "https://www.classroom.example/live/trtc_action.php";
        Xutils.getInstance().get(url, params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                mTRTCCloud.stopLocalAudio();
            }
        });
    }

    /**
     * Releases this user's mic registration for the room; the response is ignored.
     */
    private void unRegMic() {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "unRegMic");
        params.put("roomId", roomid);
        String url = "https://www.classroom.example/live/trtc_action.php";
        Xutils.getInstance().get(url, params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
            }
        });
    }

    /**
     * Joins the socket group with data as sender when a client exists; send errors are ignored so
     * enterRoom still runs.
     */
    private void onBoard() {
        Log.e("findjoingroup", "onBoard");
        try {
            if (mClient != null) {//加入群
                mClient.send("{\"type\":\"join_group\",\"from\":\"" + data + "\",\"group\":\"" + channel + "\"}");
            }
        } catch (Exception e) {

        }
        enterRoom();
    }

    @Override
    public void useEventBus(MessageEvent event) {
        super.useEventBus(event);
        // While on the mic, another finish request is declined: a coach_no message goes to
        // split[0], the id from the last parsed sender. Otherwise the activity finishes. Any
        // exception, such as split never being set, is swallowed.
        if ("finshWhiteboardliveActivity".equals(event.tag)) {
            try {
                if (isLiving) {
                    EToastUtils.showLongToast("已为您自动拒绝其他问题的邀请,请在本问题结束后等待其他老师解答");
                    if (mClient != null) {
                        mClient.send("{\"type\":\"message\",\"from\":\"" + data + "\",\"to\":\"" + split[0] + "\",\"messages\":[{\"coach_no\":\"no\"}]}");
                    }
                } else {
                    finish();
                }
            } catch (Exception e) {

            }
        } else if ("WhiteboardliveActivity".equals(event.tag)) {
            // Reconnects a mic participant: the old socket is closed, and init() connects again
            // through getIPAddress and restarts the network loop. The successRequest command (115)
            // follows 500 ms later. getMicQueue(true) may show the wait hint.
            if (intoType) {
                if (connectWS != null) {
                    connectWS.closeServer();
                }
                ln_roading.setVisibility(View.VISIBLE);
                tv_road.setText("正在链接通讯服务器...");
                //开始连接播放画面
                init();
                mHandler.sendEmptyMessageDelayed(115, 500);
            }
            getMicQueue(true);
        } else if ("agreeMicNewLearnvideoActivity".equals(event.tag)) {
            if (TextUtils.isEmpty(agreeMic)) {
                if (event.number.equals(user_per_id)) {
                    tv_one2one_stu.setText(nick_name);
                    if (message != null) {
                        message.what = 7;
                        message.obj = "{\"type\":\"message\",\"from\":\"111@系统\",\"messages\":[{\"description\":\"text\",\"value\":\"您当前处于连线中，可以发言！\"}]}";
                        mHandler.sendMessage(message);
                    }
                }
                isLiving = true;
                getMicQueue(false);
                enableAudioCapture(true);
                startLocalVideo(true);
            }
        } else if ("closePangting".equals(event.tag)) {//旁听调到首页
            try {
                Log.e("closePangting", "finish");
                finish();
            } catch (Exception e) {

            }
        } else if ("closelogoutWatchQueue".equals(event.tag)) {
            // Only a watcher (isSpeakIng 2) leaves the watch queue here.
            if (isSpeakIng == 2) {
                logoutWatchQueue();//退出旁听队列
            }
        }
    }

    private void logoutWatchQueue() {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "logoutWatchQueue");
        params.put("roomId", roomid);
        String url = "https://www.classroom.example/live/trtc_action.php";
        Xutils.getInstance().get(url, params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is released when the screen is hidden; onResume resumes and starts the same
        // view again.
        if (ijk_onestu2_ppt != null) {
            ijk_onestu2_ppt.stopPlayback();
            ijk_onestu2_ppt.release(true);
            ijk_onestu2_ppt.stopBackgroundPlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ijk_onestu2_ppt != null) {
            ijk_onestu2_ppt.resume();
            ijk_onestu2_ppt.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Every handled click also toggles the top bar before the button's own action.
        switchControlor();
        switch (v.getId()) {
            case R.id.iv_onestu3_refresh://刷新
                // Rapid repeats are refused with a toast so the queue request and the stream
                // restart are not repeated.
                if (CommonUtils.isFastDoubleClick()) {
                    EToastUtils.showLongToast("请勿频繁点击！");
                    return;
                }
                tv_road.setText("");
                ln_roading.setVisibility(View.VISIBLE);
                if (intoType) {
                    //刷新连麦列表
                    getMicQueue(true);
                    // Over 4000 ms with 1000 ms ticks, the tick whose remaining time
                    // integer-divides to 1 (for example 1998 / 1000 = 1) hides the loading panel
                    // shown above.
                    timer = new CountDownTimer(4000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (millisUntilFinished / 1000 == 1) {
                                ln_roading.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFinish() {
                        }
                    };
                    timer.start();

                } else {
                    // The watch path restarts the stream from the stored address; before the
                    // address arrives the button only shows the loading panel.
                    if (liveHomeMessBean != null && !TextUtils.isEmpty(liveHomeMessBean.aliyun_rtmp_record_url)) {
                        ijk_onestu2_ppt.stopPlayback();
                        ijk_onestu2_ppt.release(true);
                        ijk_onestu2_ppt.stopBackgroundPlay();
                        ijk_onestu2_ppt.setVideoPath(liveHomeMessBean.aliyun_rtmp_record_url);
                        ijk_onestu2_ppt.start();
                    }

                }
                break;
            case R.id.iv_onestu3_photo://拍照
                // Muted students cannot open the picker; the picked photo returns as request 17.
                if (!canSend) {
                    EToastUtils.showLongToast("老师已开启禁言，您现在不能够发言");
                    return;
                }
                Intent intent = new Intent(WhiteboardliveActivity.this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 0);
                startActivityForResult(intent, 17);
                break;
            case R.id.iv_onestu2_back://返回
                backFinsh();
                break;
            case R.id.tv_onestu2_living://连麦
                setCourse(tv_onestu2_living, lv_onestu2_living);
                break;
            case R.id.tv_onestu2_looking://旁听
                setCourse(tv_onestu2_looking, lv_onestu2_looking);
                break;
            case R.id.iv_onestu3_send://发送
                if (!canSend) {
                    EToastUtils.showLongToast("老师已开启禁言，您现在不能够发言");
                    return;
                }
                teachtChat();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ELogUtils.e("dddd  " + requestCode + "||" + resultCode);
        if (requestCode == 107) {
            mPermissionHelper.onActivityResult(requestCode);
        }
        // Code 1025 re-runs the permission request so a return from the system settings page is
        // checked again.
        if (requestCode == 1025) {
            XXp();
        }
        // Tested on the result code alone, so any request returning 22 rejoins the watch queue.
        if (resultCode == 22) {
            //旁听
            joinWatchQueue();
        }
        //选择图片
        if (requestCode == 15 && resultCode == RESULT_OK) {

            ArrayList<String> arrayList = data.getStringArrayListExtra("picker_result");
            if (mResults == null) mResults = new ArrayList();
            mResults.clear();
            mResults.addAll(arrayList);

            String sourcePath;
            if (mResults.get(0).toString().contains("file:")) {
                sourcePath = mResults.get(0).toString().substring(7);
            } else {
                sourcePath = mResults.get(0).toString();
            }

            previewPath = BitmapUtil.createPhotoPath();
            startPhotoCrop(Uri.fromFile(new File(sourcePath)), Uri.fromFile(new File(previewPath)), 114);
        }
        //剪切图片
        if (requestCode == 114) {
            path = previewPath;
            // The cropped file is compressed to 2048 and decoded, but the bitmap is not kept.
            boolean ret = BitmapUtil.compressBitmap(path, 2048);
            if (ret) {
                BitmapFactory.decodeFile(path);
            }
        }

        // Same path handling as request 15, but the source is kept in strurl, which startPhotoCrop
        // reads on newer systems. The crop returns as request 16.
        if (requestCode == 17 && resultCode == RESULT_OK) {
            //选择图片
            ArrayList<String> arrayList = data.getStringArrayListExtra("picker_result");
            if (mResults == null) mResults = new ArrayList();
            mResults.clear();
            mResults.addAll(arrayList);

            if (mResults.get(0).toString().contains("file:")) {
                strurl = mResults.get(0).toString().substring(7);
            } else {
                strurl = mResults.get(0).toString();
            }

            previewPath = BitmapUtil.createPhotoPath();
            startPhotoCrop(Uri.fromFile(new File(strurl)), Uri.fromFile(new File(previewPath)), 16);
        }
        //剪切图片
        if (requestCode == 16) {
            boolean ret = BitmapUtil.compressBitmap(previewPath, 1024);
            if (ret) {
                if (!TextUtils.isEmpty(previewPath)) {
                    sendPhoto(previewPath);
                }
            }
        }
    }

    /**
     * Uploads the image as the multipart field message_image tagged with the room channel; both
     * callbacks are empty.
     */
    private void sendPhoto(String path) {
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, File> fileparams = new HashMap<>();
        params.put("channel", channel);
        params.put("client_type", "android");
        fileparams.put("message_image", new File(path));
        Xutils.getInstance().upLoadFile("https://www.classroom.example/live/ask_image_action.php", params, fileparams, new Xutils.XUpLoadFile() {

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Platform API level captured when the activity object is created.
     */
    int currentapiVersion = Build.VERSION.SDK_INT;

    /**
     * 选择图片， 裁剪图片
     *
     * @param sourceUri
     * @param outputUri
     * @param requestCode
     */
    public void startPhotoCrop(Uri sourceUri, Uri outputUri, int requestCode) {
        // On API 24 and above, the sourceUri argument is replaced by a FileProvider content Uri
        // for the file in strurl, and read/write grants are added for the crop app.
        if (currentapiVersion >= 24) {
            sourceUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(strurl));//通过FileProvider创建一个content类型的Uri
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(sourceUri, "image/*");
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        intent.putExtra("crop", "true");
        intent.putExtra("scale", true); //黑边
        intent.putExtra("output", outputUri);
        // The crop result is written to outputUri rather than returned in the intent, which is why
        // the result branches read previewPath.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        startActivityForResult(intent, requestCode);
    }

    /**
     * 显示听课模式
     */
    private void setCourse(TextView tv, ListView lv) {
        // Both lists go invisible, and then only the chosen list shows; the chosen tab is drawn
        // white on red and the other stays black on white.
        lv_onestu2_living.setVisibility(View.INVISIBLE);
        lv_onestu2_looking.setVisibility(View.INVISIBLE);
        lv.setVisibility(View.VISIBLE);
        tv_onestu2_living.setTextColor(Color.BLACK);
        tv_onestu2_living.setBackgroundColor(Color.WHITE);
        tv_onestu2_looking.setTextColor(Color.BLACK);
        tv_onestu2_looking.setBackgroundColor(Color.WHITE);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(Color.rgb(206, 61, 58));
    }

    /**
     * POSTs for the room's mic queue. A null parse or an empty list sets the count to 0 and
     * notifies any old adapter. Otherwise micQueueList is refilled, the count is set and a new
     * adapter is attached.
     */
    private void getMicQueue(boolean isFirst) {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "getMicQueue");
        params.put("roomId", roomid);

        String url = "https://www.classroom.example/live/trtc_action.php";
        Xutils.getInstance().post(url, params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Log.e(TAG, "getMicQueue result : " + result);

                One2OneGetMicQueueBean one2OneGetMicQueueBean = JsonUtil.parseJsonToBean(result, One2OneGetMicQueueBean.class);
                if (one2OneGetMicQueueBean == null) {
                    if (micQueueAdapter != null) {
                        micQueueAdapter.notifyDataSetChanged();
                    }
                    tv_onestu2_living.setText("连麦学员:" + 0);
                    return;
                }
                if (one2OneGetMicQueueBean.data != null && one2OneGetMicQueueBean.data.size() > 0) {
                    // The wait hint appears only on a requested refresh (isFirst) with more than
                    // one entry: 3 entries with isFirst true show it, and 1 entry does not.
                    if (one2OneGetMicQueueBean.data.size() > 1 && isFirst) {
                        DialogUtils.showHintDialog(WhiteboardliveActivity.this, "请您耐心等待，稍后老师会帮您解答，尽量不要离开直播间", new DialogUtils.OnDialogAloneListener() {
                            @Override
                            public void onCancelClick() {
                            }

                            @Override
                            public void onConfirmClick() {

                            }
                        });
                    }
                    if (micQueueList != null) {
                        micQueueList.clear();
                    }
                    micQueueList.addAll(one2OneGetMicQueueBean.data);
                    tv_onestu2_living.setText("连麦学员:" + one2OneGetMicQueueBean.data.size());
                    micQueueAdapter = new One2OneMicQueueAdapter(WhiteboardliveActivity.this, micQueueList, new One2OneMicQueueAdapter.Callback() {
                        @Override
                        public void click(View view) {

                        }

                        @Override
                        public void click2(View view) {
                            backFinsh();
                            Log.e("onesieOneStu3Activity", "挂断连麦");

                        }
                    });
                    lv_onestu2_living.setAdapter(micQueueAdapter);
                } else {
                    if (micQueueAdapter != null) {
                        micQueueAdapter.notifyDataSetChanged();
                    }
                    tv_onestu2_living.setText("连麦学员:" + 0);
                }
            }
        });
    }

    /**
     * 弹出聊天输入框
     */
    private void teachtChat() {
        // The chat input is a bottom dialog stored in builder so a tap on the video area can
        // dismiss it.
        builder = new Dialog(this, R.style.theme_transparent);
        View view = View.inflate(this, R.layout.fragment_chat_part, null);
        LinearLayout ll_chat = (LinearLayout) view.findViewById(R.id.ll_chat);
        TextView tv_chat = (TextView) view.findViewById(R.id.tv_chat);
        EditText et_chat = (EditText) view.findViewById(R.id.et_chat);
        et_chat.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    builder.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        et_chat.setFocusable(true);
        //监听EditText输入的内容,并保存
        et_chat.addTextChangedListener(new EditTextWatcherUtils() {
            @Override
            protected void eafterTextChanged(Editable s) {
                // Each edit stores the trimmed text under "stu_chat", so a closed dialog keeps its
                // draft, which is restored below.
                SPUtil.saveStringData(WhiteboardliveActivity.this, "stu_chat", s.toString().trim());
            }
        });
        String discussText = SPUtil.getStringData(this, "stu_chat", "");
        et_chat.setText(discussText);
        et_chat.setSelection(discussText.length());
        tv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String chat = et_chat.getText().toString().trim();
                // Empty text shows a dialog; a missing channel stops the send with a toast;
                // otherwise the text is sent and the field and dialog are cleared.
                if (chat == null || chat.length() <= 0) {
                    MyDialogUtils.onShowDialogTrue(WhiteboardliveActivity.this, "发送的内容不能为空！", null);
                } else {
                    if (TextUtils.isEmpty(channel)) {
                        EToastUtils.showLongToast("获取房间channel失败");
                        return;
                    }
                    sendChat(chat, channel);
                    et_chat.setText("");
                    builder.dismiss();
                }
            }
        });
        builder.setCanceledOnTouchOutside(true); // 外部点击取消
        builder.setContentView(view);
        builder.show();
        // 获取屏幕宽高
        Display display = getWindowManager().getDefaultDisplay();
        Window window = builder.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full screen width at the bottom edge, set after show() so the window attributes exist.
        lp.width = display.getWidth();// 宽度为屏幕宽度
        lp.gravity = Gravity.BOTTOM;
        builder.getWindow().setAttributes(lp);
    }

    /**
     * POSTs the message to the channel and maps the reply's "f" code to a dialog: 2 asks to log
     * in, 3 is over 80 characters, 4 is empty, 5 asks to wait 3 seconds, and 6 is muted.
     */
    public void sendChat(String chat, String channel) {
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", channel);
        params.put("message", chat);
        params.put("client_type", "android");
        String url = "https://www.classroom.example/live/ask_action.php";
        Xutils.getInstance().post(url, params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String f = (String) jsonObject.get("f");
                    if ("2".equals(f)) {
                        MyDialogUtils.onShowDialogTrue(WhiteboardliveActivity.this, "请登录后在发表言论", new MyDialogUtils.OnDialogClickListener() {
                            @Override
                            public void setPositiveButton() {
                                LoginActivity.openActivity(WhiteboardliveActivity.this, "");
                            }

                            @Override
                            public void setNegativeButton() {
                            }
                        });
                    } else if ("3".equals(f)) {
                        MyDialogUtils.onShowDialogTrue(WhiteboardliveActivity.this, "字数大于80", null);
                    } else if ("4".equals(f)) {
                        MyDialogUtils.onShowDialogTrue(WhiteboardliveActivity.this, "发送的内容不能为空", null);
                    } else if ("5".equals(f)) {
                        MyDialogUtils.onShowDialogTrue(WhiteboardliveActivity.this, "请3秒后再发言", null);
                    } else if ("6".equals(f)) {
                        MyDialogUtils.onShowDialogTrue(WhiteboardliveActivity.this, "老师已开启禁言，您现在不能够发言", null);
                    }
                    // The draft is cleared after any reply that parses with an "f" field,
                    // including refusals; a reply that fails to parse throws first and keeps the
                    // draft.
                    SPUtil.saveStringData(WhiteboardliveActivity.this, "stu_chat", "");
                } catch (Exception e) {

                }

            }
        });
    }


    private void backFinsh() {
        // On the mic path the user confirms before the server mic release and finish; a watcher
        // leaves the watch queue first; otherwise the activity just finishes.
        if (isSpeakIng == 1) {
            MyDialogUtils.onShowDialogTrue(this, "确定退出作业辅导?", new MyDialogUtils.OnDialogClickListener() {
                @Override
                public void setPositiveButton() {
                    closeMic();
                    WhiteboardliveActivity.this.finish();
                }

                @Override
                public void setNegativeButton() {
                }
            });
        } else if (isSpeakIng == 2) {
            logoutWatchQueue();//退出旁听队列
            finish();
        } else {
            finish();
        }
    }

    //处理返回键的事件
    @Override
    public void onBackPressed() {
        // The back key goes through the same exit rules as the on-screen back button.
        backFinsh();
    }

    /**
     * 旁听
     */
    private void getWatchQueue() {
        // POSTs for the room's watch queue; null or empty results detach the list adapter and show
        // 0, and otherwise a new adapter is built over the returned data.
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "getWatchQueue");
        params.put("roomId", roomid);

        String url = "https://www.classroom.example/live/trtc_action.php";
        Xutils.getInstance().post(url, params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                One2OneGetWatchQueueBean one2OneGetWatchQueueBean = JsonUtil.parseJsonToBean(result, One2OneGetWatchQueueBean.class);
                watchQueueList.clear();
                if (one2OneGetWatchQueueBean == null) {
                    lv_onestu2_looking.setAdapter(null);
                    if (watchQueueAdapter != null) {
                        watchQueueAdapter.notifyDataSetChanged();
                    }
                    tv_onestu2_looking.setText("旁听:" + 0);
                    return;
                }
                if (one2OneGetWatchQueueBean.data != null && one2OneGetWatchQueueBean.data.size() > 0) {
                    tv_onestu2_looking.setText("旁听:" + one2OneGetWatchQueueBean.data.size());
                    watchQueueAdapter = new One2OneWatchQueueAdapter(WhiteboardliveActivity.this, one2OneGetWatchQueueBean.data);
                    lv_onestu2_looking.setAdapter(watchQueueAdapter);
                } else {
                    lv_onestu2_looking.setAdapter(null);
                    if (watchQueueAdapter != null) {
                        watchQueueAdapter.notifyDataSetChanged();
                    }
                    tv_onestu2_looking.setText("旁听:" + 0);
                }
            }
        });
    }


    /**
     * Compares the class name of the top activity in the first running task with the given class;
     * the answer decides whether EvaluateActivity is started again.
     */
    private boolean isActivityTop(Class cls, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
        String currentClassName = cn.getClassName();
        String topClassName = cls.getName();
        return currentClassName.equals(topClassName);
    }

    private void getMessage() {
    }
}
