/*
 * Runs a learning home screen whose entries open search, text, voice or video question screens, a
 * usage guide page, the question history, a camera screen gated by runtime permissions, or a free
 * trial screen. Before the text, voice and video screens it may first show an overlay or
 * notification prompt, and flags kept through SPUtil decide whether each prompt appears. Each
 * onResume sends two requests: one toggles three free badges, the other reads the user's latest
 * question and, when that question is running, starts CounterService and a receiver that keep the
 * elapsed-time label in rel_content current. A voice or video screen returning result 1002 swaps
 * in LearnAskFragment.
 */
package com.ixranor.ui.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.FreeBean;
import com.ixranor.bean.NewvideoAskResultBean;
import com.ixranor.mode.PermissionModel;
import com.ixranor.ui.activity.learn.FreeExperienceActivity;
import com.ixranor.ui.activity.learn.LearnQuestionActivity;
import com.ixranor.ui.activity.learn.NewLearnTextActivity;
import com.ixranor.ui.activity.learn.NewLearnvideoActivity;
import com.ixranor.ui.activity.live.live_ali.NewOne2OneADActivity;
import com.ixranor.ui.activity.person.NewLearnSerachActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.BaseFragment;
import com.ixranor.ui.fragment.learn.CameraActivity;
import com.ixranor.ui.fragment.learn.LearnAskFragment;
import com.ixranor.ui.service.CounterService;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.DateUtil;
import com.ixranor.utils.DialogUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.NotificationsUtils;
import com.ixranor.utils.PermissionHelper;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.ViewUtils;
import com.ixranor.utils.Xutils;
import com.ixranor.widget.MyDragView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LearnFragment1 extends BaseFragment implements View.OnClickListener {

    private View view;
    /**
     * Each view field below is looked up in initView, which runs on every onCreateView, so the
     * fields always point into the cached view.
     */
    private LinearLayout et_learn_search;//搜索
    private RelativeLayout ll_learn_text, ll_learn_voice, ll_learn_video; //发送图文，语音，视频
    private LinearLayout ll_question_record, ll_learn_say, ll_learn_phone, ll_learn_love;//提问记录 使用说明 老师手机 免费体验
    private MyDragView rel_content;
    /**
     * state holds the latest question's status as text and is written only by the second reply in
     * getfree, so it is null until that reply arrives.
     */
    private String username, state;
    private TextView bt_endtime;
    /**
     * Milliseconds between now and the question's start time, computed in getfree; updateUI adds
     * each counter tick to it.
     */
    private long diffTime;
    /**
     * Kept so that stoptime stops the same CounterService that getfree started.
     */
    private Intent intentCounter;

    private ImageView iv_title_return;//返回

    /**
     * Elapsed seconds shown by timeRunable when non-zero; seeded from the start-time difference in
     * getfree and reset to 0 by the close event or a finished question.
     */
    public int timenum = 0;
    /**
     * Milliseconds counted up by timeRunable, used only while timenum is 0.
     */
    private int currentSecond = 0;
    /**
     * While false, timeRunable posts itself again one second after each run.
     */
    private boolean isPause = false;

    //获取拍照或者图片路径
    private String filePath;

    private ImageView img_free, img_freevideo, img_freeaudio;


    private PermissionHelper mPermissionHelper;

    /**
     * Each entry carries a display name, a platform permission, an explanation text and its own
     * request code (102, 107, 103); the whole array goes to PermissionHelper on the teacher-phone
     * tap.
     */
    private PermissionModel mPermissionModels[] = {
            new PermissionModel("存储空间", Manifest.permission.WRITE_EXTERNAL_STORAGE, "我们需要您允许我们读写你的存储卡，以方便我们临时保存一些数据", 102),
            new PermissionModel("存储空间", Manifest.permission.READ_EXTERNAL_STORAGE, "我们需要您允许我们读写你的存储卡，以方便我们临时保存一些数据", 107),
            new PermissionModel("拍照", Manifest.permission.CAMERA, "我们需要您允许开启摄像头，以方便我们临时保存一些数据", 103)
    };

    /**
     * The Bundle is attached empty; nothing is read from the arguments here.
     */
    public static LearnFragment1 newInstance() {
        LearnFragment1 fragment = new LearnFragment1();
        Bundle arguments = new Bundle();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached. On re-creation the old view is detached from its previous
        // parent first, because Android refuses to add a view that already has a parent to the new
        // container.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_learn3, container, false);
        } else {
            ViewUtils.rmViewParent(view);
        }
        // Read on every view creation and later sent as user_name in getfree; it is null when
        // nothing was stored.
        username = SPUtil.getStringData(activity, "username", null);
        initView();
        initData();
        return view;
    }

    private void initView() {
        rel_content = view.findViewById(R.id.rel_content);
        et_learn_search = view.findViewById(R.id.ll_learn_seach);
        et_learn_search.setOnClickListener(this);
        ll_learn_text = view.findViewById(R.id.ll_learn_text);
        ll_learn_voice = view.findViewById(R.id.ll_learn_voice);
        ll_learn_video = view.findViewById(R.id.ll_learn_video);
        ll_question_record = view.findViewById(R.id.ll_question_record);
        ll_learn_say = view.findViewById(R.id.ll_learn_say);
        ll_learn_phone = view.findViewById(R.id.ll_learn_phone);
        ll_learn_love = view.findViewById(R.id.ll_learn_love);
        img_free = view.findViewById(R.id.img_free);
        img_freeaudio = view.findViewById(R.id.img_freeaudio);
        img_freevideo = view.findViewById(R.id.img_freevideo);
        bt_endtime = view.findViewById(R.id.bt_endtime);
        iv_title_return = view.findViewById(R.id.iv_title_return);
    }

    private void initData() {
        ll_learn_text.setOnClickListener(this);
        ll_learn_voice.setOnClickListener(this);
        ll_learn_video.setOnClickListener(this);
        ll_question_record.setOnClickListener(this);
        ll_learn_say.setOnClickListener(this);
        ll_learn_phone.setOnClickListener(this);
        ll_learn_love.setOnClickListener(this);
        bt_endtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "1" opens the text screen. "2" opens the video screen with the video title. Any
                // other status opens the same screen with the voice title but still passes state
                // "2". Only the video paths use request 1001, so only they can report back to
                // onActivityResult.
                if (state.equals("1")) {
                    Intent intent = new Intent(activity, NewLearnTextActivity.class);
                    intent.putExtra("state", state);
                    startActivity(intent);
                } else if (state.equals("2")) {
                    Intent intent = new Intent(activity, NewLearnvideoActivity.class);
                    intent.putExtra("title", "视频辅导");
                    intent.putExtra("state", state);
                    startActivityForResult(intent, 1001);
                } else {
                    Intent intent = new Intent(activity, NewLearnvideoActivity.class);
                    intent.putExtra("title", "语音辅导");
                    intent.putExtra("state", "2");
                    startActivityForResult(intent, 1001);
                }


            }
        });


        //返回键
        iv_title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back does not close anything itself; it posts learnFinish and whichever
                // subscriber handles that tag decides what to close.
                EventBus.getDefault().post(new MessageEvent("learnFinish", ""));
            }
        });


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1001 with result 1002 continues to the ask screen. Returns from the overlay
        // settings (4444) or from code 101 are not acted on here.
        if (requestCode == 1001 && resultCode == 1002) {
            inputLearnQuestion(1);
        }
    }

    private static final int REQUEST_OVERLAY = 4444;

    /**
     * Despite its name this requests nothing. It returns true only when the overlay permission is
     * still missing: on API 23 and above it negates canDrawOverlays, and below 23 it returns
     * false.
     */
    private boolean requestOverlayPermission() {
        // 对于Android 6.0及以上版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查是否已有权限
            return !Settings.canDrawOverlays(activity);
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_learn_seach) {//搜索问题
            startActivity(new Intent(activity, NewLearnSerachActivity.class));
        } else if (id == R.id.ll_learn_text) {//发送图文
            // The text, voice and video entries share one gate. The overlay prompt comes first,
            // when the permission is missing and isFirstFloating is true (false if unset).
            // Otherwise the notification prompt shows, when notifications are off and
            // isFirstNotice is still true (true if unset). Otherwise the screen opens directly.
            if (requestOverlayPermission() && SPUtil.getBooleanData(activity, "isFirstFloating", false)) {
                DialogUtils.showAllDialog(activity, "提示", "您还未开启悬浮窗权限，请开启以方便您的使用", "去开启", "取消", new DialogUtils.OnDialogListener() {
                    @Override
                    public void onConfirmClick(String inputString) {
                        // 引导用户去设置页面开启悬浮窗权限
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName()));
                        // The system overlay settings page is opened for this package only; its
                        // result comes back with code 4444.
                        startActivityForResult(intent, REQUEST_OVERLAY);
                    }

                    @Override
                    public void onCancelClick(String inputString) {
                        // 取消操作
                        SPUtil.saveBooleanData(activity, "isFirstFloating", false);
                    }
                });
            } else if (!NotificationsUtils.isNotificationEnabled2(activity) && SPUtil.getBooleanData(activity, "isFirstNotice", true)) {
                DialogUtils.showTongzhiDialog(activity, "开启允许通知权限,第一时间接收老师的邀请通知", new DialogUtils.OnDialogListener() {
                    @Override
                    public void onConfirmClick(String inputString) {
                        // Confirm hands off to CommonUtils.settingApplication with code 101 and
                        // does not open the text screen, so the user must tap the entry again
                        // afterwards.
                        CommonUtils.settingApplication(activity, 101);
                    }

                    @Override
                    public void onCancelClick(String inputString) {
                        // Clearing the flag keeps this prompt from appearing on later taps. Cancel
                        // still goes on to the text screen, which then starts without a state
                        // extra.
                        SPUtil.saveBooleanData(activity, "isFirstNotice", false);
                        Intent intent = new Intent(activity, NewLearnTextActivity.class);
                        startActivity(intent);
                    }


                });
            } else {
                startActivity(new Intent(activity, NewLearnTextActivity.class));
            }

        } else if (id == R.id.ll_learn_voice) {//发送语音
            if (requestOverlayPermission() && SPUtil.getBooleanData(activity, "isFirstFloating", false)) {
                DialogUtils.showAllDialog(activity, "提示", "您还未开启悬浮窗权限，请开启以方便您的使用", "去开启", "取消", new DialogUtils.OnDialogListener() {
                    @Override
                    public void onConfirmClick(String inputString) {
                        // 引导用户去设置页面开启悬浮窗权限
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName()));
                        startActivityForResult(intent, REQUEST_OVERLAY);
                    }

                    @Override
                    public void onCancelClick(String inputString) {
                        // 取消操作
                        SPUtil.saveBooleanData(activity, "isFirstFloating", false);
                    }
                });
            } else if (!NotificationsUtils.isNotificationEnabled2(activity) && SPUtil.getBooleanData(activity, "isFirstNotice", true)) {
                DialogUtils.showTongzhiDialog(activity, "开启允许通知权限,第一时间接收老师的邀请通知", new DialogUtils.OnDialogListener() {
                    @Override
                    public void onConfirmClick(String inputString) {
                        CommonUtils.settingApplication(activity, 101);
                    }

                    @Override
                    public void onCancelClick(String inputString) {
                        // Cancel still goes on to voice tutoring with request 1001, so a 1002
                        // result can lead to the ask screen.
                        SPUtil.saveBooleanData(activity, "isFirstNotice", false);
                        Intent intent = new Intent(activity, NewLearnvideoActivity.class);
                        intent.putExtra("title", "语音辅导");
                        startActivityForResult(intent, 1001);
                    }

                });
            } else {
                Intent intent = new Intent(activity, NewLearnvideoActivity.class);
                intent.putExtra("title", "语音辅导");
                startActivityForResult(intent, 1001);
            }

        } else if (id == R.id.ll_learn_video) {//发送视频
            if (requestOverlayPermission() && SPUtil.getBooleanData(activity, "isFirstFloating", false)) {
                DialogUtils.showAllDialog(activity, "提示", "您还未开启悬浮窗权限，请开启以方便您的使用", "去开启", "取消", new DialogUtils.OnDialogListener() {
                    @Override
                    public void onConfirmClick(String inputString) {
                        // 引导用户去设置页面开启悬浮窗权限
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName()));
                        startActivityForResult(intent, REQUEST_OVERLAY);
                    }

                    @Override
                    public void onCancelClick(String inputString) {
                        // 取消操作
                        SPUtil.saveBooleanData(activity, "isFirstFloating", false);
                    }
                });
            } else if (!NotificationsUtils.isNotificationEnabled2(activity) && SPUtil.getBooleanData(activity, "isFirstNotice", true)) {
                DialogUtils.showTongzhiDialog(activity, "开启允许通知权限,第一时间接收老师的邀请通知", new DialogUtils.OnDialogListener() {
                    @Override
                    public void onConfirmClick(String inputString) {
                        CommonUtils.settingApplication(activity, 101);
                    }

                    @Override
                    public void onCancelClick(String inputString) {
                        // Same cancel path as voice, but with the video title.
                        SPUtil.saveBooleanData(activity, "isFirstNotice", false);
                        Intent intent = new Intent(activity, NewLearnvideoActivity.class);
                        intent.putExtra("title", "视频辅导");
                        startActivityForResult(intent, 1001);
                    }

                });
            } else {
                Intent intent = new Intent(activity, NewLearnvideoActivity.class);
                intent.putExtra("title", "视频辅导");
                startActivityForResult(intent, 1001);
            }
        } else if (id == R.id.ll_learn_say) {//使用说明
            initVAudioExplain("使用说明");
        } else if (id == R.id.ll_question_record) {//提问记录
            // When the islanding flag is false or absent, the history screen is replaced by the
            // login screen, opened with an empty argument.
            if (!SPUtil.getBooleanData(activity, "islanding", false)) {
                LoginActivity.openActivity(activity, "");
            } else startActivity(new Intent(activity, LearnQuestionActivity.class));

        } else if (id == R.id.ll_learn_phone) {//老师的手机
            // A new helper is built on every tap, and its listener is set before either branch. If
            // everything is already granted, the camera opens at once. Otherwise applyPermissions
            // runs and the listener's callback opens the camera.
            mPermissionHelper = new PermissionHelper(activity, mPermissionModels);
            mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
                @Override
                public void onAfterApplyAllPermission() {
                    Intent intent = new Intent(activity, CameraActivity.class);
                    startActivity(intent);


                }
            });
            if (mPermissionHelper.isAllRequestedPermissionGranted()) {
                startActivity(new Intent(activity, CameraActivity.class));
            } else {
                mPermissionHelper.applyPermissions();
            }

        } else if (id == R.id.ll_learn_love) {//免费体验
            startActivity(new Intent(activity, FreeExperienceActivity.class));
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Both requests are re-sent on every resume, so the badges and timer state refresh after
        // the user returns from another screen.
        getfree();
        // The panel is hidden synchronously here. The asynchronous reply in getfree can show it
        // again later.
        if (!SPUtil.getBooleanData(activity, "islanding", false))
            rel_content.setVisibility(View.GONE);

    }

    @Override
    public void onDestroy() {
        // Unregistering happens before super.onDestroy, while activity is still usable for
        // unregisterReceiver.
        unregisterCounterReceiver();
        super.onDestroy();
    }


    //获取免费体验的数据
    private void getfree() {

        // First reply: each of the text, video and audio fields must equal "true" exactly for its
        // badge to show, and any other string hides it. A null bean or null data leaves all three
        // badges unchanged.
        Xutils.getInstance().get("https://ask.learning-service.example/api/ask_index.php?get_type=show_user_first", new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                ELogUtils.d("APPINDEX=" + result);
                FreeBean bean = JsonUtil.parseJsonToBean(result, FreeBean.class);
                if (bean != null) {
                    if (bean.getData() != null) {
                        if (bean.getData().getText().equals("true")) {
                            img_free.setVisibility(View.VISIBLE);
                        } else img_free.setVisibility(View.GONE);

                        if (bean.getData().getVideo().equals("true")) {
                            img_freevideo.setVisibility(View.VISIBLE);
                        } else img_freevideo.setVisibility(View.GONE);

                        if (bean.getData().audio.equals("true")) {
                            img_freeaudio.setVisibility(View.VISIBLE);
                        } else img_freeaudio.setVisibility(View.GONE);
                    }

                }
            }
        });

        // The second request sends the stored username, the query type and the client version as
        // GET parameters.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "get_user_last_question");
        map.put("user_name", username);
        map.put("client_version", "new");
        Xutils.getInstance().get("https://ask.learning-service.example/api/user_question.php", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                ELogUtils.e("dddddd 提问检测" + result);
                NewvideoAskResultBean bean = JsonUtil.parseJsonToBean(result, NewvideoAskResultBean.class);
                if (bean != null) {
                    if (bean.getData() != null) {
                        // The status is stored as text so that the bt_endtime click can compare it
                        // with "1" and "2".
                        state = bean.getData().getStatus() + "";
                        // A non-empty invite takes this branch. The timer runs only when total is
                        // "1" and invite is "false"; any other combination clears hanlderlook and
                        // hides the panel.
                        if (!TextUtils.isEmpty(bean.getData().invite)) {
                            if (bean.getTotal().equals("1") && bean.getData().invite.equals("false")) {
                                // Current milliseconds are turned into a string and cut to the
                                // first 10 digits to get whole seconds, e.g. 1234567890123 becomes
                                // "1234567890". This holds while the millisecond count has 13
                                // digits.
                                String curTime = System.currentTimeMillis() + "";
                                curTime = curTime.substring(0, 10);
                                String star = CommonUtils.getDatePoor(curTime, bean.getData().getStart_time());
                                // timenum is seeded only when it is still 0, so a count already
                                // running from an earlier resume is kept. A negative difference is
                                // clamped to 0, which switches timeRunable to currentSecond.
                                if (timenum == 0)
                                    timenum = Integer.parseInt(star);
                                if (timenum < 0)
                                    timenum = 0;
                                // For example, now 1000 s and start 940 s give 60000 ms, which
                                // updateUI uses as the base for each tick.
                                diffTime = Long.parseLong(curTime) * 1000L - (bean.getData().getStart_time()) * 1000L;
                                CounterService.startTime = 1;
                                Log.e("倒计时时间：", timenum + "");
                                // Order matters here. The previous service is stopped before a new
                                // one starts, and the old receiver registration is removed before
                                // registering again, so at most one registration exists and the
                                // flag matches it.
                                stoptime();
                                intentCounter = new Intent(activity, CounterService.class);
                                activity.startService(intentCounter);
                                unregisterCounterReceiver();
                                activity.registerReceiver(broadcastReceiver, new IntentFilter(
                                        "com.ixranor.android.ixranor.CounterTime"));
                                receiverRegistered = true;
                                rel_content.setVisibility(View.VISIBLE);
                                if (!bt_endtime.getText().equals("用时：00:00")) {
                                    rel_content.setVisibility(View.VISIBLE);
                                }
                            } else {
                                hanlderlook = "";
                                rel_content.setVisibility(View.GONE);
                            }

                        } else {
                            // With no invite, only status 1 runs the timer. Unlike the invite
                            // branch, it always recomputes timenum and does not clamp a negative
                            // value.
                            if (bean.getData().getStatus() == 1) {
                                String curTime = System.currentTimeMillis() + "";
                                curTime = curTime.substring(0, 10);
                                String star = CommonUtils.getDatePoor(curTime, bean.getData().getStart_time());
                                timenum = Integer.parseInt(star);
                                Log.e("倒计时时间：", timenum + "");
                                CounterService.startTime = 1;
                                diffTime = Long.parseLong(curTime) * 1000L - (bean.getData().getStart_time()) * 1000L;
                                stoptime();
                                intentCounter = new Intent(activity, CounterService.class);
                                activity.startService(intentCounter);
                                unregisterCounterReceiver();
                                activity.registerReceiver(broadcastReceiver, new IntentFilter(
                                        "com.ixranor.android.ixranor.CounterTime"));
                                receiverRegistered = true;
                                rel_content.setVisibility(View.VISIBLE);
                                if (!bt_endtime.getText().equals("用时：00:00")) {
                                    rel_content.setVisibility(View.VISIBLE);
                                }
                            } else if (bean.getData().getStatus() == 100001) {
                                // Status 100001 shows the offline dialog. Its positive button
                                // opens the login screen and its negative button does nothing.
                                MyDialogUtils.onShowDialogFalse(activity, "您已下线，请重新登录！", new MyDialogUtils.OnDialogClickListener() {
                                    @Override
                                    public void setPositiveButton() {
                                        Intent intent = new Intent(activity, LoginActivity.class);
                                        activity.startActivity(intent);
                                    }

                                    @Override
                                    public void setNegativeButton() {

                                    }
                                });
                            } else {
                                // Any other status resets both counters and hides the panel. The
                                // service and receiver are left as they are.
                                timenum = 0;
                                currentSecond = 0;
                                hanlderlook = "";
                                rel_content.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Set to "look" by each timeRunable run and cleared to "" whenever the timer is reset.
     */
    private String hanlderlook;

    /**
     * Created with the looper of the thread that constructs the fragment, so timeRunable runs on
     * that thread and can touch the label.
     */
    private Handler mhandle = new Handler();
    //计时器

    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            hanlderlook = "look";
            if (timenum != 0) {
                timenum++;
                String time = DateUtil.getFormatHMS(timenum * 1000);
                bt_endtime.setText("用时：" + time);
            } else {
                currentSecond = currentSecond + 1000;
                String time = DateUtil.getFormatHMS(currentSecond);
                bt_endtime.setText("用时：" + time);
            }

            Log.e("timeunm", timenum + "");
            Log.e("currentSecond", currentSecond + "");
            if (!bt_endtime.getText().equals("用时：00:00")) {
                rel_content.setVisibility(View.VISIBLE);
            }
            if (!isPause)
                mhandle.postDelayed(this, 1000);
        }
    };

    /**
     * Every counter broadcast is forwarded to updateUI on the receiving thread.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateUI(intent);
        }
    };

    /**
     * True only between the registerReceiver calls in getfree and the next
     * unregisterCounterReceiver.
     */
    private boolean receiverRegistered;

    /**
     * The flag check matters because Android throws IllegalArgumentException when asked to
     * unregister a receiver that is not registered. That can happen on onDestroy before any timer
     * started.
     */
    private void unregisterCounterReceiver() {
        if (receiverRegistered) {
            activity.unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
    }

    //获取视频辅导说明
    private void initVAudioExplain(String exp) {
        // exp becomes the title of the opened page, and the content passed to
        // NewOne2OneADActivity.loadUrl is the reply's data.scalar string.
        Xutils.getInstance().get("https://ask.learning-service.example/api/ask_index.php?get_type=description&type=video", new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Any parse failure is logged, and a malformed reply opens nothing.
                try {
                    JSONObject json = new JSONObject(result);
                    String shuoming = json.getJSONObject("data").getString("scalar");
                    NewOne2OneADActivity.loadUrl(activity, exp, shuoming);
                } catch (Exception e) {
                    Log.e("LearnFragment1", "usage guide reply unreadable", e);
                }
            }
        });
    }

    //结果返回 跳转至结果页面
    private void inputLearnQuestion(int isCamera) {

        // Called with 1 from onActivityResult. filePath and that flag are passed as arguments. The
        // new fragment replaces the content of fl_main_container and is added to the back stack,
        // so back returns to this screen.
        LearnAskFragment learnAskFragment = new LearnAskFragment();
        Bundle bundle = new Bundle();
        bundle.putString("path", filePath);
        bundle.putInt("isCamera", isCamera);
        learnAskFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(R.id.fl_main_container, learnAskFragment).addToBackStack("tag").commit();

    }

    @Override
    public void useEventBus(MessageEvent event) {
        super.useEventBus(event);
        // finshNewLearnvideoActivity only hides the panel, and the counters keep their values.
        if ("finshNewLearnvideoActivity".equals(event.tag)) {
            rel_content.setVisibility(View.GONE);
        }
        // closttiomepop resets both counters, removes any pending timeRunable and hides the panel.
        // It does not stop CounterService or unregister the receiver.
        if ("closttiomepop".equals(event.tag)) {
            timenum = 0;
            currentSecond = 0;
            hanlderlook = "";
            mhandle.removeCallbacks(timeRunable);
            rel_content.setVisibility(View.GONE);
        }
    }

    //更新计时器
    private void updateUI(Intent intent) {
        // time is the service's tick count in seconds and defaults to 0. For example, diffTime
        // 60000 and time 5 give 65000 ms, which is formatted into the label.
        int time = intent.getIntExtra("time", 0);

        if (timenum < 0)
            timenum = 0;
        String qtime = DateUtil.getFormatHMS(diffTime + time * 1000);
        bt_endtime.setText("用时：" + qtime);
    }


    //停止计时器
    public void stoptime() {
        // intentCounter is null until getfree first starts the service, so stoptime does nothing
        // before that.
        if (intentCounter != null)
            activity.stopService(intentCounter);
    }
}
