/*
 * Shows short or long toast messages from any thread by posting the work to the UI thread. Both
 * methods reuse one shared Toast, so each call updates the text and duration of that same toast
 * and shows it again.
 */
package com.ixranor.utils;

import android.widget.Toast;

import com.ixranor.global.DeskMate100Application;

/**
 * 吐丝帮助类
 */

public class EToastUtils {

    /**
     * Created on first use by whichever method runs first, then shared by both; it is only touched
     * inside the posted runnables.
     */
    private static Toast mToast;

    public static void showToast(final String message) {
        CommonUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(DeskMate100Application.getContext(), "", Toast.LENGTH_SHORT);
                }
                // The duration is reset on every call because the shared toast may have been
                // created by the other method with a different length.
                mToast.setDuration(Toast.LENGTH_SHORT);
                mToast.setText(message);
                mToast.show();
            }
        });
    }

    public static void showLongToast(final String message) {
        CommonUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mToast == null) {
                    mToast = Toast.makeText(DeskMate100Application.getContext(), "", Toast.LENGTH_LONG);
                }
                mToast.setDuration(Toast.LENGTH_LONG);
                mToast.setText(message);
                mToast.show();
            }
        });
    }
}
