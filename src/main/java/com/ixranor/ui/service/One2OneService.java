/*
 * Keeps a WebSocket connection to a message server and turns its frames into app events, dialogs
 * and screens. The server address comes from cached preference parts or, when any part is missing,
 * from an HTTP lookup. onStartCommand may first send replies chosen by its extras, then restarts a
 * four-hour countdown, connects when the "islanding" flag is set, and takes a wake lock. Socket
 * callbacks answer pings on the socket's own thread and pass every other frame to mHandler, which
 * runs a chain of independent parsers on the main thread. A close or error schedules a reconnect
 * through mHandler, and the connectivity receiver restarts the service when the network type
 * changes. The fields data, from and itemOne2OneStu3Bean are filled in by frame handling and read
 * by later outgoing messages.
 */
package com.ixranor.ui.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.ixranor.bean.AcceptTeachHelpMessageBean;
import com.ixranor.bean.AliChatBean;
import com.ixranor.bean.IPandAddressBean;
import com.ixranor.bean.ItemOne2OneStu3Bean;
import com.ixranor.bean.LoginStateBean;
import com.ixranor.bean.VideoPushStopBean;
import com.ixranor.global.DeskMate100Application;
import com.ixranor.ui.activity.home.One2One2TipsActivity;
import com.ixranor.ui.activity.home.VideoPushActivity;
import com.ixranor.ui.activity.home.WhiteboardliveActivity;
import com.ixranor.ui.activity.live.live_ali.One2OneStu3Activity;
import com.ixranor.ui.activity.person.ReplyReceivedActivity;
import com.ixranor.utils.CoachNotificationUtils;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.DialogUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.MyActivityManager;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.VIPUtils;
import com.ixranor.utils.Xutils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

public class One2OneService extends Service {
    /**
     * Notification id that OneInnerService passes to startForeground.
     */
    private static final int GRAY_SERVICE_ID = 1001;
    /**
     * Created and acquired once by acquireWakeLock; released and set back to null in onDestroy.
     */
    PowerManager.WakeLock wakeLock;
    /**
     * Last network type seen by mReceiver: -1 before any broadcast, 0 no usable network, 1 Wi-Fi,
     * 2 mobile, 3 any other type.
     */
    private int falg = -1;
    /**
     * Sender of the last invitation split on "@"; from[0] is the "to" of every reply. It stays
     * null until an invitation frame has been parsed.
     */
    private String[] from;
    /**
     * "user_per_id@nickname", built when connect_success arrives and sent as "from" in every
     * outgoing frame.
     */
    private String data;
    /**
     * Built from the most recent invitation frame; the accept, join_mic and logging messages read
     * its channel and questionId.
     */
    private ItemOne2OneStu3Bean itemOne2OneStu3Bean;
    /**
     * Set when the address cannot be parsed as a URI; the finally block in connectOne2OneService
     * clears it.
     */
    private boolean isException;
    /**
     * Current socket. Each connect replaces it without closing the old one, so the callbacks
     * compare themselves with this field to decide whether to schedule a reconnect.
     */
    public One2OneService.One2OneClient one2OneClient;
    private CountDownTimer timer;
    /**
     * Set to 0 when a beep should play and to 46 in onDestroy.
     */
    private int shouldPlayCount;
    /**
     * True when the current activity's ringer mode is normal at the time an invitation arrives.
     */
    private boolean shouldPlayBeep;

    public One2OneService() {
    }

    /**
     * Only the first call creates and acquires the lock; while the field is non-null later calls
     * do nothing. A partial lock keeps the CPU running with the screen off, and ON_AFTER_RELEASE
     * counts as user activity when it is released.
     */
    private void acquireWakeLock() {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The outer catch swallows any exception from the extras block, so the timer, connect and
        // wake lock steps below still run.
        try {
            String asd = intent.getStringExtra("asd");
            String qwe = intent.getStringExtra("qwe");
            ELogUtils.e("dddddd one2OneClientasd");
            // The "asd" extra sends a coach_no message to the last invitation's sender; nothing is
            // sent while there is no client.
            if (asd != null && one2OneClient != null) {
                Log.e("asd1111", "11");
                one2OneClient.send("{\"type\":\"message\",\"from\":\"" + this.data + "\",\"to\":\"" + from[0] + "\",\"messages\":[{\"coach_no\":\"no\"}]}");
            }
            // The "qwe" extra joins the invitation's channel group first, then sends accept_invite
            // with its question id to from[0], then reports the acceptance over HTTP. An exception
            // anywhere here is caught by the inner catch and ends only this block.
            if (qwe != null) {
                try {
                    if (one2OneClient != null) {
                        Log.e("qwe1111", "11");
                    }
                    one2OneClient.send("{\"type\":\"join_group\",\"from\":\"" + this.data + "\",\"group\":\"" + itemOne2OneStu3Bean.channel + "\"}");
                    one2OneClient.send("{\"type\":\"message\",\"from\":\"" + this.data + "\",\"to\":\"" + from[0] + "\",\"messages\":[{\"description\":\"log\",\"msg_type\":\"accept_invite\",\"value\":\"" + itemOne2OneStu3Bean.questionId + "\"}],\"client_type\":\"android\",\"group\":\"" + itemOne2OneStu3Bean.channel + "\"}");

                    getdebugid("accept_invite");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }

        // Cancelling the old timer on each start keeps a single countdown alive however often the
        // service is started.
        if (timer != null) {
            timer.cancel();
        }
        // 4 * 60 * 60 * 1000 = 14,400,000 ms, ticking once per second.
        timer = new CountDownTimer(4 * 60 * 60 * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division makes this true while 10,000 to 10,999 ms remain, so the two
                // events are posted about ten seconds before the four hours run out.
                if (millisUntilFinished / 1000 == 10) {
                    EventBus.getDefault().post(new MessageEvent("binding_complete", ""));
                    EventBus.getDefault().post(new MessageEvent("fristonechange", ""));
                }
            }

            @Override
            public void onFinish() {
            }
        }.start();

        ELogUtils.e("eeee onStartCommand");
        Boolean islanding = SPUtil.getBooleanData(this, "islanding", false);
        String scheme = SPUtil.getStringData(this, "scheme", "");
        String ip = SPUtil.getStringData(this, "ip", "");
        String port = SPUtil.getStringData(this, "port", "");
        if (islanding) {
            String address = scheme + "://" + ip + ":" + port;
            if (!TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port)) {
                ELogUtils.e("webSocket one2service address 存储：" + address);
                connectOne2OneService(address);
            } else {
                getIPAddress();//如果判断到没有获取到过滤地址，就进行一遍网络请求
            }
        }

        // START_REDELIVER_INTENT asks the system to recreate the service with the last intent if
        // its process is killed.
        acquireWakeLock();
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Builds an ordered fastjson object (the second constructor argument keeps insertion order)
     * describing the accepted invitation, and posts it as the "data" form field under filename
     * "global_debug". The response is ignored. It reads itemOne2OneStu3Bean and from[0], so it
     * throws when no invitation has been parsed and relies on its caller's catch.
     */
    private void getdebugid(String accept_invite) {
        String phone = SPUtil.getStringData(DeskMate100Application.getContext(), "phone", null);
        HashMap<String, String> params = new HashMap<>();
        com.alibaba.fastjson.JSONObject JsonMap = new com.alibaba.fastjson.JSONObject(16, true);
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("question_id", itemOne2OneStu3Bean.questionId);
        jsonObject.put("phone", phone);
        JSONArray MessageArr = new JSONArray();
        MessageArr.add(jsonObject);
        JsonMap.put("client_type", "android");
        JsonMap.put("version", CommonUtils.getVersion(this));
        JsonMap.put("from", data);
        JsonMap.put("to", from[0]);
        JsonMap.put("msg_type", accept_invite);
        JsonMap.put("accept_type", "push");
        JsonMap.put("messages", MessageArr);
        JsonMap.put("channel", itemOne2OneStu3Bean.channel);
        params.put("filename", "global_debug");
        params.put("data", JsonMap.toString());
        ELogUtils.d("questionId2" + JsonMap.toString());
        Xutils.getInstance().post("https://www.learning-app.example/api/log.php?", params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {

            }
        });
    }

    /**
     * Fetches the server address, caches its three parts for the next start and connects. When the
     * response does not parse into a bean nothing happens, and no retry is scheduled here.
     */
    private void getIPAddress() {
        Xutils.getInstance().get("https://www.learning-app.example/tztv/get_message_server.php", new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                IPandAddressBean bean = JsonUtil.parseJsonToBean(result, IPandAddressBean.class);
                if (bean != null) {
                    SPUtil.saveStringData(One2OneService.this, "scheme", bean.scheme);
                    SPUtil.saveStringData(One2OneService.this, "ip", bean.ip);
                    SPUtil.saveStringData(One2OneService.this, "port", bean.port);
                    String address = bean.scheme + "://" + bean.ip + ":" + bean.port;
                    connectOne2OneService(address);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order matters: mHandler is nulled before the client is closed, so the resulting
        // onClose finds no handler and schedules no reconnect.
        if (timer != null) {
            timer.cancel();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        // Pairs with the registration in onCreate.
        this.unregisterReceiver(mReceiver);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        shouldPlayCount = 46;
        if (one2OneClient != null) {
            one2OneClient.close();
            one2OneClient = null;
        }
        ELogUtils.e("eeeedddd onDestroy");
        // An empty "is_show" is the condition under which answered-question dialogs are shown by
        // mHandler.
        SPUtil.saveStringData(One2OneService.this, "is_show", "");
        stopSelf();
    }

    @Override
    public void onCreate() {
        // Registering here and unregistering in onDestroy keeps one receiver per service instance.
        super.onCreate();
        //实例化过滤条件
        IntentFilter intentFilter = new IntentFilter();
        //添加过滤的Action值
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //注册广播接收者
        this.registerReceiver(mReceiver, intentFilter);
        ELogUtils.e("webSocket one2service onCreate");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; One2OneServiceBinder is never returned by this method.
        return null;
    }

    /**
     * A null string is ignored. Without a client the service is started again so a connection can
     * be made, and this message is not sent.
     */
    public void sendMessage(String str) {
        if (str != null) {
            if (one2OneClient != null) {
                Log.e("sendMessage", str);
                one2OneClient.send(str);
            } else {
                startService(new Intent(this, One2OneService.class));
            }
        }
    }

    private void connectOne2OneService(String address) {
        // Both properties are set before the socket is created, so its address lookup prefers
        // IPv4.
        System.setProperty("java.net.preferIPv6Addresses", "false");
        System.setProperty("java.net.preferIPv4Stack", "true");

        // On a URI failure the finally block tries once more with the same address.
        try {
            one2OneClient = new One2OneService.One2OneClient(new URI(address));
        } catch (URISyntaxException e) {
            isException = true;
            e.printStackTrace();
        } finally {
            if (isException) {
                isException = false;
                try {
                    one2OneClient = new One2OneService.One2OneClient(new URI(address));
                } catch (Exception message) {
                    message.printStackTrace();
                }
            }
            // connect() runs the socket on its own thread, so the One2OneClient callbacks do not
            // arrive on the main thread.
            if (null != one2OneClient) {
                one2OneClient.connect();
            }
        }
    }

    /**
     * Returns the enclosing service to a bound caller.
     */
    public class One2OneServiceBinder extends Binder {// 声明一个子类继承Binder
        public One2OneService getService() {
            return One2OneService.this;
        }
    }

    /**
     * Socket callbacks only reply to pings and schedule work; all frame handling is posted to
     * mHandler.
     */
    public class One2OneClient extends WebSocketClient {
        public One2OneClient(URI serverUri) {
            super(serverUri);
        }

        public One2OneClient(URI serverUri, Draft draft) {
            super(serverUri, draft);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {

        }

        @Override
        public void onMessage(String message) {
            // A frame that is not JSON or has no string "type" throws here; the catch swallows it
            // and the frame is still forwarded below.
            try {
                JSONObject jsonObject = new JSONObject(message);
                String ping = (String) jsonObject.get("type");
                // Pings are answered at once with a pong and never reach the handler.
                if ("ping".equals(ping)) {
                    String pong = "{\"type\": \"pong\"}";
                    send(pong);
                    ELogUtils.d("ping");
                    return;
                } else {
                    ELogUtils.e("eeeedddd onMessage:" + message);
                }

            } catch (Exception e) {

            }
            // Copying the field to a local keeps a null from onDestroy from landing between the
            // check and the send.
            Handler handler = mHandler;
            if (handler != null) {
                // What 111 carries the raw frame text in obj.
                handler.obtainMessage(111, message).sendToTarget();
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            ELogUtils.e("eeeedddd onClose" + reason);
            // Only the current client schedules a reconnect 8000 ms later; a replaced client
            // closing is ignored.
            if (mHandler != null && this == one2OneClient) {
                mHandler.sendEmptyMessageDelayed(118, 8000);
            }

        }

        @Override
        public void onError(Exception ex) {
            ELogUtils.e("eeeedddd onError" + ex);
            // onClose and onError can both fire for one failure; the handler's removeMessages(118)
            // drops the second queued request.
            if (mHandler != null && this == one2OneClient) {
                mHandler.sendEmptyMessageDelayed(118, 8000);
            }
            ex.printStackTrace();
        }
    }

    /**
     * What 118 means reconnect; any other message is a frame whose text is in obj. Frames run
     * through separate stages in order: login after connect_success, stopCountTime,
     * answered-question notices, live commands, then invitations. A frame can match more than one
     * stage, and a return in an early stage skips all the later ones.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 118) {
                if (mHandler != null) {
                    // Clears duplicate reconnect requests still queued.
                    mHandler.removeMessages(118);
                }
                // From Android 8.0 background startService is restricted, so on those versions the
                // start command runs directly in this service instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    startService(new Intent(One2OneService.this, One2OneService.class));
                } else {
                    // This direct call has no extras, so it only restarts the timer, connects and
                    // takes the wake lock.
                    onStartCommand(new Intent(One2OneService.this, One2OneService.class), 0, 0);
                }
                return;
            }
            // Frames are dropped while "islanding" is false.
            Boolean aBoolean = SPUtil.getBooleanData(One2OneService.this, "islanding", false);
            if (!aBoolean) return;
            // Student id of the logged-in user; the dialogs and screens below only open when a
            // frame's student id equals it.
            String StudentID_LOGIN = SPUtil.getStringData(DeskMate100Application.getContext(), "user_per_id", "");//登录时的studentID
            ELogUtils.e("ffff11  " + (String) msg.obj);
            try {
                JSONObject jobj = new JSONObject((String) msg.obj);
                // On connect_success, data is built as, for example, "123@Amy" and a login frame
                // is sent with vip "1" or "0". It is sent only when user_per_id is non-empty.
                if ("connect_success".equals((String) jobj.get("description"))) {
                    String pingid = (String) jobj.get("data");
                    Boolean islanding = SPUtil.getBooleanData(One2OneService.this, "islanding", false);
                    String nickname = SPUtil.getStringData(One2OneService.this, "nickname", "请设置昵称");
                    String user_per_id = SPUtil.getStringData(One2OneService.this, "user_per_id", "");
                    data = user_per_id + "@" + nickname;//拼接为可以使用的数据格式 : "user_per_id@nickname
                    ELogUtils.e("ddddd  data" + data);
                    if (islanding && !TextUtils.isEmpty(user_per_id)) {
                        if (VIPUtils.isVIP(One2OneService.this)) {
                            ELogUtils.e("ddddd  111");
                            if (one2OneClient != null) {
                                one2OneClient.send("{\"type\":\"login\",\"from\":\"" + data + "\",\"status\":" + "{\"vip\":\"1\"}}");
                            }
                        } else {
                            ELogUtils.e("ddddd  2222");
                            if (one2OneClient != null) {
                                one2OneClient.send("{\"type\":\"login\",\"from\":\"" + data + "\",\"status\":" + "{\"vip\":\"0\"}}");
                            }
                        }
                    } else {
                        ELogUtils.e("ddddd  3333");
                    }
                }
            } catch (Exception e) {
            }

            VideoPushStopBean videoPushStopBean = JsonUtil.parseJsonToBean((String) msg.obj, VideoPushStopBean.class);
            // stopCountTime posts an event and closes the coach notification before any of the
            // checks below.
            if (null != videoPushStopBean && null != videoPushStopBean.commands && "stopCountTime".equals(videoPushStopBean.commands)) {
                ELogUtils.e("ffff  stopCountTime");
                EventBus.getDefault().post(new MessageEvent("stopCountTime", ""));//接收到消息
                CoachNotificationUtils.getInstance(One2OneService.this).closeNotification();
                if (!isActivityTop(WhiteboardliveActivity.class, DeskMate100Application.getContext())) {
                    // This return ends handling of the whole frame, including the later stages.
                    if (CommonUtils.isFastDoubleClick()) {
                        return;
                    }
                    String StudentID = videoPushStopBean.studentId;//接收到的学生id
                    if (null != StudentID && !StudentID.equals("") && null != StudentID_LOGIN && !StudentID_LOGIN.equals("") && StudentID.equals(StudentID_LOGIN)) {
                        Intent intent = new Intent(One2OneService.this, One2One2TipsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
            // The stages below need a "from" field, so a frame without one, including a live
            // command, stops here.
            AcceptTeachHelpMessageBean acceptTeachHelpMessageBean = JsonUtil.parseJsonToBean((String) msg.obj, AcceptTeachHelpMessageBean.class);
            if (acceptTeachHelpMessageBean == null) return;
            if (acceptTeachHelpMessageBean.from == null) return;



            if (!SPUtil.getBooleanData(One2OneService.this, "islanding", false)) return;
            try {
                // Parse errors, an empty messages list or null fields in this stage throw and are
                // caught, which only skips this stage.
                if (!isActivityTop(WhiteboardliveActivity.class, DeskMate100Application.getContext())) {
                    AcceptTeachHelpMessageBean.Messages messages1 = acceptTeachHelpMessageBean.messages.get(0);
                    //根据1v1提问列表
                    if ((!TextUtils.isEmpty(messages1.message_type) || messages1.messageType.equals("text"))
                            || (messages1.message_type.equals("video"))) {
                        String is_show = SPUtil.getStringData(One2OneService.this, "is_show", null);
                        EventBus.getDefault().post(new MessageEvent("finshNewLearnvideoActivity", ""));
                        ELogUtils.e("ddddd  is_show");
                        // Dialogs appear only while "is_show" is empty.
                        if (TextUtils.isEmpty(is_show)) {
                            String STUDENTID = null;
                            if (messages1.studentId != null) {
                                STUDENTID = messages1.studentId;
                            }
                            // student_id overrides studentId when both are present.
                            if (messages1.student_id != null) {
                                STUDENTID = messages1.student_id;
                            }
                            if (null != STUDENTID && !STUDENTID.equals("") && null != StudentID_LOGIN && !StudentID_LOGIN.equals("") && STUDENTID.equals(StudentID_LOGIN)) {
                                // A "video" answer shows its value text and opens the reply screen
                                // with ask_id; a "text" answer names the question title and opens
                                // it with questionId.
                                if (messages1.message_type != null && messages1.message_type.equals("video")) {
                                    // Returning here, and in the same check for text, also skips
                                    // the command and invitation stages for this frame.
                                    if (CommonUtils.isAppIsInBackground(One2OneService.this)) {
                                        Log.e("isAppIsInBackground", "1");
                                        return;
                                    }
                                    DialogUtils.showteacherquestiontwo(messages1.value, "查看", new DialogUtils.OnDialogThreeListener() {
                                        @Override
                                        public void onCancelClick() {//取消

                                        }

                                        @Override
                                        public void onConfirmClick() {//确定
                                            String name = SPUtil.getStringData(DeskMate100Application.getContext(), "username", null);
                                            Intent intent = new Intent(DeskMate100Application.getContext(), ReplyReceivedActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("id", messages1.ask_id);
                                            intent.putExtra("username", name);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onOther() {

                                        }
                                    });
                                } else if (messages1.messageType != null && messages1.messageType.equals("text")) {
                                    if (CommonUtils.isAppIsInBackground(One2OneService.this)) {
                                        Log.e("isAppIsInBackground", "1");
                                        return;
                                    }
                                    DialogUtils.showteacherquestiontwo("您的提问【" + messages1.questionTitle + "】已被老师解答", "查看", new DialogUtils.OnDialogThreeListener() {
                                        @Override
                                        public void onCancelClick() {

                                        }

                                        @Override
                                        public void onConfirmClick() {
                                            String name = SPUtil.getStringData(DeskMate100Application.getContext(), "username", null);
                                            Intent intent = new Intent(DeskMate100Application.getContext(), ReplyReceivedActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("id", messages1.questionId);
                                            intent.putExtra("username", name);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onOther() {

                                        }
                                    });
                                }
                            }
                        } else {
                            ELogUtils.e("ddddd  is_showto");
                        }
                    }
                }
            } catch (Exception message) {

            }

            // Only the "command" type is handled. startLiving shows a dialog whose buttons do
            // nothing; agreeMic sends a join_mic log for the current invitation's channel and
            // question id.
            AliChatBean aliChatBean = JsonUtil.parseJsonToBean((String) msg.obj, AliChatBean.class);
            if (aliChatBean != null) {
                switch (aliChatBean.type) {
                    case "command":
                        if ("startLiving".equals(aliChatBean.commands)) {
                            DialogUtils.showOne2OneDialogteacher("老师已经赶到,快进入直播间上课吧", new DialogUtils.OnDialogThreeListener() {
                                @Override
                                public void onCancelClick() {

                                }

                                @Override
                                public void onConfirmClick() {
                                }

                                @Override
                                public void onOther() {

                                }
                            });
                        } else if ("agreeMic".equals(aliChatBean.commands)) {
                            try {
                                one2OneClient.send("{\"type\":\"message\",\"from\":\"" + data + "\",\"to\":\"" + from[0] + "\",\"messages\":[{\"description\":\"log\",\"msg_type\":\"join_mic\",\"value\":\"" + itemOne2OneStu3Bean.questionId + "\"}],\"client_type\":\"android\",\"group\":\"" + itemOne2OneStu3Bean.channel + "\"}");
                                ELogUtils.d("questionId" + itemOne2OneStu3Bean.questionId);
                            } catch (Exception message) {

                            }
                        }
                        break;
                }
            }


            try {
                // Invitation stage. The sender is saved both in the field and in preferences
                // before any other check, so replies go to it even if the rest of the stage
                // returns early.
                from = acceptTeachHelpMessageBean.from.split("@");
                SPUtil.saveStringData(One2OneService.this, "from", from[0]);
                AcceptTeachHelpMessageBean.Messages messages = acceptTeachHelpMessageBean.messages.get(0);
                // "yes" in coach_Over means the session is over and nothing more is done.
                if ("yes".equals(messages.coach_Over)) {
                    return;
                }
                String questionId = messages.questionId;
                String teach_name_title = messages.teachNameTitle;
                // coach must contain "@"; the part after it becomes the teacher nickname.
                String[] splitCoach = messages.coach.split("@");
                String coachData = splitCoach[0];
                // Takes the five characters that end five before the end of the coach part, e.g.
                // "abcdefghijklmno" gives substring(5, 10) = "fghij". A part shorter than ten
                // characters throws, and the catch ends the stage.
                String idCoach = coachData.substring(coachData.length() - 10, splitCoach[0].length() - 5);
                // Replaced before the early returns below, so later accept and join_mic messages
                // refer to the newest invitation even when no screen is opened.
                itemOne2OneStu3Bean = new ItemOne2OneStu3Bean();
                itemOne2OneStu3Bean.id = idCoach;
                itemOne2OneStu3Bean.channel = messages.stream;
                itemOne2OneStu3Bean.star_name = splitCoach[1];
                itemOne2OneStu3Bean.subject = messages.subject;
                itemOne2OneStu3Bean.stage = messages.Class;
                itemOne2OneStu3Bean.questionId = messages.questionId;
                String StudentID = messages.studentId;
                // While One2OneStu3Activity.intoType is set, the invitation is recorded but not
                // shown.
                if (One2OneStu3Activity.intoType) return;
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                try {
                    if (MyActivityManager.getInstance().getCurrentActivity() != null) {
                        // Volume keys of the current activity are routed to the music stream.
                        MyActivityManager.getInstance().getCurrentActivity().setVolumeControlStream(
                                AudioManager.STREAM_MUSIC);
                        shouldPlayBeep = ((AudioManager) MyActivityManager.getInstance().getCurrentActivity().getSystemService(AUDIO_SERVICE)).getRingerMode() == AudioManager.RINGER_MODE_NORMAL;

                        if (shouldPlayBeep) {
                            shouldPlayCount = 0;
                        }
                    }
                } catch (Exception message) {
                    message.printStackTrace();
                }
                SPUtil.getStringData(One2OneService.this, "questionId", "");
                // An invitation without a question id opens nothing.
                if (questionId == null || questionId.equals("")) {
                    return;
                }

                EventBus.getDefault().post(new MessageEvent("finshNewLearnvideoActivity", ""));
                // The screen opens only after the login check: the parsed state is present,
                // loginstate is not "0", the frame's student id equals the logged-in one, and no
                // whiteboard live session is running.
                Xutils.getInstance().get("https://www.learning-app.example/space/api/login_check.php", new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String s) {
                        ELogUtils.e("dddd websocket message 222");

                        LoginStateBean loginStateBean = JsonUtil.parseJsonToBean(s, LoginStateBean.class);
                        if (loginStateBean == null) return;
                        if (loginStateBean.state == null) return;
                        String loginstate = String.valueOf(loginStateBean.state.loginstate);
                        if ("0".equals(loginstate)) return;
                        if (StudentID == null || StudentID.equals("")) return;
                        if (StudentID_LOGIN == null || StudentID_LOGIN.equals("")) return;
                        if (!StudentID.equals(StudentID_LOGIN)) return;
                        CommonUtils.closeVibrateTime(false);
                        if (WhiteboardliveActivity.intoType && WhiteboardliveActivity.isLiving) {
                            return;
                        }
                        Intent intent = new Intent(One2OneService.this, VideoPushActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("title", "websocket");
                        // itemOne2OneStu3Bean is read when the response arrives, so a newer
                        // invitation parsed in the meantime supplies the channel, room id and
                        // teacher nickname.
                        intent.putExtra("channel", itemOne2OneStu3Bean.channel);
                        intent.putExtra("question_id", questionId);
                        intent.putExtra("question_type", messages.status);
                        //加入直播间
                        intent.putExtra("room_id", itemOne2OneStu3Bean.id);
                        intent.putExtra("teacher_id", "");
                        intent.putExtra("teacher_nick", itemOne2OneStu3Bean.star_name);
                        startActivity(intent);
                    }
                });

            } catch (Exception e) {
                ELogUtils.d("acceptTeachHelpMessageExp1");
            }
        }
    };


    // 监听网络改变的广播接收者
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Changing from one network type to another restarts the service. For example, Wi-Fi
            // (1) to mobile gives 1 != 2, so it starts, then records 2. The first broadcast, while
            // the value is -1, only records the type.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // 获取系统中的服务
                // 包含网络的信息
                ConnectivityManager cm = (ConnectivityManager) One2OneService.this
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                // 获取活跃的活跃状态信息,举个例子,打开一个应用,我们使用的是无线,此时打开流量,这个时候就是不可用了,没有激活流量的线路
                NetworkInfo info = cm.getActiveNetworkInfo();
                // Coming back from 0 to any type also counts as a change and restarts the service.
                if (info != null && info.isAvailable()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (falg != -1 && falg != 1) {
                            Intent one2OneService = new Intent(One2OneService.this, One2OneService.class);
                            startService(one2OneService);
                        }
                        falg = 1;
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        if (falg != -1 && falg != 2) {
                            Intent one2OneService = new Intent(One2OneService.this, One2OneService.class);
                            startService(one2OneService);
                        }
                        falg = 2;
                    } else {
                        if (falg != -1 && falg != 3) {
                            Intent one2OneService = new Intent(One2OneService.this, One2OneService.class);
                            startService(one2OneService);
                        }
                        falg = 3;
                    }
                } else {
                    ELogUtils.e("eeeee 不可用");
                    // Closing the client triggers its onClose, which also schedules a reconnect
                    // 8000 ms later while mHandler exists.
                    falg = 0;
                    if (one2OneClient != null)
                        one2OneClient.close();
                }
            }
        }
    };

    /**
     * Compares the fully qualified class name of the top task's top activity with cls; returns
     * false when no task is listed.
     */
    private boolean isActivityTop(Class<?> cls, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the top task's top activity. Since Android 5.0, getRunningTasks returns
        // only the caller's own tasks, none while the app has no task.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks.isEmpty()) {
            return false;
        }
        ComponentName cn = tasks.get(0).topActivity;
        String cName = cn.getClassName();
        return cName.equals(cls.getName());
    }

    /**
     * Enters the foreground with id 1001 and an empty Notification, then removes the notification
     * and stops itself within the same start command.
     */
    public static class OneInnerService extends Service {
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(GRAY_SERVICE_ID, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

}
