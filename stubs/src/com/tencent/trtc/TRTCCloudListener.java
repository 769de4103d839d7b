// Stand-in for Tencent LiteAV TRTC: the room event listener (the real SDK needs native video/audio libraries and Tencent's cloud service that can't run here).
package com.tencent.trtc;

import android.os.Bundle;

public abstract class TRTCCloudListener {
    public void onError(int errCode, String errMsg, Bundle extraInfo) { }
    public void onEnterRoom(long result) { }
    public void onExitRoom(int reason) { }
    public void onUserVideoAvailable(String userId, boolean available) { }
}
