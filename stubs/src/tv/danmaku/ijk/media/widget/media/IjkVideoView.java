// Stand-in for ijkplayer's IjkVideoView: a plain FrameLayout that plays nothing but calls its listeners as a player does, on the main thread (the real player needs native ffmpeg/SDL libraries and a video device that can't run here).
package tv.danmaku.ijk.media.widget.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends FrameLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mPath;
    private IjkMediaPlayer mMediaPlayer;
    private boolean mPlaying;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Opens the stream at once; playback begins with start(). */
    public void setVideoPath(String path) {
        release(true);
        mPath = path;
        openVideo();
    }

    private void openVideo() {
        if (mPath == null || mPath.isEmpty()) return;
        mMediaPlayer = new IjkMediaPlayer();
    }

    /** Playing reports the first rendered frame (onInfo MEDIA_INFO_VIDEO_RENDERING_START). */
    public void start() {
        if (mMediaPlayer == null || mPlaying) return;
        mPlaying = true;
        final IjkMediaPlayer mp = mMediaPlayer;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlaying && mp == mMediaPlayer && mOnInfoListener != null)
                    mOnInfoListener.onInfo(mp, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        });
    }

    /** Reopens the last path after a release, as the real view does. */
    public void resume() {
        if (mMediaPlayer == null) openVideo();
    }

    /** Stopping a playing stream ends it, which reports completion. */
    public void stopPlayback() {
        final IjkMediaPlayer mp = mMediaPlayer;
        boolean wasPlaying = mPlaying;
        release(true);
        if (wasPlaying && mOnCompletionListener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mOnCompletionListener.onCompletion(mp);
                }
            });
        }
    }

    public void release(boolean clearTargetState) {
        mMediaPlayer = null;
        mPlaying = false;
    }

    public void stopBackgroundPlay() { }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    /** Nothing is decoded, so no playback error ever comes. */
    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) { }
}
