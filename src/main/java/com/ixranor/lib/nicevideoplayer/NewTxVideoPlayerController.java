/*
 * Drives the on-screen controls of a video player view: it inflates the controller layout, sends
 * every click and seek-bar release to the attached mNiceVideoPlayer, and redraws its panels when
 * the base controller reports play-state or play-mode changes. Shared state ties these paths
 * together: the clarity list, a seven-second auto-hide timer, the speed popup, and flags stored
 * through SPUtil such as "newdouble" and "islanding". Because of that shared state, a speed picked
 * in the popup is applied again after a clarity switch. EventBus messages arrive in useEventBus
 * and are posted on back and exit actions, and while the casting overlay ll_tou_screen is visible
 * most controls return early. A battery receiver is registered on attach in full screen or in mode
 * 11, and removed in modes 10 and 12 or on detach, with a flag keeping each register and
 * unregister paired.
 */
package com.ixranor.lib.nicevideoplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.adapter.DoubleAdapter;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.Solve7PopupWindow;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.GlobalDialogActivity;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.MessageEventCourse;
import com.ixranor.utils.NetWorkUtils;
import com.ixranor.utils.SPUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 播放器控制器
 */
public class NewTxVideoPlayerController extends NiceVideoPlayerController
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, ChangeClarityDialog.OnClarityChangedListener {

    /**
     * Context given to the constructor; used for inflating, SPUtil reads and writes, starting
     * activities and registering the battery receiver.
     */
    private Context mContext;
    private ImageView tp_back;
    private ImageView img_share;
    private ImageView img_touping;
    private TextView tv_device_name;
    private TextView tv_exit_screen;
    private ImageView mBack;
    private TextView mTitle;
    private ImageView mBattery;
    private TextView mTime;
    private ImageView mImage;
    private ImageView mCenterStart;
    private LinearLayout mTop;
    private LinearLayout mBottom;
    private ImageView mRestartPause;
    private TextView mPosition;
    private TextView mDuration;
    private TextView mLength;
    private SeekBar mSeek;
    private ImageView mFullScreen;
    private LinearLayout mLoading;
    private TextView mLoadText;
    private LinearLayout mChangePositon;
    private TextView mChangePositionCurrent;
    private ProgressBar mChangePositionProgress;
    private LinearLayout mChangeBrightness;
    private ProgressBar mChangeBrightnessProgress;
    private LinearLayout mChangeVolume;
    private ProgressBar mChangeVolumeProgress;
    private LinearLayout mError;
    private TextView mRetry;
    private LinearLayout mCompleted;
    private TextView mReplay;
    private TextView tv_change_device;
    private TextView tv_select_clarity;
    /**
     * Casting overlay; its visibility is the gate tested at the top of most onClick branches, and
     * the "throwing_screen" event makes it visible.
     */
    private RelativeLayout ll_tou_screen;


    private OrientationEventListener mOrientationListener;

    /**
     * Tracks whether the top and bottom bars are shown; only setTopBottomVisible and reset write
     * it, so bars shown or hidden directly with setVisibility, as in onPlayStateChanged, do not
     * change it, yet a tap on the view toggles from it.
     */
    private boolean topBottomVisible;
    /**
     * One timer, created lazily by startDismissTopBottomTimer and reused for every later restart.
     */
    private CountDownTimer mDismissTopBottomCountDownTimer;

    /**
     * Null until setClarity stores a list, which is why several branches test it before reading.
     */
    private List<Clarity> clarities;
    private int defaultClarityIndex;//默认清晰度的索引
    private ChangeClarityDialog mClarityDialog;
    /**
     * True between a registerReceiver call and its matching unregisterReceiver; every register and
     * unregister site checks and flips it.
     */
    private boolean hasRegisterBatteryReceiver;
    /**
     * Speed popup; each dismiss path sets it back to null, so the next tap on tv_double builds a
     * new one.
     */
    private Solve7PopupWindow popupgrade;
    private TextView mClarity;
    private TextView tv_double;
    private TextView tv_link_network;
    private DoubleAdapter adapter1;

    /**
     * Receives share taps and is called without a null check, so the constructor needs a non-null
     * callback.
     */
    private MyInterface1 mCallback;

    /**
     * Last chosen rate, written by the speed grid handler and used only for the toast text; grid
     * positions 0 to 4 give 0.5, 1.0, 1.25, 1.5 and 2.0, in the same order as the listdouble
     * labels.
     */
    private double speed;

    //选择倍速播放
    private String[] listdouble = new String[]{"0.5X", "1.0X", "1.25X", "1.5X", "2.0X"};


    /**
     * Registers with EventBus at once; init() then stores 1 under "newdouble", the position of
     * "1.0X", so a new controller starts at normal speed.
     */
    public NewTxVideoPlayerController(Context context, MyInterface1 callback) {
        super(context);
        this.mContext = context;
        this.mCallback = callback;
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws if one subscriber registers twice, so the check matters: the constructor
        // has already registered, and this only restores the subscription after a detach removed
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // When attached while already in full screen, the battery receiver is registered unless
        // the flag shows it already is.
        if (mNiceVideoPlayer != null && mNiceVideoPlayer.isFullScreen() && !hasRegisterBatteryReceiver) {
            mContext.registerReceiver(mBatterReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            hasRegisterBatteryReceiver = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Undoes the EventBus registration and, if the flag is set, the battery receiver, so
        // neither keeps referring to a detached view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (hasRegisterBatteryReceiver) {
            mContext.unregisterReceiver(mBatterReceiver);
            hasRegisterBatteryReceiver = false;
        }
    }


    /**
     * Runs on the main thread because it changes views. "throwing_screen" shows the casting
     * overlay and pauses playback, and "throwing_onlogin" opens GlobalDialogActivity when the
     * stored "islanding" flag is false. Other tags are ignored, and event.tag must not be null
     * because equals is called on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void useEventBus(MessageEvent event) {
        if (event.tag.equals("throwing_screen")) {//开始投屏
            ll_tou_screen.setVisibility(View.VISIBLE);
            if (mNiceVideoPlayer != null) {
                mNiceVideoPlayer.pause();
            }
        }
        if (event.tag.equals("throwing_onlogin")) {
            boolean isLanding = SPUtil.getBooleanData(mContext, "islanding", false);
            if (!isLanding) {
                GlobalDialogActivity.start(mContext.getApplicationContext());
            }
        }
    }

    /**
     * Inflates the layout straight into this view and caches every child; all later methods rely
     * on these lookups, so an id removed from the layout fails here or on first use.
     */
    private void init() {//初始化各种view
        LayoutInflater.from(mContext).inflate(R.layout.tx_video_palyer_controller, this, true);
        mCenterStart = findViewById(R.id.center_start);
        mImage = findViewById(R.id.image);

        mTop = findViewById(R.id.top);
        mBack = findViewById(R.id.back);
        tp_back = findViewById(R.id.tp_back);
        img_share = findViewById(R.id.img_share);
        // The share and cast icons start visible; hideBackshare and setVideUrl may hide them
        // later.
        img_share.setVisibility(View.VISIBLE);
        img_touping = findViewById(R.id.img_touping);
        img_touping.setVisibility(View.VISIBLE);
        ll_tou_screen = findViewById(R.id.ll_tou_screen);
        tv_device_name = findViewById(R.id.tv_device_name);
        tv_exit_screen = findViewById(R.id.tv_exit_screen);
        tv_change_device = findViewById(R.id.tv_change_device);

        mTitle = findViewById(R.id.title);

        mBatteryTime = findViewById(R.id.battery_time);
        mBattery = findViewById(R.id.battery);
        mTime = findViewById(R.id.time);
        mBottom = findViewById(R.id.bottom);
        mRestartPause = findViewById(R.id.restart_or_pause);
        mPosition = findViewById(R.id.position);
        mDuration = findViewById(R.id.duration);
        mSeek = findViewById(R.id.seek);
        mFullScreen = findViewById(R.id.full_screen);
        mClarity = findViewById(R.id.clarity);
        tv_select_clarity = findViewById(R.id.tv_select_clarity);
        mLength = findViewById(R.id.length);
        mLoading = findViewById(R.id.loading);
        mLoadText = findViewById(R.id.load_text);
        mChangePositon = findViewById(R.id.change_position);
        mChangePositionCurrent = findViewById(R.id.change_position_current);
        mChangePositionProgress = findViewById(R.id.change_position_progress);
        mChangeBrightness = findViewById(R.id.change_brightness);
        mChangeBrightnessProgress = findViewById(R.id.change_brightness_progress);
        mChangeVolume = findViewById(R.id.change_volume);
        mChangeVolumeProgress = findViewById(R.id.change_volume_progress);
        mError = findViewById(R.id.error);
        mRetry = findViewById(R.id.retry);
        tv_link_network = findViewById(R.id.tv_link_network);

        mCompleted = findViewById(R.id.completed);
        mReplay = findViewById(R.id.replay);
        tv_double = findViewById(R.id.tv_double);

        mCenterStart.setOnClickListener(this);
        mBack.setOnClickListener(this);
        tp_back.setOnClickListener(this);
        mRestartPause.setOnClickListener(this);
        mFullScreen.setOnClickListener(this);
        mClarity.setOnClickListener(this);
        tv_select_clarity.setOnClickListener(this);
        mRetry.setOnClickListener(this);
        mReplay.setOnClickListener(this);
        img_share.setOnClickListener(this);
        tv_double.setOnClickListener(this);
        mSeek.setOnSeekBarChangeListener(this);
        // The controller itself is a click target, handled by the v == this branch that toggles
        // the bars.
        setOnClickListener(this);
        img_touping.setOnClickListener(this);
        tv_change_device.setOnClickListener(this);
        tv_exit_screen.setOnClickListener(this);

        tv_double.setText("倍速");
        // Speed index 1 is the "1.0X" entry, matching the plain "倍速" label set just above.
        SPUtil.saveIntData(mContext, "newdouble", 1);
    }

    public void hideBack() {
        mBack.setVisibility(View.GONE);
    }

    /**
     * Only the exact string "0" hides the share icon; any other value shows it, and null would
     * throw on equals.
     */
    public void hideBackshare(String is_share_play) {
        if (is_share_play.equals("0")) {
            img_share.setVisibility(View.GONE);
        } else {
            img_share.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void setVideUrl(String VideUrl) {
        if (VideUrl == null) {
            img_touping.setVisibility(View.GONE);
        } else {
            img_touping.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setImage(int resId) {
        mImage.setImageResource(resId);
    }

    @Override
    public void setLenght(long length) {
        mLength.setText(NiceUtil.formatTime(length));
    }

    @Override
    public void setNiceVideoPlayer(INiceVideoPlayer niceVideoPlayer) {
        // The URL is set here only when more than one clarity exists; with a single clarity it is
        // set only by setClarity, and only if a player was attached first, so call order matters.
        super.setNiceVideoPlayer(niceVideoPlayer);
        // 给播放器配置视频链接地址
        if (clarities != null && clarities.size() > 1) {
            mNiceVideoPlayer.setUp(clarities.get(defaultClarityIndex).videoUrl, null);
        }
    }

    /**
     * 设置清晰度列表及默认清晰度
     *
     * @param clarities
     * @param defaultClarityIndex 默认的清晰度的索引
     */
    public void setClarity(List<Clarity> clarities, int defaultClarityIndex) {

        // A null list is ignored. defaultClarityIndex must be a valid index, or the get calls
        // below throw, which also means an empty list throws.
        if (clarities != null && clarities.size() >= 0) {
            this.clarities = clarities;
            this.defaultClarityIndex = defaultClarityIndex;

            // Each new clarity list resets the stored speed index to 1 and the label to plain
            // "倍速".
            SPUtil.saveIntData(mContext, "newdouble", 1);
            tv_double.setText("倍速");

            // 构建清晰度的名称列表
            List<String> clarityGrades = new ArrayList<>();
            for (Clarity clarity : clarities) {
                // Each dialog entry joins grade and p with one space, in list order, so dialog
                // indexes match list indexes for onClarityChanged.
                clarityGrades.add(clarity.grade + " " + clarity.p);
            }

            // 设置默认的清晰度
            mClarity.setText(clarities.get(defaultClarityIndex).grade);
            tv_select_clarity.setText(clarities.get(defaultClarityIndex).grade);

            // 给清晰度浮层设置容器
            mClarityDialog = new ChangeClarityDialog(mContext);
            mClarityDialog.setClarityGrade(clarityGrades, defaultClarityIndex);
            mClarityDialog.setOnClarityCheckedListener(this);
            // 给播放器配置视频链接地址
            if (mNiceVideoPlayer != null) {
                // Only done when a player is already attached; otherwise setNiceVideoPlayer may do
                // it later.
                mNiceVideoPlayer.setUp(clarities.get(defaultClarityIndex).videoUrl, null);
            }

        }
    }

    /**
     * Hides the clarity button.
     */
    public void show() {
        mClarity.setVisibility(GONE);
    }


    @Override
    protected void onPlayStateChanged(int playState) {
        switch (playState) {
            // State 0 changes nothing.
            case 0:
                break;
            // State 1 hides the cover image, error and completed panels, the bottom bar, the
            // centre button and the length text, and shows the loading panel with preparing text
            // under the top bar.
            case 1:
                mImage.setVisibility(GONE);
                mLoading.setVisibility(View.VISIBLE);
                mLoadText.setText("正在准备...");
                mError.setVisibility(GONE);
                mCompleted.setVisibility(GONE);
                mTop.setVisibility(View.VISIBLE);
                mBottom.setVisibility(GONE);
                mCenterStart.setVisibility(GONE);
                mLength.setVisibility(GONE);
                break;
            case 2:
                // State 2 only starts the progress timer; the panels change in later states.
                startUpdateProgressTimer();
                break;
            case 3:
                // State 3 hides the loading panel and centre button, shows both bars with the
                // pause icon, and starts the seven-second auto-hide.
                mLoading.setVisibility(View.GONE);
                mCenterStart.setVisibility(View.GONE);
                mTop.setVisibility(VISIBLE);
                mBottom.setVisibility(View.VISIBLE);
                mRestartPause.setImageResource(R.drawable.ic_player_pause);
                startDismissTopBottomTimer();
                break;
            case 4:
                // State 4 shows the centre start button and start icon, and cancels auto-hide so
                // the bars stay up.
                mLoading.setVisibility(View.GONE);
                mCenterStart.setVisibility(View.VISIBLE);
                mRestartPause.setImageResource(R.drawable.ic_player_start);
                cancelDismissTopBottomTimer();
                break;
            case 5:
                mLoading.setVisibility(View.VISIBLE);
                mRestartPause.setImageResource(R.drawable.ic_player_pause);
                //判读网速，显示对应的文字
                long speed = NetWorkUtils.getNetSpeed(mContext);
                if (speed > 40L) {
                    mLoadText.setText("正在缓冲...");
                } else {
                    mLoadText.setText("网络环境不佳， 请耐心等待...");
                }
                startDismissTopBottomTimer();
                break;
            case 6:
                // State 6 keeps the loading panel with the start icon and cancels auto-hide.
                mError.setVisibility(GONE);
                mLoading.setVisibility(View.VISIBLE);
                mRestartPause.setImageResource(R.drawable.ic_player_start);
                mLoadText.setText("正在努力缓冲...");
                cancelDismissTopBottomTimer();
                break;
            case 7:
                // The order matters: setTopBottomVisible(false) hides mTop, and the lines after it
                // show it again with the cover image and the completed panel.
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mImage.setVisibility(View.VISIBLE);
                mTop.setVisibility(View.VISIBLE);
                mCompleted.setVisibility(View.VISIBLE);
                break;
            case -1:
                // Same order as the completed state; the error text is replaced only when
                // NetWorkUtils.isNetwork reports a connection, otherwise the layout's own text
                // stays.
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mTop.setVisibility(View.VISIBLE);
                mError.setVisibility(View.VISIBLE);
                if (NetWorkUtils.isNetwork(mContext)) {
                    tv_link_network.setText("加载失败，请稍后重试");
                }
                break;
        }
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
        switch (playMode) {
            // Mode 10 ends with the clarity button, speed button and battery/time strip all
            // hidden.
            case 10:
                mBack.setVisibility(View.VISIBLE);
                mFullScreen.setImageResource(R.drawable.ic_player_enlarge2);
                mFullScreen.setVisibility(VISIBLE);
                if (clarities != null && clarities.size() > 1) {
                    mClarity.setVisibility(VISIBLE);
                }
                mClarity.setVisibility(GONE);
                tv_double.setVisibility(GONE);
                mBatteryTime.setVisibility(GONE);
                // The receiver is registered in full screen and removed here, in mode 12 and on
                // detach. The flag prevents a second register or an unregister of a receiver that
                // was never registered, which Android rejects with an exception.
                if (hasRegisterBatteryReceiver) {
                    mContext.unregisterReceiver(mBatterReceiver);
                    hasRegisterBatteryReceiver = false;
                }

                break;
            case 11:
                // Mode 11 shows the clarity and speed buttons only when there is more than one
                // clarity. Registering for the sticky ACTION_BATTERY_CHANGED broadcast delivers
                // the current status at once, so the icon is filled in straight away.
                mBack.setVisibility(View.VISIBLE);
                mFullScreen.setImageResource(R.drawable.ic_player_enlarge2);
                if (clarities != null && clarities.size() > 1) {
                    mClarity.setVisibility(View.VISIBLE);
                    tv_double.setVisibility(View.VISIBLE);
                }
                if (!hasRegisterBatteryReceiver) {
                    mContext.registerReceiver(mBatterReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    hasRegisterBatteryReceiver = true;
                }

                break;
            case 12:
                // Mode 12 hides clarity and speed and releases the battery receiver, as mode 10
                // does.
                mBack.setVisibility(View.VISIBLE);
                mClarity.setVisibility(GONE);
                tv_double.setVisibility(GONE);
                if (hasRegisterBatteryReceiver) {
                    mContext.unregisterReceiver(mBatterReceiver);
                    hasRegisterBatteryReceiver = false;
                }
                break;

        }

    }

    @Override
    protected void reset() {
        topBottomVisible = false;
        cancelUpdateProgressTimer();
        cancelDismissTopBottomTimer();
        mSeek.setProgress(0);
        mSeek.setSecondaryProgress(0);

        mCenterStart.setVisibility(View.GONE);
        mBottom.setVisibility(GONE);
        mFullScreen.setImageResource(R.drawable.ic_player_enlarge2);
        mLength.setVisibility(GONE);
        mTop.setVisibility(View.VISIBLE);
        mBack.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        mError.setVisibility(View.GONE);
        mCompleted.setVisibility(View.GONE);
    }

    /**
     * One handler for every control, dispatched by comparing object identity with the cached
     * views.
     */
    @Override
    public void onClick(View v) {

        if (v == mBack) {
            // "onthreepauseback" is cleared before the overlay check, so it is cleared even when
            // the overlay blocks the rest of the branch.
            SPUtil.saveBooleanData(mContext, "onthreepauseback", false);
            if (ll_tou_screen.getVisibility() == View.VISIBLE) {
                return;
            }
            // Full screen resets the speed, posts "closePlayer2" and leaves full screen; a tiny
            // window is just closed; otherwise the speed is reset and "closePlayer" and
            // "exit_throwing_screen" are posted.
            if (mNiceVideoPlayer.isFullScreen()) {
                tv_double.setText("倍速");
                SPUtil.saveIntData(mContext, "newdouble", 1);
                EventBus.getDefault().post(new MessageEventCourse("closePlayer2", "", "", "", "", "", "", ""));
                mNiceVideoPlayer.exitFullScreen();
            } else if (mNiceVideoPlayer.isTinyWindow()) {
                mNiceVideoPlayer.exitTinyWindow();
            } else {
                tv_double.setText("倍速");
                SPUtil.saveIntData(mContext, "newdouble", 1);
                EventBus.getDefault().post(new MessageEventCourse("closePlayer", "", "", "", "", "", "", ""));
                EventBus.getDefault().post(new MessageEvent("exit_throwing_screen", ""));
            }
        } else if (v == tp_back) {
            // tp_back skips the overlay check, so it still works while casting; outside full
            // screen it only posts "exit_throwing_screen".
            if (mNiceVideoPlayer.isFullScreen()) {
                SPUtil.saveBooleanData(mContext, "onthreepauseback", false);
                tv_double.setText("倍速");
                SPUtil.saveIntData(mContext, "newdouble", 1);
                EventBus.getDefault().post(new MessageEventCourse("closePlayer2", "", "", "", "", "", "", ""));
                mNiceVideoPlayer.exitFullScreen();
            } else {
                EventBus.getDefault().post(new MessageEvent("exit_throwing_screen", ""));
            }
        } else if (v == mRestartPause || v == mCenterStart) {
            if (ll_tou_screen.getVisibility() == View.VISIBLE) {
                return;
            }
            // Pausing shows the centre button; resuming below uses INVISIBLE, which hides it but
            // keeps its layout space. States that are neither playing nor paused do nothing.
            if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isBufferingPlaying()) {
                mNiceVideoPlayer.pause();
                mCenterStart.setVisibility(View.VISIBLE);
            } else if (mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isBufferingPaused()) {

                // "onthreepause" defaults to true. While true, resuming needs "islanding" true or
                // a non-zero "freevideologin"; otherwise GlobalDialogActivity opens and playback
                // stays paused. When false, playback resumes at once and false is stored again.
                boolean onpause = SPUtil.getBooleanData(mContext, "onthreepause", true);
                if (onpause) {


                    boolean islanding = SPUtil.getBooleanData(mContext, "islanding", false);
                    if (!islanding && SPUtil.getIntData(mContext, "freevideologin", 0) == 0) {
                        GlobalDialogActivity.start(mContext.getApplicationContext());
                    } else {
                        mNiceVideoPlayer.restart();
                        mCenterStart.setVisibility(View.INVISIBLE);
                        startUpdateProgressTimer();
                    }
                } else {
                    mNiceVideoPlayer.restart();
                    mCenterStart.setVisibility(View.INVISIBLE);
                    startUpdateProgressTimer();
                    SPUtil.saveBooleanData(mContext, "onthreepause", false);
                }
            }
        } else if (v == mFullScreen) {
            if (ll_tou_screen.getVisibility() == View.VISIBLE) {
                return;
            }
            // Toggles between full screen and the normal or tiny window; other modes are left
            // alone.
            if (mNiceVideoPlayer.isNormal() || mNiceVideoPlayer.isTinyWindow()) {
                mNiceVideoPlayer.enterFullScreen();
            } else if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
            }
        } else if (v == mClarity) {
            // Checks "islanding" before the overlay, so LoginActivity opens even while casting.
            boolean islanding = SPUtil.getBooleanData(mContext, "islanding", false);
            if (!islanding) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
                return;
            }
            if (ll_tou_screen.getVisibility() == View.VISIBLE) {
                return;
            }
            setTopBottomVisible(false); // 隐藏top、bottom
            mClarityDialog.show();
        } else if (v == tv_select_clarity) {
            // Skips both the login and overlay checks; mClarityDialog stays null until setClarity
            // has run, so this tap needs setClarity first.
            setTopBottomVisible(false); // 隐藏top、bottom
            mClarityDialog.show();
        } else if (v == mRetry) {
            if (ll_tou_screen.getVisibility() == View.VISIBLE) {
                return;
            }
            mNiceVideoPlayer.restart();

        } else if (v == mReplay) {
            if (ll_tou_screen.getVisibility() == View.VISIBLE) {
                return;
            }
            // Reuses the retry path: performClick runs onClick again with mRetry, which restarts
            // the player.
            mRetry.performClick();
        } else if (v == img_share) {
            if (ll_tou_screen.getVisibility() == View.VISIBLE) {
                return;
            }
            mCallback.clickshare(img_share);
        } else if (v == tv_double) {
            if (ll_tou_screen.getVisibility() == View.VISIBLE) {
                return;
            }
            // The bars are hidden while the popup is open; the dismiss listener or an item click
            // shows them again.
            mTop.setVisibility(View.GONE);
            mBottom.setVisibility(View.GONE);
            initmPopupWindowGrade1();
        } else if (v == img_touping) {
            if (ll_tou_screen.getVisibility() == View.VISIBLE) {
                return;
            }
            // With a player and a clarity list present, the cast icon clears "onthreepauseback"
            // and stops the progress timer.
            if (mNiceVideoPlayer != null) {
                if (clarities != null && clarities.size() >= 0) {
                    SPUtil.saveBooleanData(mContext, "onthreepauseback", false);
                    cancelUpdateProgressTimer();

                }
            }
        } else if (v == tv_change_device) {
            if (mNiceVideoPlayer != null) {
                int num = 0;
                if (clarities != null) {
                    num = clarities.size();
                }

            }
        } else if (v == tv_exit_screen) {
            // Posts the exit event without any overlay check.
            EventBus.getDefault().post(new MessageEvent("exit_throwing_screen", ""));
        } else if (v == this) {
            if (ll_tou_screen.getVisibility() == View.VISIBLE) {
                return;
            }
            // A tap on the controller body toggles the bars only while playing, paused or
            // buffering.
            if (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isPaused() || mNiceVideoPlayer.isBufferingPlaying() || mNiceVideoPlayer.isBufferingPaused()) {
                setTopBottomVisible(!topBottomVisible);
            }
        }
    }

    /**
     * 初始化倍速选择popwindow
     */
    public void initmPopupWindowGrade1() {  //点击倍速播放

        // 用于PopupWindow的View
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_double, null, false);
        // 创建PopupWindow对象，指定宽度和高度

        if (popupgrade == null) {
            // Built only when no popup exists; its dismiss listener restores both bars and drops
            // the reference.
            popupgrade = new Solve7PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            popupgrade.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mTop.setVisibility(View.VISIBLE);
                    mBottom.setVisibility(View.VISIBLE);
                    popupgrade = null;
                }
            });
        }

        // 设置可以获取集点
        popupgrade.setFocusable(true);
        // 设置点击窗口外边窗口消失
        popupgrade.setOutsideTouchable(true);
        // 设置此参数获得焦点，否则无法点击
        popupgrade.setBackgroundDrawable(new BitmapDrawable());

        //触摸时关闭
        popupgrade.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs for touches that reach the content view itself rather than a grid item,
                // which handles the touch first; returning true consumes the event.
                popupgrade.dismiss();
                popupgrade = null;
                return true;
            }
        });


        // A fixed-size list view of listdouble, so grid positions equal array indexes.
        List<String> list = Arrays.asList(listdouble);
        GridView gridView = (GridView) contentView.findViewById(R.id.gv_double);
        adapter1 = new DoubleAdapter(mContext, list);
        gridView.setAdapter(adapter1);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, position 2 sets 1.25f on the player and 1.25 in speed, and the
                // toast and label then show "1.25X". A position outside 0 to 4 would leave speed
                // unchanged.
                switch (position) {
                    case 0:
                        mNiceVideoPlayer.setSpeed(0.5f);
                        speed = 0.5;
                        break;
                    case 1:
                        mNiceVideoPlayer.setSpeed(1.0f);
                        speed = 1.0;
                        break;
                    case 2:
                        mNiceVideoPlayer.setSpeed(1.25f);
                        speed = 1.25;
                        break;
                    case 3:
                        mNiceVideoPlayer.setSpeed(1.5f);
                        speed = 1.5;
                        break;
                    case 4:
                        mNiceVideoPlayer.setSpeed(2.0f);
                        speed = 2.0;
                        break;
                }


                EToastUtils.showToast("已为你开启" + speed + "倍倍速播放");

                // The position, not the rate, is stored under "newdouble"; the next popup and
                // onClarityChanged read it back, for example 3 gives "1.5X" and 1.5f.
                SPUtil.saveIntData(mContext, "newdouble", position);
                tv_double.setText(listdouble[position]);
                mTop.setVisibility(View.VISIBLE);
                mBottom.setVisibility(View.VISIBLE);
                popupgrade.dismiss();
                popupgrade = null;
            }
        });
        // Highlights the stored index; the default 0 applies only if nothing was ever saved, and
        // init and setClarity both save 1.
        int newdouble = SPUtil.getIntData(mContext, "newdouble", 0);
        if (adapter1 != null) {
            adapter1.setPossdouble(newdouble);
            adapter1.notifyDataSetChanged();
        }
        popupgrade.showAtLocation(contentView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Builds an OrientationEventListener that switches the player mode from the device angle, but
     * only while it is playing.
     */
    private void OrientationEvent() {//开启相应的监听器开始计算相对应的数据
        mOrientationListener = new OrientationEventListener(mContext,
                SensorManager.SENSOR_DELAY_NORMAL) {

            /**
             * 这里我们将范围分成两块：正向（* < 275 && * > 110）和反向（* > 0 && * <= 90）
             */
            @Override
            public void onOrientationChanged(int orientation) {
                // 一般设备方向改变都会进到这个回调中，若果要监听特定方向，请在此回调中自己加判断
                Log.v("旋转", "Orientation changed to " + orientation);
                if (mNiceVideoPlayer.isPlaying()) {
                    // For example, 180 enters full screen from the normal or tiny window, and 45
                    // posts "closePlayer2" and leaves full screen. Readings of 0, 91 to 110, 275
                    // and up, or the unknown value -1 change nothing.
                    if (orientation < 275 && orientation > 110) {
                        if (mNiceVideoPlayer.isNormal() || mNiceVideoPlayer.isTinyWindow()) {
                            mNiceVideoPlayer.enterFullScreen();
                        }
                    } else if (orientation > 0 && orientation <= 90) {
                        if (mNiceVideoPlayer.isFullScreen()) {
                            EventBus.getDefault().post(new MessageEventCourse("closePlayer2", "", "", "", "", "", "", ""));
                            mNiceVideoPlayer.exitFullScreen();
                        } else if (mNiceVideoPlayer.isTinyWindow()) {
                            mNiceVideoPlayer.exitTinyWindow();
                        }
                    }
                }
            }
        };

        // The listener is enabled only when the sensor can report orientation.
        if (mOrientationListener.canDetectOrientation()) {
            Log.v("旋转", "Can detect orientation");
            mOrientationListener.enable();
        } else {
            Log.v("旋转", "Cannot detect orientation");
            mOrientationListener.disable();
        }
    }

    @Override
    public void onClarityChanged(int clarityIndex) {
        // 根据切换后的清晰度的索引值，设置对应的视频链接地址，并从当前位置开始播放
        Clarity clarity = clarities.get(clarityIndex);
        mClarity.setText(clarity.grade);
        tv_select_clarity.setText(clarity.grade);
        // The position is read before releasePlayer and passed to start, so playback resumes where
        // the old clarity stopped.
        long currentPosition = mNiceVideoPlayer.getCurrentPosition();
        mNiceVideoPlayer.releasePlayer();
        mNiceVideoPlayer.setUp(clarity.videoUrl, null);
        mNiceVideoPlayer.start(currentPosition);

        // The stored speed index is applied after start so the chosen rate carries over the
        // switch, for example 2 gives 1.25f; an index outside 0 to 4 leaves the speed untouched.
        int newdouble = SPUtil.getIntData(mContext, "newdouble", 0);
        switch (newdouble) {
            case 0:
                mNiceVideoPlayer.setSpeed(0.5f);
                break;
            case 1:
                mNiceVideoPlayer.setSpeed(1.0f);
                break;
            case 2:
                mNiceVideoPlayer.setSpeed(1.25f);
                break;
            case 3:
                mNiceVideoPlayer.setSpeed(1.5f);
                break;
            case 4:
                mNiceVideoPlayer.setSpeed(2.0f);
                break;
        }
    }

    @Override
    public void onClarityNotChanged() {
        // The bars were hidden when the dialog opened, so they are shown again when it closes
        // without a change.
        setTopBottomVisible(true);
    }

    // 电池状态广播接收器
    private BroadcastReceiver mBatterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Charging and full status take priority; the level buckets apply only to other
            // statuses.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
                    BatteryManager.BATTERY_STATUS_UNKNOWN);
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                mBattery.setImageResource(R.drawable.battery_charging);
            } else if (status == BatteryManager.BATTERY_STATUS_FULL) {
                mBattery.setImageResource(R.drawable.battery_full);
            } else {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
                // Float division before scaling: level 37 of scale 100 gives 37, shown as
                // battery_50; level 5 of scale 50 gives 10, shown as battery_10.
                int percentage = (int) (((float) level / scale) * 100);
                if (percentage <= 10) {
                    mBattery.setImageResource(R.drawable.battery_10);
                } else if (percentage <= 20) {
                    mBattery.setImageResource(R.drawable.battery_20);
                } else if (percentage <= 50) {
                    mBattery.setImageResource(R.drawable.battery_50);
                } else if (percentage <= 80) {
                    mBattery.setImageResource(R.drawable.battery_80);
                } else if (percentage <= 100) {
                    mBattery.setImageResource(R.drawable.battery_100);
                }
            }
        }
    };

    /**
     * Assigned in init and hidden in mode 10, even though it is declared down here.
     */
    private LinearLayout mBatteryTime;


    /**
     * Showing the bars starts the auto-hide timer unless the player is paused or paused while
     * buffering, so paused bars stay up; hiding them always cancels the timer.
     */
    private void setTopBottomVisible(boolean visible) {
        mTop.setVisibility(visible ? View.VISIBLE : View.GONE);
        mBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
        topBottomVisible = visible;
        if (visible) {

            if (!mNiceVideoPlayer.isPaused() && !mNiceVideoPlayer.isBufferingPaused()) {
                startDismissTopBottomTimer();
            }
        } else {
            cancelDismissTopBottomTimer();
        }
    }

    private void startDismissTopBottomTimer() {
        // Cancelling first makes each call restart the full seven seconds, for example a tap at 5
        // s pushes the hide to 12 s.
        cancelDismissTopBottomTimer();
        if (mDismissTopBottomCountDownTimer == null) {
            // The tick interval equals the total time, so onTick does no work and only onFinish
            // hides the bars.
            mDismissTopBottomCountDownTimer = new CountDownTimer(7000L, 7000L) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    setTopBottomVisible(false);
                }
            };
        }
        mDismissTopBottomCountDownTimer.start();
    }

    private void cancelDismissTopBottomTimer() {
        if (mDismissTopBottomCountDownTimer != null) {
            mDismissTopBottomCountDownTimer.cancel();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seek) {
        // When the stored "islanding" flag is false, a paused player gets pause again, and a drop
        // at 0 seeks to 1, restarts and starts both timers. When the flag is true, a paused player
        // resumes, and seeking then restarts auto-hide.
        if (!SPUtil.getBooleanData(mContext, "islanding", false)) {
            if (mNiceVideoPlayer.isBufferingPaused() || mNiceVideoPlayer.isPaused()) {
                mNiceVideoPlayer.pause();
            }
            if (seek.getProgress() == 0) {
                mNiceVideoPlayer.seekTo(1);
                mNiceVideoPlayer.restart();
                updateProgress();
                startDismissTopBottomTimer();
                startUpdateProgressTimer();
            } else {
                // The long product is divided by 100f; for example duration 200000 with progress
                // 30 gives 60000.
                long position = (long) (mNiceVideoPlayer.getDuration() * seek.getProgress() / 100f);
                System.out.println(position);
                mNiceVideoPlayer.seekTo(position);
                updateProgress();
            }

        } else {
            if (mNiceVideoPlayer.isBufferingPaused() || mNiceVideoPlayer.isPaused()) {
                mNiceVideoPlayer.restart();
            }
            if (seek.getProgress() == 0) {
                mNiceVideoPlayer.seekTo(1);
                startDismissTopBottomTimer();
            } else {
                long position = (long) (mNiceVideoPlayer.getDuration() * seek.getProgress() / 100f);
                System.out.println(position);
                mNiceVideoPlayer.seekTo(position);
                startDismissTopBottomTimer();
            }
        }
    }

    @Override
    protected void updateProgress() {
        // The buffer percentage is drawn as secondary progress, and the main progress is the
        // played share, for example position 45000 of duration 180000 gives 25.
        long position = mNiceVideoPlayer.getCurrentPosition();
        long duration = mNiceVideoPlayer.getDuration();
        int bufferPercentage = mNiceVideoPlayer.getBufferPercentage();
        mSeek.setSecondaryProgress(bufferPercentage);
        int progress = (int) (100f * position / duration);
        mSeek.setProgress(progress);
        mPosition.setText(NiceUtil.formatTime(position));
        mDuration.setText(NiceUtil.formatTime(duration));
        // The clock beside the battery is refreshed on every progress update, in 24-hour HH:mm
        // form.
        mTime.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
    }

    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {
        // Previews a drag to a new position; for example duration 300000 at 50 shows 150000, and
        // the main seek bar and position text move with it.
        mChangePositon.setVisibility(View.VISIBLE);
        long newPosition = (long) (duration * newPositionProgress / 100f);
        mChangePositionCurrent.setText(NiceUtil.formatTime(newPosition));
        mChangePositionProgress.setProgress(newPositionProgress);
        mSeek.setProgress(newPositionProgress);
        mPosition.setText(NiceUtil.formatTime(newPosition));
    }

    @Override
    protected void hideChangePosition() {
        mChangePositon.setVisibility(GONE);
    }

    @Override
    protected void showChangeVolume(int newVolumeProgress) {
        // Shows the volume panel with the new level on its progress bar; hideChangeVolume hides it
        // again.
        mChangeVolume.setVisibility(View.VISIBLE);
        mChangeVolumeProgress.setProgress(newVolumeProgress);

    }

    @Override
    protected void hideChangeVolume() {
        mChangeVolume.setVisibility(GONE);
    }

    @Override
    protected void showChangeBrightness(int newBrigheness) {
        // Shows the brightness panel with the new level; hideChangeBrightness hides it again.
        mChangeBrightness.setVisibility(View.VISIBLE);
        mChangeBrightnessProgress.setProgress(newBrigheness);
    }

    @Override
    protected void hideChangeBrightness() {
        mChangeBrightness.setVisibility(GONE);
    }

    @Override
    public ImageView imageView() {
        // Gives callers the cover ImageView so they can load a picture into it.
        return mImage;
    }

    /**
     * Callback supplied at construction; clickshare receives the share icon view on each tap.
     */
    public interface MyInterface1 {
        void clickshare(View view);
    }
}
