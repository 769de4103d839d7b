// Stand-in for Tencent LiteAV pusher: camera capture is a device, so these calls do nothing (the real SDK needs native camera/encoder libraries that can't run here).
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    public TXLivePusher(Context context) { }

    public void setConfig(TXLivePushConfig config) { }

    public void startCameraPreview(TXCloudVideoView view) { }

    public void stopCameraPreview(boolean isNeedClearLastImg) { }
}
