/*
 * Plays one video from the "url" extra in a player with a controller, and ties the player to the
 * activity's lifecycle. onCreate attaches the controller, releases the player, sets it up with the
 * URL and starts it. A "closePlayer" course event, the back key, onPause and onDestroy each pass
 * through the player or its manager.
 */
package com.ixranor.ui.activity.person;

import android.os.Bundle;

import com.ixranor.R;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayer;
import com.ixranor.lib.nicevideoplayer.NiceVideoPlayerManager;
import com.ixranor.lib.nicevideoplayer.TxVideoPlayerController;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.MessageEventCourse;

public class ReplyReceivedPlayActivity extends BaseActivity {

    private NiceVideoPlayer mNiceVideoPlayer;
    private TxVideoPlayerController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replyreceived_play);
        mNiceVideoPlayer = findViewById(R.id.nice_video_player);
        String url = getIntent().getStringExtra("url");
        controller = new TxVideoPlayerController(this);
        controller.setVideUrl(null);
        mNiceVideoPlayer.setController(controller);
        controller.setTitle("视频回放");
        // Released before setUp so that setup begins from a released player.
        mNiceVideoPlayer.release();
        mNiceVideoPlayer.setUp(url, null);
        mNiceVideoPlayer.start();
    }

    @Override
    public void useMessageEventCourse(MessageEventCourse messageEventCourse) {
        super.useMessageEventCourse(messageEventCourse);
        if ("closePlayer".equals(messageEventCourse.tag)) {
            closePlayer();
        }
    }

    private void closePlayer(){
        if (mNiceVideoPlayer != null) {
            // In full screen, closing only leaves full screen and keeps the activity; otherwise
            // the activity finishes.
            if (mNiceVideoPlayer.isFullScreen()) {
                mNiceVideoPlayer.exitFullScreen();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When the manager handles back, for example by leaving full screen, the activity stays
        // open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing or paused player is told to pause; other states are left alone.
        if (mNiceVideoPlayer != null && (mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isPaused())) {
            mNiceVideoPlayer.pause();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

}
