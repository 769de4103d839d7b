// Stand-in for the old version's obfuscated WeChat API: registerApp and sendReq handed on to the real WeChat OpenSDK's IWXAPI (the obfuscated original isn't available).
package com.c.a.b.g;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class a_2 {
    private final Context mContext;
    private final String mAppId;
    private IWXAPI mApi;

    a_2(Context context, String appId) {
        mContext = context;
        mAppId = appId;
    }

    // Made on first use: the caller builds this in a field initializer, before its activity has a context.
    private IWXAPI api() {
        if (mApi == null) mApi = WXAPIFactory.createWXAPI(mContext, mAppId);
        return mApi;
    }

    /** registerApp */
    public boolean a(String appId) {
        return api().registerApp(appId);
    }

    /** sendReq of a pay request */
    public boolean a(com.c.a.b.f.a_2 req) {
        PayReq pay = new PayReq();
        pay.appId = req.c;
        pay.partnerId = req.d;
        pay.prepayId = req.e;
        pay.nonceStr = req.f;
        pay.timeStamp = req.g;
        pay.packageValue = req.h;
        pay.sign = req.i;
        return api().sendReq(pay);
    }
}
