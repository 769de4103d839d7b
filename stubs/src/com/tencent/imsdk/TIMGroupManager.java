// Stand-in for Tencent IM (TIM v4 API): joining a group succeeds, callback on the main thread (the real SDK needs its native libImSDK and Tencent's IM service that can't run here).
package com.tencent.imsdk;

public class TIMGroupManager {
    private static final TIMGroupManager sInstance = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return sInstance;
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack callback) {
        TIMManager.succeed(callback);
    }
}
