/*
 * Gives subclasses a one-second progress loop on the main thread and turns full-screen swipes into
 * seeking, brightness or volume changes, with the feedback drawn through abstract show and hide
 * hooks. After setNiceVideoPlayer binds a player, that player pushes states and modes in through
 * onPlayStateChanged and onPlayModeChanged. A swipe settles on one kind at the first move past the
 * threshold and keeps that kind until the finger lifts; seeking stops the progress loop and seeks
 * only on release.
 */
package com.ixranor.lib.nicevideoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Base of the views laid over a NiceVideoPlayer. It is told each state (-1 error, 0 idle,
 * 1 preparing, 2 prepared, 3 playing, 4 paused, 5/6 buffering while playing/paused, 7 completed)
 * and mode (10 normal, 11 full screen, 12 tiny window), refreshes the progress every second
 * while the timer runs, and in full screen turns swipes into seeking (across), brightness (up and
 * down on the left half) and volume (on the right half).
 */
public abstract class NiceVideoPlayerController extends FrameLayout implements View.OnTouchListener {

    /**
     * Pixels a finger must travel from the down point before a swipe picks its kind; across is
     * tested first, so a move of 90 across and 100 down seeks.
     */
    private static final int THRESHOLD = 80;

    protected INiceVideoPlayer mNiceVideoPlayer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Posts itself again every 1000 ms until cancelUpdateProgressTimer removes it; updateProgress
     * always runs on the main thread.
     */
    private final Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            mHandler.postDelayed(this, 1000);
        }
    };

    private float mDownX;
    private float mDownY;
    private boolean mNeedChangePosition;
    private boolean mNeedChangeVolume;
    private boolean mNeedChangeBrightness;
    private long mGestureDownPosition;
    private float mGestureDownBrightness;
    private int mGestureDownVolume;
    /**
     * The target of a seek swipe: shown while the finger moves, applied only when it lifts.
     */
    private long mNewPosition;

    public NiceVideoPlayerController(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public void setNiceVideoPlayer(INiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    public abstract void setTitle(String title);

    public abstract void setVideUrl(String videUrl);

    public abstract void setImage(int resId);

    public abstract ImageView imageView();

    public abstract void setLenght(long length);

    protected abstract void onPlayStateChanged(int playState);

    protected abstract void onPlayModeChanged(int playMode);

    /** Back to the look before any playback. */
    protected abstract void reset();

    protected abstract void updateProgress();

    /** newPositionProgress is the target position in percent of duration. */
    protected abstract void showChangePosition(long duration, int newPositionProgress);

    protected abstract void hideChangePosition();

    protected abstract void showChangeVolume(int newVolumeProgress);

    protected abstract void hideChangeVolume();

    protected abstract void showChangeBrightness(int newBrightnessProgress);

    protected abstract void hideChangeBrightness();

    protected void startUpdateProgressTimer() {
        // Cancelling first keeps at most one run pending, so calling start twice does not double
        // the refresh rate.
        cancelUpdateProgressTimer();
        mHandler.post(mUpdateProgress);
    }

    protected void cancelUpdateProgressTimer() {
        mHandler.removeCallbacks(mUpdateProgress);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Outside full screen, or when not playing, paused or buffering, the event is not
        // consumed, so ordinary taps reach the views.
        if (mNiceVideoPlayer == null || !mNiceVideoPlayer.isFullScreen()
                || !(mNiceVideoPlayer.isPlaying() || mNiceVideoPlayer.isPaused()
                || mNiceVideoPlayer.isBufferingPlaying() || mNiceVideoPlayer.isBufferingPaused())) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                // Each new touch clears the kind chosen by the previous swipe.
                mNeedChangePosition = false;
                mNeedChangeVolume = false;
                mNeedChangeBrightness = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                Window window = NiceUtil.scanForActivity(getContext()).getWindow();
                // The kind is chosen only once per touch; afterwards the finger may drift in any
                // direction without switching.
                if (!mNeedChangePosition && !mNeedChangeVolume && !mNeedChangeBrightness) {
                    if (Math.abs(deltaX) >= THRESHOLD) {
                        cancelUpdateProgressTimer();
                        mNeedChangePosition = true;
                        mGestureDownPosition = mNiceVideoPlayer.getCurrentPosition();
                    } else if (Math.abs(deltaY) >= THRESHOLD) {
                        // Decided by where the finger went down, not where it is now.
                        if (mDownX < getWidth() * 0.5f) {
                            mNeedChangeBrightness = true;
                            mGestureDownBrightness = window.getAttributes().screenBrightness;
                            // A negative brightness means "as the system": start from the middle.
                            if (mGestureDownBrightness < 0) {
                                mGestureDownBrightness = 0.5f;
                            }
                        } else {
                            mNeedChangeVolume = true;
                            mGestureDownVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        }
                    }
                }
                if (mNeedChangePosition) {
                    long duration = mNiceVideoPlayer.getDuration();
                    // A full-width swipe moves by the whole duration. On a 1000 px wide view, 250
                    // px right from 60 s into a 200 s video gives 60000 + 200000*250/1000 = 110000
                    // ms, then clamped to 0..duration.
                    mNewPosition = (long) (mGestureDownPosition + duration * deltaX / getWidth());
                    mNewPosition = Math.max(0, Math.min(duration, mNewPosition));
                    showChangePosition(duration, duration > 0 ? (int) (100f * mNewPosition / duration) : 0);
                }
                if (mNeedChangeBrightness) {
                    // Swiping up (negative deltaY) brightens, and a third of the height covers the
                    // full range; e.g. from 0.5, a swipe up of a sixth of the height gives 0.5 +
                    // 0.5 = 1.0, kept within 0.01..1.
                    float brightness = mGestureDownBrightness - deltaY * 3 / getHeight();
                    brightness = Math.max(0.01f, Math.min(1f, brightness));
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.screenBrightness = brightness;
                    window.setAttributes(params);
                    showChangeBrightness((int) (100 * brightness));
                }
                if (mNeedChangeVolume) {
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    // Uses the same scale as brightness: with a max of 15 and a start of 5, a
                    // swipe up of a ninth of the height adds 15*3/9 = 5, giving 10; the cast
                    // truncates toward zero.
                    int volume = (int) (mGestureDownVolume - maxVolume * deltaY * 3 / getHeight());
                    volume = Math.max(0, Math.min(maxVolume, volume));
                    // Flags 0 means no system volume panel appears; showChangeVolume draws the
                    // feedback instead.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    showChangeVolume(maxVolume > 0 ? 100 * volume / maxVolume : 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A finished swipe is not a tap: it returns true so no click follows.
                if (mNeedChangePosition) {
                    // The seek happens once, on release, and the progress loop restarts after it.
                    mNiceVideoPlayer.seekTo(mNewPosition);
                    hideChangePosition();
                    startUpdateProgressTimer();
                    return true;
                }
                if (mNeedChangeBrightness) {
                    hideChangeBrightness();
                    return true;
                }
                if (mNeedChangeVolume) {
                    hideChangeVolume();
                    return true;
                }
                break;
        }
        // Down and ordinary moves return false; only the up or cancel that ends a swipe consumes
        // the event.
        return false;
    }
}
