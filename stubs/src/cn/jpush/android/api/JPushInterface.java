// Stand-in for the JPush SDK: no push service here, so these calls post nothing; the intent actions and extras are the keys MyBroadcastReceiver reads (the real SDK needs its native library and JPush's push service that can't run here).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";

    public static void init(Context context) { }

    public static void setDebugMode(boolean debug) { }

    public static void onResume(Context context) { }

    public static void onPause(Context context) { }

    /** Removes the notifications the push SDK posted: this one posts none. */
    public static void clearAllNotifications(Context context) { }

    public static void setAlias(Context context, int sequence, String alias) { }

    public static void deleteAlias(Context context, int sequence) { }
}
