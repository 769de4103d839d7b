/*
 * Plays one recorded video in full screen, with the address taken from the "record_url" extra and
 * the controller's title and mode chosen from "text_url". Playback is torn down by event tags in
 * useMessageEventCourse, by the back key and by onDestroy, and each of these goes through
 * NiceVideoPlayerManager; onPause only pauses. onDestroy also stores 0 under "freevideologin".
 */
package com.ixranor.ui.activity.onetoone;

import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayer;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayerManager;
import com.ixranor.lib.nicevideoplayer.TxVideoPlayerController;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.MessageEventCourse;
import com.ixranor.utils.SPUtil;

public class One2OneVideoBackPlayer extends BaseActivity {

    private NiceVideoPlayer mNiceVideoPlayer;
    private String record_url;
    private String text_url;
    private TxVideoPlayerController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one2one_video_back_player);
        initView();
    }

    /**
     * Each tag is checked separately. "closePlayer" leaves full screen or the tiny window if the
     * player is in one and releases it otherwise, then drops the reference so later onPause calls
     * skip it. The other two tags release through the manager and close the screen.
     */
    @Override
    public void useMessageEventCourse(MessageEventCourse messageEventCourse) {
        super.useMessageEventCourse(messageEventCourse);
        if ("closePlayer".equals(messageEventCourse.tag)) {
            if (mNiceVideoPlayer != null) {
                if (mNiceVideoPlayer.isFullScreen()) {
                    mNiceVideoPlayer.exitFullScreen();
                } else if (mNiceVideoPlayer.isTinyWindow()) {
                    mNiceVideoPlayer.exitTinyWindow();
                } else {
                    mNiceVideoPlayer.releasePlayer();
                }
                mNiceVideoPlayer = null;
            }
        }
        if ("closePlayer2".equals(messageEventCourse.tag)) {
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
            finish();
        }
        if ("closePlayerfreevideo".equals(messageEventCourse.tag)) {
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing or paused player is asked to pause.
        if (mNiceVideoPlayer != null && (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isPaused())) {
            mNiceVideoPlayer.pause();
        }
    }

    /**
     * 初始化控件和视频数据
     */
    private void initView() {
        record_url = getIntent().getStringExtra("record_url");
        text_url = getIntent().getStringExtra("text_url");
        mNiceVideoPlayer = findViewById(R.id.nice_video_player);
        controller = new TxVideoPlayerController(this);
        controller.setVideUrl(null);
        mNiceVideoPlayer.setController(controller);
        // "家长必读" becomes the title with the controller in full-screen mode, and "注册成功" gets an
        // empty title and the same mode. Any other non-empty text gets "了解网站学习功能", and a null or
        // empty extra gets "课程回放".
        if (!TextUtils.isEmpty(text_url)) {
            if (text_url.equals("家长必读")) {
                controller.setTitle(text_url);
                controller.setmFullScreen();
            } else if ("注册成功".equals(text_url)) {
                controller.setTitle("");
                controller.setmFullScreen();
            } else {
                controller.setTitle("了解网站学习功能");
            }
        } else {
            controller.setTitle("课程回放");
        }
        Glide.with(this)
                .load("")
                .placeholder(R.drawable.image)
                .crossFade()
                .into(controller.imageView());

        // Runs last, so the controller and its title are set before playback begins.
        player(record_url);

    }

    /**
     * 回放视频
     *
     * @param videoUrl 视频路径
     */
    private void player(String videoUrl) {
        // Clears any earlier state and switches to full screen, then sets the source before
        // starting; "注册成功" is the only case that uses start(1).
        if (mNiceVideoPlayer != null) {
            mNiceVideoPlayer.release();
            mNiceVideoPlayer.enterFullScreen();
            mNiceVideoPlayer.setUp(videoUrl, null);
            if ("注册成功".equals(text_url)) {
                mNiceVideoPlayer.start(1);
            } else {
                mNiceVideoPlayer.start();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Releases and finishes before the manager's back check; when that check returns true, the
        // default handling is skipped.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        finish();
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released again on destroy, and "freevideologin" is reset to 0 each time.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        SPUtil.saveIntData(One2OneVideoBackPlayer.this,"freevideologin",0);
    }
}
