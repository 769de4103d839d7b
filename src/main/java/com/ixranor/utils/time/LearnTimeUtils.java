/*
 * Counts elapsed learning seconds on one static Timer. startTime seeds a shared counter from the
 * gap between two timestamps. It then schedules a task that each second posts the counter to a
 * Handler and increments it. The handler passes each positive value to the listener and shows it
 * in the given TextView; stopTime posts 0, which cancels and clears the timer. getDatePoor
 * separately returns the sub-minute seconds of a timestamp difference.
 */
package com.ixranor.utils.time;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class LearnTimeUtils {
    static String TAG = "LearnTimeUtils";
    private static Timer countdownTimer;
    private static int datePoor;
    private OnLearnTimeListener mOnLearnTimeListener;

    TextView oneTimeText;


    public interface OnLearnTimeListener {
        void onLearnTime(int time);
    }

    public void startTime(String keepLearningTime, long startTime, TextView oneTimeText) {

        // A gap of zero or less becomes 1, because a posted value of 0 is the stop signal handled
        // below.
        datePoor = (int) (Long.parseLong(keepLearningTime) - (long) startTime);
        if (datePoor <= 0) {
            datePoor = 1;
        }
        this.oneTimeText = oneTimeText;

        // The timer is static, so while one runs a new call only reseeds the counter and rebinds
        // the TextView; no second task is scheduled.
        if (countdownTimer == null) {
            countdownTimer = new Timer();
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = datePoor++;
                    handler.sendMessage(message);

                }
            }, 0, 1000);
        }

    }

    public void stopTime() {
        Message message = new Message();
        message.what = 0;
        handler.sendMessage(message);
    }


    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Log.e(TAG, "" + msg.what);
            if (msg.what <= 0) {
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
            } else {

                // The TextView is updated only while a listener is set.
                if (mOnLearnTimeListener != null) {
                    mOnLearnTimeListener.onLearnTime(msg.what);
                    oneTimeText.setText(String.valueOf(msg.what));

                }
            }


            super.handleMessage(msg);
        }
    };


    /**
     * 两个时间戳（秒）之差中不足一分钟的秒数
     */

    public static long getDatePoor(String keepLearningTime, long date2) {

        // Example: 3725 and 0 give diff 3725000 ms, day 0, hour 1, min 2, s 5; truncating division
        // makes a negative gap yield a result of zero or below.
        long diff = Long.parseLong(keepLearningTime) * 1000 - date2 * 1000;
        long day = diff / (24 * 60 * 60 * 1000);
        long hour = (diff / (60 * 60 * 1000) - day * 24);
        long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        Log.e(TAG, "" + s);
        return s;
    }


    public void setOnLearnTimeListener(OnLearnTimeListener onLearnTimeListener) {
        this.mOnLearnTimeListener = onLearnTimeListener;
    }


}
