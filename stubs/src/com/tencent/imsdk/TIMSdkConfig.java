// Stand-in for Tencent IM (TIM v4 API): SDK settings (the real SDK needs its native libImSDK and Tencent's IM service that can't run here).
package com.tencent.imsdk;

public class TIMSdkConfig {
    public TIMSdkConfig(int sdkAppId) { }

    public TIMSdkConfig enableLogPrint(boolean enable) {
        return this;
    }

    public TIMSdkConfig setLogLevel(int level) {
        return this;
    }
}
