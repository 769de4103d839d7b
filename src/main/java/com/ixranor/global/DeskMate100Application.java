/*
 * Sets up process-wide state once in onCreate: the application context, xUtils, and a list of live
 * activities that lifecycle callbacks keep current. Static getters give any code the context and a
 * main-thread Handler, and closeA walks the list to finish every activity.
 */
package com.ixranor.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the application context and a main-thread Handler for the whole process,
 * initialises xUtils, and tracks the open activities so that closeA() can close them all.
 */
public class DeskMate100Application extends Application {

    /**
     * Set in onCreate, so getContext returns null to code that runs before it.
     */
    private static Context context;
    private static Handler mainHandler;
    private static final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        x.Ext.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Added on creation and removed on destruction, so the list holds every activity
                // created and not yet destroyed, stopped ones included.
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Created on first use and synchronized, so two threads calling at once do not make two
     * handlers; it is bound to the main looper whichever thread asks.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Finishes every open activity. */
    public static void closeA() {
        // Loops over a copy: finish only asks an activity to close, and its entry leaves the list
        // later in onActivityDestroyed, which would otherwise change the list under the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
