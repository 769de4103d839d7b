package com.ixranor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.SystemClock;

/**
 * Network state: connected or not, Wi-Fi or not, and the app's current download speed.
 */
public class NetWorkUtils {

    private static long lastRxBytes = -1;
    private static long lastRxTime;

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    public static boolean isNetwork(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean judgeWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** KB/s received by this app since the previous call (0 on the first call or when unknown). */
    public static long getNetSpeed(Context context) {
        long rx = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        if (rx == TrafficStats.UNSUPPORTED) return 0;
        long now = SystemClock.elapsedRealtime();
        long speed = 0;
        if (lastRxBytes >= 0 && now > lastRxTime) {
            speed = (rx - lastRxBytes) * 1000 / (now - lastRxTime) / 1024;
        }
        lastRxBytes = rx;
        lastRxTime = now;
        return speed;
    }
}
