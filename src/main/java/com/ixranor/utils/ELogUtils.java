/*
 * Wraps Android's Log: both e overloads log at error level only while the private static isOpen
 * flag is true, whereas d always logs with an 'ixranor_' prefix.
 */
package com.ixranor.utils;

import android.util.Log;

public class ELogUtils {
    private static boolean isOpen = true;
    public static void e(Object obj,String log){
        if(isOpen){
            android.util.Log.e(obj.getClass().getSimpleName(),log);
        }
    }
    public static void e(String log){
        if(isOpen){
            Log.e("tag",log);
        }
    }
    public static void d(String log){
        android.util.Log.d("tag","ixranor_"+log);
    }
}
