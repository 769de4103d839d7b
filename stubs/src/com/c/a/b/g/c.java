// Stand-in for the old version's obfuscated WeChat API: the factory (createWXAPI), handing on to the real WeChat OpenSDK (the obfuscated original isn't available).
package com.c.a.b.g;

import android.content.Context;

public class c {
    public static a_2 a(Context context, String appId) {
        return new a_2(context, appId);
    }
}
