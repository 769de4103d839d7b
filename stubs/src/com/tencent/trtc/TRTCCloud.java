// Stand-in for Tencent LiteAV TRTC: room calls succeed and call back on the main thread (the real SDK needs native video/audio libraries and Tencent's cloud service that can't run here).
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCCloud {
    private static TRTCCloud sInstance;
    private TRTCCloudListener mListener;
    private boolean mInRoom;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) sInstance = new TRTCCloud();
        return sInstance;
    }

    public static String getSDKVersion() {
        return "0.0.0-standin";
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    /** Enters at once; onEnterRoom gets the elapsed milliseconds (positive means success). */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        mInRoom = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
            }
        });
    }

    /** Leaving a room reports onExitRoom(0) once; a call outside a room does nothing. */
    public void exitRoom() {
        if (!mInRoom) return;
        mInRoom = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onExitRoom(0);
            }
        });
    }

    // Encoding, rendering and audio routing belong to the video/audio device: nothing to do here.
    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) { }
    public void setVideoEncoderMirror(boolean mirror) { }
    public void startRemoteView(String userId, TXCloudVideoView view) { }
    public void stopRemoteView(String userId) { }
    public void setLocalViewFillMode(int mode) { }
    public void setRemoteViewFillMode(String userId, int mode) { }
    public void setRemoteViewRotation(String userId, int rotation) { }
    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) { }
    public void stopLocalPreview() { }
    public void startLocalAudio(int quality) { }
    public void stopLocalAudio() { }
    public void setAudioRoute(int route) { }
    public void muteAllRemoteAudio(boolean mute) { }
}
