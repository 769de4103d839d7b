/*
 * Plays a course replay. The "url" extra from the launching Intent is fetched, and the JSON reply
 * is parsed into NewSecondVideoBean. Depending on the reply's code, the activity shows the server
 * message, sends the user to login, or loads new_url into the NiceVideoPlayer. Playback is paused
 * in onPause and released through the shared manager in onDestroy. A "closePlayer" event leaves
 * full screen or finishes the screen.
 */
package com.ixranor.ui.activity.person;

import android.content.Intent;
import android.os.Bundle;

import com.ixranor.R;
import com.ixranor.bean.NewSecondVideoBean;
import com.ixranor.lib.nicevideoplayer.Clarity;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayer;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayerManager;
import com.ixranor.lib.nicevideoplayer.TxVideoPlayerController;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MessageEventCourse;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的课程回放详情页
 */
public class NewReplyReceivedPlayActivity extends BaseActivity {
    private NiceVideoPlayer mNiceVideoPlayer;
    private TxVideoPlayerController controller;
    private NewSecondVideoBean newSecondVideoBean;
    private String isExist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_reply_received_play);
        mNiceVideoPlayer = (NiceVideoPlayer) findViewById(R.id.nice_video_player);
        Intent intent = getIntent();
        // The extra is the address of a request that returns the video details, not the video
        // stream itself.
        String replaysed = intent.getStringExtra("url");
        controller = new TxVideoPlayerController(this);
        // The controller starts with no URL; the real source is given later through setUp.
        controller.setVideUrl(null);
        mNiceVideoPlayer.setController(controller);
        controller.setTitle("视频回放");

        player(replaysed);

    }

    private void player(String urlString) {
        Xutils.getInstance().get(urlString, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                newSecondVideoBean = JsonUtil.parseJsonToBean(result, NewSecondVideoBean.class);
                if (newSecondVideoBean != null) {
                    isExist = newSecondVideoBean.isExist;
                    if (mNiceVideoPlayer != null) {
                        // For these four codes only the server's msg is shown as a toast, and
                        // nothing plays.
                        if ("101".equals(newSecondVideoBean.code) || "107".equals(newSecondVideoBean.code) || "104".equals(newSecondVideoBean.code) || "108".equals(newSecondVideoBean.code)) {
                            EToastUtils.showToast(newSecondVideoBean.msg);
                        } else if ("103".equals(newSecondVideoBean.code)) {
                            // Code 103 clears the stored login flag that the share button in the
                            // search screen also checks, then opens login with request code 2.
                            SPUtil.saveBooleanData(mContext, "islanding", false);
                            Intent intent_login = new Intent(NewReplyReceivedPlayActivity.this, LoginActivity.class);
                            startActivityForResult(intent_login, 2);
                        } else {
                            // Releasing first lets the player be set up again from a clean state
                            // before new_url is loaded and started.
                            mNiceVideoPlayer.release();
                            mNiceVideoPlayer.setUp(newSecondVideoBean.new_url, null);
                            mNiceVideoPlayer.start();
                        }
                    }
                }

            }
        });
    }

    /**
     * Returns an auto entry first, always backed by new_bq even when it is empty, then one entry
     * for each non-empty stream. Example: new_bq "a", new_gq "", new_cq "c" gives three entries:
     * auto(a), standard(a), super(c). It reads newSecondVideoBean, so it needs a parsed reply
     * first.
     */
    public List<Clarity> getClarites() {
        //清晰度
        List<Clarity> clarities = new ArrayList<>();
        clarities.add(new Clarity("自动", "", newSecondVideoBean.new_bq));
        if (newSecondVideoBean.new_bq != null && !newSecondVideoBean.new_bq.equals("")) {
            clarities.add(new Clarity("标清", "", newSecondVideoBean.new_bq));
        }
        if (newSecondVideoBean.new_gq != null && !newSecondVideoBean.new_gq.equals("")) {
            clarities.add(new Clarity("高清", "", newSecondVideoBean.new_gq));
        }
        if (newSecondVideoBean.new_cq != null && !newSecondVideoBean.new_cq.equals("")) {
            clarities.add(new Clarity("超清", "", newSecondVideoBean.new_cq));
        }
        return clarities;
    }

    @Override
    public void useMessageEventCourse(MessageEventCourse event) {
        super.useMessageEventCourse(event);
        String tag = event.tag;
        if ("closePlayer".equals(tag)) {
            //收到发送的消息关闭播放器
            closePlayer();
        }
    }

    private void closePlayer() {
        if (mNiceVideoPlayer != null) {
            // In full screen the first close event only leaves full screen; a second one finishes
            // the activity.
            if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the shared player manager reports that it has handled the back press, the activity
        // stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused only when it is playing or already paused; other states are left as
        // they are.
        if (mNiceVideoPlayer != null && (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isPaused())) {
            mNiceVideoPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player held by the shared manager so playback does not outlive the screen.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }
}
