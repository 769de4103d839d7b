package com.ixranor.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast that is not repeated: the same text asked for again while it is still showing
 * (within 2 s) is dropped, another text replaces the one on screen.
 */
public class ToastTime {
    private static Toast mToast;
    private static String oldMsg;
    private static long oneTime;

    public static void showToast(Context context, String message) {
        long now = System.currentTimeMillis();
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else if (message.equals(oldMsg) && now - oneTime < 2000) {
            return;
        } else {
            mToast.setText(message);
        }
        oldMsg = message;
        oneTime = now;
        mToast.show();
    }
}
