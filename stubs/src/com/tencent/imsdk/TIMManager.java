// Stand-in for Tencent IM (TIM v4 API): init, login and logout succeed, callbacks on the main thread (the real SDK needs its native libImSDK and Tencent's IM service that can't run here).
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TIMManager {
    private static final TIMManager sInstance = new TIMManager();

    public static TIMManager getInstance() {
        return sInstance;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        return true;
    }

    public void login(String identifier, String userSig, TIMCallBack callback) {
        succeed(callback);
    }

    public void logout(TIMCallBack callback) {
        succeed(callback);
    }

    static void succeed(final TIMCallBack callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
