/*
 * Static helpers that read the current year, month and day, turn millisecond values into
 * minute:second text, and ask the package manager whether the device declares a given screen
 * feature.
 */
package com.ixranor.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth() {
        // Calendar.MONTH counts from 0, so 1 is added to give January as 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1 ;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DATE);
    }

    public static String stampToDate(String s){
        String res;
        // Only minutes and seconds of the instant are kept, in the default time zone; "125000"
        // gives "02:05" and any hours are dropped. A non-numeric string throws
        // NumberFormatException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }
    public static String getFormatHMS(long time) {
        Log.e("传入当前时间",time+"");
        time=time/1000;
        String timeDate;
        // Minutes are not wrapped into hours: 3725000 ms is 3725 s, giving "62:05".
        int s = (int) (time%60);
        int m = (int) (time/60);
        timeDate=String.format("%02d:%02d", m,s);
        return timeDate;
    }

    public static boolean getScreenValue(Context context) {
        boolean isExits = false;
        try {
            PackageManager localPackageManager = context.getPackageManager();
            // Stays false when the feature is absent or the lookup throws.
            isExits = localPackageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (final Exception e) {
            e.printStackTrace();
        }
        try {
            return isExits;
        } catch (Throwable ex) {
            return false;
        }
    }
}
