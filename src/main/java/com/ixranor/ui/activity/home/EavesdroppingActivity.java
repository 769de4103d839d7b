/*
 * A full-screen screen for watching a tutoring room as a listener only. It fetches the room's
 * playback URL with the user token and room id, plays it in an Ijk video view, and joins the
 * room's watch queue, leaving the queue on back and again when destroyed. A hint dialog appears
 * the first time this screen is ever opened, and tapping the top strip shows the title bar for
 * four seconds.
 */
package com.ixranor.ui.activity.home;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixranor.R;
import com.ixranor.bean.ItemOne2OneStu3Bean;
import com.ixranor.bean.LiveHomeMessBean;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.DialogUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;

import java.util.HashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.widget.media.IjkVideoView;

public class EavesdroppingActivity extends BaseActivity implements View.OnClickListener {


    private ItemOne2OneStu3Bean itemOne2OneStu3Bean;
    private LinearLayout mLlEavesTitle;
    private ImageView mIvEavesBack;
    private IjkVideoView mIjkEavesdropping;
    private LinearLayout mLlTopDismiss;
    /**
     * One timer reused across calls; cancelled and restarted on each tap so the four seconds count
     * from the latest tap.
     */
    private CountDownTimer mDismissTopBottomCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eavesdropping);
        // Hides the status bar so the video fills the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
        initData();
        initPlayEavesdrop();
    }

    private void initView() {
        mLlEavesTitle = findViewById(R.id.ll_eaves_title);
        mIvEavesBack = findViewById(R.id.iv_eaves_back);
        mIjkEavesdropping = findViewById(R.id.ijk_eavesdropping);
        mLlTopDismiss = findViewById(R.id.ll_top_dismiss);
    }

    private void initData() {
        // The room item must be passed in the intent; its id is used by every request here.
        itemOne2OneStu3Bean = (ItemOne2OneStu3Bean) getIntent().getSerializableExtra("itemOne2OneStu3Bean");
        mIjkEavesdropping.setOnClickListener(this);
        mIvEavesBack.setOnClickListener(this);
        mLlTopDismiss.setOnClickListener(this);
        startDismissTopBottomTimer();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_eaves_back) {
            logoutWatchQueue();
        } else if (view.getId() == R.id.ll_top_dismiss) {
            startDismissTopBottomTimer();
        }
    }

    /**
     * Cancels any running countdown first so repeated taps restart it rather than overlapping.
     */
    private void startDismissTopBottomTimer() {
        cancelDismissTopBottomTimer();
        if (mDismissTopBottomCountDownTimer == null) {
            // Interval equals the total time, so onTick fires once at the start to show the title
            // and onFinish hides it four seconds later.
            mDismissTopBottomCountDownTimer = new CountDownTimer(4 * 1000, 4 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    mLlEavesTitle.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {
                    mLlEavesTitle.setVisibility(View.GONE);
                }
            };
        }
        // Calling start again on the same timer restarts its full four seconds.
        mDismissTopBottomCountDownTimer.start();
    }

    private void cancelDismissTopBottomTimer() {
        if (mDismissTopBottomCountDownTimer != null) {
            mDismissTopBottomCountDownTimer.cancel();
        }
    }

    /**
     * 旁听播放
     */
    public void initPlayEavesdrop() {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", CommonUtils.getToken());
        params.put("id", itemOne2OneStu3Bean.id);
        // Room info request; its URL for the recording stream is what gets played.
        Xutils.getInstance().get("https://www.study-live.example/tztv/trtc_get_room_info.php", params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // The response can arrive after the screen closed, so it is dropped then instead
                // of touching the released view.
                if (EavesdroppingActivity.this.isFinishing() || EavesdroppingActivity.this.isDestroyed()) {
                    return;
                }
                LiveHomeMessBean liveHomeMessBean = JsonUtil.parseJsonToBean(result, LiveHomeMessBean.class);
                if (liveHomeMessBean != null) {
                    System.out.println(liveHomeMessBean.aliyun_rtmp_record_url);
                    mIjkEavesdropping.setVideoPath(liveHomeMessBean.aliyun_rtmp_record_url);
                    mIjkEavesdropping.start();
                }
            }
        });
        // The preference under key first stays empty until this runs once, so the hint dialog
        // shows only on the first visit.
        String aFirst = SPUtil.getStringData(this, "first", "");
        if(TextUtils.isEmpty(aFirst)) {
            SPUtil.saveStringData(this, "first", "进入旁听");
            DialogUtils.showHintDialog(this
                    , "欢迎来到学海作业辅导直播间,您现在可以观看其他老师如何帮助学生解答学习问题,但是您不会跟老师连上麦,连麦还需要您先购买作业辅导课时,这样您就可以跟老师连麦啦,提出您的问题,老师会帮助您解答您的学习问题。感谢您对我们的支持。\n"
                    , new DialogUtils.OnDialogAloneListener() {
                        @Override
                        public void onConfirmClick() {
                        }
                        @Override
                        public void onCancelClick() {
                        }
                    });
        }
        // Joined on every open; leaving is done in logoutWatchQueue.
        joinWatchQueue();
        // Any playback error is taken to mean the stream ended: the screen closes with a toast and
        // the error is reported as handled.
        mIjkEavesdropping.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                ELogUtils.e("ddddddddd   旁观Error" + i);
                finish();
                EToastUtils.showToast("直播已结束");
                return true;
            }
        });
    }

    //join-watch-queue
    private void joinWatchQueue() {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "joinWatchQueue");
        params.put("client_type", "android");
        params.put("roomId", itemOne2OneStu3Bean.id);
        Xutils.getInstance().get("https://www.study-live.example/tztv/trtc_action.php", params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
            }
        });
    }

    //logout-watch-queue
    private void logoutWatchQueue() {
        HashMap<String, String> params = new HashMap<>();
        params.put("method", "logoutWatchQueue");
        params.put("roomId", itemOne2OneStu3Bean.id);
        Xutils.getInstance().get("https://www.study-live.example/tztv/trtc_action.php", params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
            }
        });
        // Closes the screen without waiting for the queue request to answer.
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mIjkEavesdropping != null) {
            // Playback is fully stopped and released on pause, not just paused, so onResume must
            // restart it.
            mIjkEavesdropping.stopPlayback();
            mIjkEavesdropping.release(true);
            mIjkEavesdropping.stopBackgroundPlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIjkEavesdropping != null) {
            // Resumes the view then starts playing again after onPause released it.
            mIjkEavesdropping.resume();
            mIjkEavesdropping.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mIjkEavesdropping != null) {
            mIjkEavesdropping.stopPlayback();
            mIjkEavesdropping.release(true);
            mIjkEavesdropping.stopBackgroundPlay();
        }
        // Leaving the queue here covers exits that did not use the back icon.
        logoutWatchQueue();
    }
}
