// Stand-in for the Alipay SDK (billing): H5 payment result callback (the real SDK needs the Alipay app/cashier service that can't run here).
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
