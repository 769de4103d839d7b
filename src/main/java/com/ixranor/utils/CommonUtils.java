package com.ixranor.utils;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.ixranor.global.DeskMate100Application;

import net.sourceforge.simcpux.MD5;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Small helpers shared by the screens: request tokens, channel and version, screen sizes and
 * resources, time formats, click throttling, vibration and wake locks.
 */
public class CommonUtils {

    /** Suffix hashed with the date into the token / access_token request parameters. */
    private static final String TOKEN_SALT = "TOKEN_SALT";
    private static long lastClickTime;
    private static long lastLiveClickTime;
    private static PowerManager.WakeLock wakeLock;
    /** Ids of the JPush notifications received, newest last. */
    private static final List<Integer> notificationIds = new ArrayList<>();

    private static Context app() {
        return DeskMate100Application.getContext();
    }

    /** The manifest meta-data value under key (e.g. UMENG_CHANNEL) as text, or null. */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData != null ? metaData.get(key) : null;
            return value != null ? String.valueOf(value) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** token parameter: hex MD5 of today's local date "yyyy-MM-dd" plus the salt (changes at midnight). */
    public static String getToken() {
        String s = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()) + TOKEN_SALT;
        return MD5.getMessageDigest(s.getBytes());
    }

    /** Hourly token of the notice list: hex MD5 of "yyyy-MM-dd HH" plus the salt. */
    public static String getHour() {
        String s = new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA).format(new Date()) + TOKEN_SALT;
        return MD5.getMessageDigest(s.getBytes());
    }

    /** True when called again within 1 s of the last accepted click (a clock set back since is no repeat). */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time >= lastClickTime && time - lastClickTime < 1000) return true;
        lastClickTime = time;
        return false;
    }

    /** True when called again within 3 s of the last accepted call (live room mic checks). */
    public static boolean isFastDoubleLiveClick() {
        long time = System.currentTimeMillis();
        if (time >= lastLiveClickTime && time - lastLiveClickTime < 3000) return true;
        lastLiveClickTime = time;
        return false;
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Drawable getDrawabdle(int resId) {
        return ContextCompat.getDrawable(app(), resId);
    }

    /** A colour or colour selector resource, for setTextColor. */
    public static ColorStateList getColor(int resId) {
        return ContextCompat.getColorStateList(app(), resId);
    }

    public static String getStringForResour(int resId) {
        return app().getString(resId);
    }

    public static void runOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            DeskMate100Application.getMainHandler().post(runnable);
        }
    }

    /** Makes the list as tall as all its rows, for a list inside a scroll view. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    // ---- time ----

    public static long getTime() {
        return System.currentTimeMillis();
    }

    /**
     * Formats a numeric Unix stamp (13 digits or more: milliseconds, fewer: seconds) in the device's
     * time zone; text that is not a number is given back unchanged.
     */
    private static String format(String stamp, String pattern) {
        if (stamp == null || !stamp.matches("[0-9]{1,18}")) return stamp;
        long t = Long.parseLong(stamp);
        if (stamp.length() < 13) t *= 1000L;
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(t));
    }

    public static String stampToDate(String stamp) {
        return format(stamp, "yyyy-MM-dd HH:mm:ss");
    }

    public static String stampToDate1(String stamp) {
        return format(stamp, "yyyy-MM-dd HH:mm");
    }

    public static String stampToDate2(String stamp) {
        return format(stamp, "yyyy-MM-dd HH:mm:ss");
    }

    /** Day-level stamp "yyyy-MM-dd" (once-a-day prompts). */
    public static String stampToDate3(String stamp) {
        return format(stamp, "yyyy-MM-dd");
    }

    public static String timeDate(String stamp) {
        return format(stamp, "yyyy-MM-dd HH:mm:ss");
    }

    public static String timeDate1(String stamp) {
        return format(stamp, "yyyy-MM-dd HH:mm");
    }

    public static String timeDate2(String stamp) {
        return format(stamp, "HH:mm");
    }

    public static String startDatetime(String stamp) {
        return format(stamp, "MM月dd日");
    }

    public static String startDatetime2(String stamp) {
        return format(stamp, "HH:mm");
    }

    public static String startDatenotice(String stamp) {
        return format(stamp, "yyyy-MM-dd");
    }

    public static String getHourMinute() {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
    }

    /** Seconds from startSeconds to nowSeconds (both Unix seconds), as text. */
    public static String getDatePoor(String nowSeconds, long startSeconds) {
        return String.valueOf(Long.parseLong(nowSeconds.trim()) - startSeconds);
    }

    /**
     * Reads "H:m:s" as a clock time of 1 Jan 1970 in China time (UTC+8) and gives its epoch
     * milliseconds, so callers pass hours + 8 to get a duration.
     */
    public static long getStringDate2(String hms) {
        SimpleDateFormat sdf = new SimpleDateFormat("H:m:s", Locale.CHINA);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        try {
            return sdf.parse(hms).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    // ---- text checks ----

    /** Password rule: 6 to 20 letters or digits. */
    public static boolean isPwdNO(String pwd) {
        return pwd != null && pwd.matches("[A-Za-z0-9]{6,20}");
    }

    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }

    public static boolean emailFormat(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** Masks the middle of a phone number / user name: first 3 and last 4 characters stay. */
    public static String replace(String s) {
        if (s == null || s.length() < 8) return s;
        return s.substring(0, 3) + "****" + s.substring(s.length() - 4);
    }

    // ---- system ----

    /** Opens this app's system settings page (notification permission) for a result. */
    public static void settingApplication(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void shareDialog(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(activity.getTitle()));
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    public static void jiugangList(int notificationId) {
        notificationIds.add(notificationId);
    }

    public static boolean isAppIsInBackground(Context context) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo p : processes) {
                if (p.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String pkg : p.pkgList) {
                        if (pkg.equals(context.getPackageName())) return false;
                    }
                }
            }
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceExisted(Context context, String className) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (android.app.ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) return true;
        }
        return false;
    }

    /** Keeps the screen on (and turns it on) until releaseWakeLock(). */
    @SuppressWarnings("deprecation")
    public static void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) app().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "ixranor:dialog");
            wakeLock.setReferenceCounted(false);
        }
        if (!wakeLock.isHeld()) wakeLock.acquire();
    }

    public static void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
    }

    /** Turns the screen on for 10 s and lifts the key guard, for an incoming invitation. */
    @SuppressWarnings("deprecation")
    public static void wakeUpAndUnlock() {
        PowerManager pm = (PowerManager) app().getSystemService(Context.POWER_SERVICE);
        if (!pm.isInteractive()) {
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "ixranor:wakeup");
            wl.acquire(10000);
        }
        KeyguardManager km = (KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE);
        km.newKeyguardLock("unLock").disableKeyguard();
    }

    /** Vibrates 1 s on, 1 s off; repeat keeps it going until closeVibrate(). */
    @SuppressWarnings("deprecation")
    public static void playVibrate(Context context, boolean repeat) {
        Vibrator vibrator = (Vibrator) context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.vibrate(new long[]{0, 1000, 1000}, repeat ? 0 : -1);
    }

    public static void closeVibrate() {
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.cancel();
    }

    /** Ends the invitation vibration when close is true. */
    public static void closeVibrateTime(boolean close) {
        if (close) closeVibrate();
    }
}
