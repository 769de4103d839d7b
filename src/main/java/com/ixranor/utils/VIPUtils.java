package com.ixranor.utils;

import android.content.Context;

/**
 * Whether the user is a member (LoginUtil.loginOut clears both flags; callers check the login themselves). LoginUtil.defaultPerson stores isVip from the server's days
 * left (card_end_time); a payment, or the web shop's cookie, stores the new expiry as user_end_time
 * (Unix seconds).
 */
public class VIPUtils {

    /** isVip is set, or the user_end_time expiry is still in the future. */
    public static boolean isVIP(Context context) {
        if (SPUtil.getBooleanData(context, "isVip", false)) return true;
        String endTime = SPUtil.getStringData(context, "user_end_time", null);
        if (endTime == null || !endTime.matches("[0-9]{1,18}")) return false;
        return Long.parseLong(endTime) * 1000L > System.currentTimeMillis();
    }
}
