// Stand-in for the old version's obfuscated JPush entry points: a = init, c = onResume, d = onPause (the real SDK needs its native library and JPush's push service that can't run here).
package cn.jpush.android.b;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class f {
    public static void a(Context context) {
        JPushInterface.init(context);
    }

    public static void c(Context context) {
        JPushInterface.onResume(context);
    }

    public static void d(Context context) {
        JPushInterface.onPause(context);
    }
}
