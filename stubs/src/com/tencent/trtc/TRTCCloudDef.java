// Stand-in for Tencent LiteAV TRTC: room and encoder parameters (the real SDK needs native video/audio libraries and Tencent's cloud service that can't run here).
package com.tencent.trtc;

public class TRTCCloudDef {
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public String privateMapKey;
    }

    public static class TRTCVideoEncParam {
        public int videoResolution;
        public int videoResolutionMode;
        public int videoBitrate;
    }
}
