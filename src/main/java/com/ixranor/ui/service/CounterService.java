package com.ixranor.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Counts the seconds of a running question: every second it broadcasts
 * "com.ixranor.android.ixranor.CounterTime" with the count in the int extra "time", starting
 * at startTime, until it is stopped.
 */
public class CounterService extends Service {

    private static final String ACTION_COUNTER_TIME = "com.ixranor.android.ixranor.CounterTime";

    /** The count of the first tick, one second after each start; callers set it before starting. */
    public static int startTime;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int time;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(ACTION_COUNTER_TIME);
            intent.setPackage(getPackageName());
            intent.putExtra("time", time);
            sendBroadcast(intent);
            time++;
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mHandler.removeCallbacks(mTick);
        time = startTime;
        mHandler.postDelayed(mTick, 1000);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mTick);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
