/*
 * Plays one URL inside a view. start opens a MediaPlayer and a TextureView, the player answers
 * through the listener methods, and changeState and changeMode pass every state and mode change on
 * to the controller. mCurrentState decides which calls take effect: start only from idle, pause
 * only while playing, restart from paused, completed or error, and seeking or position queries
 * only from prepared on. Full screen moves mContainer out of this view into the activity's content
 * view and back again; each reattach brings a new texture, whose surface is handed to the player.
 * releasePlayer returns the player to idle so that start can open again.
 */
package com.ixranor.lib.nicevideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * A video player view: a black container holding the picture (a TextureView) under the
 * controller. Playback goes through android.media.MediaPlayer; every change of state or mode is
 * reported to the controller with the numbers below.
 */
public class NiceVideoPlayer extends FrameLayout implements INiceVideoPlayer,
        TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    /**
     * States are ordered so that 2 and above means prepared or later; seekTo, getCurrentPosition
     * and getDuration test ">= STATE_PREPARED", which leaves out error (-1) but takes in completed
     * (7).
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_BUFFERING_PLAYING = 5;
    public static final int STATE_BUFFERING_PAUSED = 6;
    public static final int STATE_COMPLETED = 7;

    public static final int MODE_NORMAL = 10;
    public static final int MODE_FULL_SCREEN = 11;
    public static final int MODE_TINY_WINDOW = 12;

    private Context mContext;
    /**
     * The black layer that holds the picture and the controller; in full screen it is this layer
     * that moves between this view and the activity's content view.
     */
    private FrameLayout mContainer;
    private TextureView mTextureView;
    private Surface mSurface;
    private MediaPlayer mMediaPlayer;
    private NiceVideoPlayerController mController;
    private String mUrl;
    private Map<String, String> mHeaders;
    private int mCurrentState = STATE_IDLE;
    private int mCurrentMode = MODE_NORMAL;
    private int mBufferPercentage;
    /**
     * Position in ms to seek to once prepared; zero means none, and it is cleared once used.
     */
    private long mSkipToPosition;
    /**
     * Kept across releases and applied on each resume, so a speed set before start or while paused
     * takes effect when playback runs.
     */
    private float mSpeed = 1.0f;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mContainer = new FrameLayout(context);
        mContainer.setBackgroundColor(Color.BLACK);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setController(NiceVideoPlayerController controller) {
        // Only one controller sits in the container; the old one is removed before the new one is
        // reset, bound to this player and added on top of the picture.
        if (mController != null) {
            mContainer.removeView(mController);
        }
        mController = controller;
        mController.reset();
        mController.setNiceVideoPlayer(this);
        mContainer.addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setUp(String url, Map<String, String> headers) {
        // Only stores the source; nothing opens until start is called.
        mUrl = url;
        mHeaders = headers;
    }

    /**
     * Opens the URL given to setUp; only an idle player starts. Another player that is playing
     * is released first.
     */
    public void start() {
        // Any other state ignores the call, so a second start while playing does nothing; restart
        // is the way back from completed or error.
        if (mCurrentState == STATE_IDLE) {
            // Registering first makes the manager release any other player it held before this one
            // opens.
            NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
            openMediaPlayer();
        }
    }

    /**
     * Starts, then seeks to position (ms) once the video is prepared.
     */
    @Override
    public void start(long position) {
        mSkipToPosition = position;
        start();
    }

    private void openMediaPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnInfoListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mTextureView = new TextureView(mContext);
        mTextureView.setSurfaceTextureListener(this);
        // Index 0 puts the picture under the controller, which was added earlier.
        mContainer.addView(mTextureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Reset so that a new open does not report the previous video's buffering.
        mBufferPercentage = 0;
        try {
            mMediaPlayer.setDataSource(mContext, Uri.parse(mUrl), mHeaders);
            // prepareAsync returns at once and onPrepared moves on to playing later; the surface
            // is attached separately in onSurfaceTextureAvailable once the new TextureView gets
            // its texture.
            mMediaPlayer.prepareAsync();
            changeState(STATE_PREPARING);
        } catch (Exception e) {
            // A missing or unreadable URL: the controller shows its error view.
            LogUtil.d("open failed: " + e);
            changeState(STATE_ERROR);
        }
    }

    /**
     * Records the state and reports it; releasePlayer sets idle directly without a report, and
     * release resets the controller instead.
     */
    private void changeState(int state) {
        mCurrentState = state;
        if (mController != null) {
            mController.onPlayStateChanged(state);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Reports prepared and then playing in the same call. For example, with mSkipToPosition at
        // 30000 it starts, seeks to 30 s and clears the value, so a later restart from completed
        // begins at 0.
        changeState(STATE_PREPARED);
        mp.start();
        if (mSkipToPosition != 0) {
            mp.seekTo((int) mSkipToPosition);
            mSkipToPosition = 0;
        }
        if (mSpeed != 1.0f) {
            applySpeed();
        }
        changeState(STATE_PLAYING);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            // Buffering keeps track of paused versus playing: buffering that starts while paused
            // reports 6, otherwise 5. When buffering ends the state goes back to 4 or 3, and other
            // states are left as they are.
            if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_BUFFERING_PAUSED) {
                changeState(STATE_BUFFERING_PAUSED);
            } else {
                changeState(STATE_BUFFERING_PLAYING);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mCurrentState == STATE_BUFFERING_PLAYING) {
                changeState(STATE_PLAYING);
            } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
                changeState(STATE_PAUSED);
            }
        }
        // Returning true tells MediaPlayer the info was handled.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        changeState(STATE_COMPLETED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.d("onError what=" + what + " extra=" + extra);
        changeState(STATE_ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Only stored here; getBufferPercentage reads it when the controller asks.
        mBufferPercentage = percent;
    }

    @Override
    public void pause() {
        // Only the two playing states pause, each to its paused twin; any other state ignores the
        // call.
        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            changeState(STATE_PAUSED);
        } else if (mCurrentState == STATE_BUFFERING_PLAYING) {
            mMediaPlayer.pause();
            changeState(STATE_BUFFERING_PAUSED);
        }
    }

    /**
     * Resumes a paused player; after completion or an error, plays the video again from the start.
     */
    @Override
    public void restart() {
        // A paused player resumes in place and gets its speed again, e.g. 1.5 set while paused
        // takes effect now. After completed or error the player reopens from scratch through
        // releasePlayer and start, which works because releasePlayer leaves the state idle.
        if (mCurrentState == STATE_PAUSED) {
            mMediaPlayer.start();
            applySpeed();
            changeState(STATE_PLAYING);
        } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
            mMediaPlayer.start();
            applySpeed();
            changeState(STATE_BUFFERING_PLAYING);
        } else if (mCurrentState == STATE_COMPLETED || mCurrentState == STATE_ERROR) {
            releasePlayer();
            start();
        }
    }

    @Override
    public void seekTo(long pos) {
        // Before prepared, or after release, a seek is dropped rather than queued; start(position)
        // is the way to seek on open.
        if (mMediaPlayer != null && mCurrentState >= STATE_PREPARED) {
            mMediaPlayer.seekTo((int) pos);
        }
    }

    /**
     * Playback rate (1.0 normal); kept for the next start when the player is not playing.
     */
    @Override
    public void setSpeed(float speed) {
        mSpeed = speed;
        // Only live playback gets the new rate now; otherwise restart or onPrepared applies it
        // later.
        if (mCurrentState == STATE_PLAYING || mCurrentState == STATE_BUFFERING_PLAYING) {
            applySpeed();
        }
    }

    private void applySpeed() {
        // Needs a non-null mMediaPlayer; every caller reaches it only in states where one exists.
        mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
    }

    /**
     * Frees the media player and its picture; the player is idle again, ready for setUp/start.
     */
    @Override
    public void releasePlayer() {
        // Each resource is checked before it is freed, so calling this twice, or before start,
        // does nothing more.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mTextureView != null) {
            mContainer.removeView(mTextureView);
            mTextureView = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Set directly, without telling the controller; release follows this with a controller
        // reset.
        mCurrentState = STATE_IDLE;
    }

    /**
     * Leaves full screen, frees the media player and resets the controller.
     */
    public void release() {
        // Leaves either enlarged mode first, so the container is back inside this view before the
        // picture is torn down.
        if (isFullScreen()) {
            exitFullScreen();
        } else if (isTinyWindow()) {
            exitTinyWindow();
        }
        releasePlayer();
        if (mController != null) {
            mController.reset();
        }
    }

    @Override
    public long getCurrentPosition() {
        // Zero until prepared and after release, so progress displays show 00:00 instead of
        // querying a player that is not ready.
        return mMediaPlayer != null && mCurrentState >= STATE_PREPARED ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return mMediaPlayer != null && mCurrentState >= STATE_PREPARED ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public int getBufferPercentage() {
        // The last percent from onBufferingUpdate, reset to 0 on each open.
        return mBufferPercentage;
    }

    @Override
    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    @Override
    public boolean isBufferingPlaying() {
        return mCurrentState == STATE_BUFFERING_PLAYING;
    }

    @Override
    public boolean isBufferingPaused() {
        return mCurrentState == STATE_BUFFERING_PAUSED;
    }

    @Override
    public boolean isNormal() {
        return mCurrentMode == MODE_NORMAL;
    }

    @Override
    public boolean isFullScreen() {
        return mCurrentMode == MODE_FULL_SCREEN;
    }

    @Override
    public boolean isTinyWindow() {
        return mCurrentMode == MODE_TINY_WINDOW;
    }

    /**
     * Moves the picture and controller over the whole activity, in landscape.
     */
    @Override
    public void enterFullScreen() {
        // The guard makes a second call do nothing, instead of detaching the container again.
        if (mCurrentMode == MODE_FULL_SCREEN) {
            return;
        }
        // Orientation and the fullscreen window flag are changed on the hosting activity, found by
        // unwrapping the context.
        Activity activity = NiceUtil.scanForActivity(mContext);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        // The container leaves this view and is added over the whole content view; this view stays
        // in its layout, empty.
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        contentView.addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        changeMode(MODE_FULL_SCREEN);
    }

    @Override
    public void exitFullScreen() {
        if (mCurrentMode != MODE_FULL_SCREEN) {
            return;
        }
        Activity activity = NiceUtil.scanForActivity(mContext);
        // Forces portrait on exit, whatever orientation the activity had before entering full
        // screen.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        backToNormal();
    }

    /**
     * This app never opens a tiny window; leaving one puts the picture back in place.
     */
    @Override
    public void exitTinyWindow() {
        if (mCurrentMode == MODE_TINY_WINDOW) {
            backToNormal();
        }
    }

    /**
     * Detaches the container from whichever parent holds it now and adds it back as a child of
     * this view.
     */
    private void backToNormal() {
        ((ViewGroup) mContainer.getParent()).removeView(mContainer);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        changeMode(MODE_NORMAL);
    }

    private void changeMode(int mode) {
        // Reported after the view has moved, so the controller lays itself out for the new mode
        // once it is in place.
        mCurrentMode = mode;
        if (mController != null) {
            mController.onPlayModeChanged(mode);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new texture comes each time the picture is attached again (full screen and back).
        if (mSurface != null) {
            // The old Surface wraps a texture that has been replaced, so it is released before the
            // new one is wrapped.
            mSurface.release();
        }
        mSurface = new Surface(surfaceTexture);
        // Handing the new surface to the running player keeps the picture going after the move
        // into or out of full screen.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the texture be released with the view; the Surface wrapping it is
        // released in releasePlayer or when the next texture arrives.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
