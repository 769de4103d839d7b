// Stand-in for Tencent LiteAV pusher settings: camera settings with no camera, so they do nothing (the real SDK needs native camera/encoder libraries that can't run here).
package com.tencent.rtmp;

public class TXLivePushConfig {
    public void setHomeOrientation(int orientation) { }

    public void setTouchFocus(boolean touchFocus) { }
}
