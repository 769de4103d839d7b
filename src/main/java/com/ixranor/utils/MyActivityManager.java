package com.ixranor.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows the screen in front: BaseActivity sets it in onResume and clears it when that screen is
 * destroyed. getCurrentActivity() gives null when no screen is known.
 */
public class MyActivityManager {

    private static final MyActivityManager instance = new MyActivityManager();
    private WeakReference<Activity> currentActivity;

    private MyActivityManager() {
    }

    public static MyActivityManager getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity != null ? currentActivity.get() : null;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /** Forgets the given screen if it is the current one. */
    public void clearCurrentActivity(Activity activity) {
        if (getCurrentActivity() == activity) currentActivity = null;
    }
}
