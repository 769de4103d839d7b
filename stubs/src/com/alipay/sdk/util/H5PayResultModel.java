// Stand-in for the Alipay SDK (billing): result of an intercepted H5 payment (the real SDK needs the Alipay app/cashier service that can't run here).
package com.alipay.sdk.util;

public class H5PayResultModel {
    private final String mResultCode;
    private final String mReturnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        mResultCode = resultCode;
        mReturnUrl = returnUrl;
    }

    public String getResultCode() {
        return mResultCode;
    }

    public String getReturnUrl() {
        return mReturnUrl;
    }
}
