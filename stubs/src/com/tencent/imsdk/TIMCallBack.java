// Stand-in for Tencent IM (TIM v4 API): the result callback (the real SDK needs its native libImSDK and Tencent's IM service that can't run here).
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
