package com.ixranor.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shows the time left until an end instant as "HH:mm:ss" (hours may pass 24), updated every second
 * after start() and stopping at "00:00:00".
 */
public class CountDownView extends TextView {
    /** The end on the elapsedRealtime clock, so changing the phone's clock does not move it. */
    private long mEndTime;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mEndTime - SystemClock.elapsedRealtime();
            setText(format(left));
            if (left > 0) {
                postDelayed(this, 1000);
            }
        }
    };

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** endTime: the instant the countdown reaches zero, in milliseconds since the epoch. */
    public void setCountDownTime(long endTime) {
        mEndTime = SystemClock.elapsedRealtime() + endTime - System.currentTimeMillis();
    }

    public void start() {
        removeCallbacks(mTick);
        mTick.run();
    }

    /** Whole seconds left, rounded down: 3 723 000 ms gives "01:02:03"; zero or less gives "00:00:00". */
    static String format(long millisLeft) {
        long s = Math.max(0, millisLeft) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
