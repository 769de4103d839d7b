/*
 * Reports reconnections rather than every connected broadcast. A disconnected broadcast shows a
 * long toast and stores an outage mark in a static string. A later connected broadcast clears that
 * mark and posts an EventBus MessageEvent keyed to whichever of two activities is on top of the
 * most recent task. Connected broadcasts with no pending mark do nothing.
 */
package com.ixranor.ui.service;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.ixranor.global.DeskMate100Application;
import com.ixranor.ui.activity.live.live_ali.EvaluateActivity;
import com.ixranor.ui.activity.live.live_ali.One2OneStu3Activity;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.NetWorkUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class NetWorkStateReceivertwo extends BroadcastReceiver {

    /**
     * An empty or null value means no outage is pending; any non-empty value means one is.
     */
    private static String wifito; // a manifest receiver is made anew for each broadcast: the outage is remembered here

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceive(Context context, Intent intent) {
        // Both sides of this version test run identical steps, so behaviour does not depend on the
        // platform level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (NetWorkUtils.isNetwork(context)) { //有网络
                // Example: an offline broadcast sets the mark, and the next online broadcast finds
                // it non-empty and posts once. A second online broadcast then finds it empty and
                // posts nothing.
                if (!TextUtils.isEmpty(wifito)) {
                    // The mark is cleared before the foreground check, so it is consumed even when
                    // neither activity is on top.
                    wifito = "";
                    if (isActivityTop(One2OneStu3Activity.class, DeskMate100Application.getContext())) {
                        EventBus.getDefault().post(new MessageEvent("One2oneActivity", "")); //刷新界面
                    } else if (isActivityTop(EvaluateActivity.class, DeskMate100Application.getContext())) {
                        EventBus.getDefault().post(new MessageEvent("finshEvaluateActivity", ""));
                    }
                }
            } else {
                EToastUtils.showLongToast("连接失败,请检查您的网络");//弹出网络断开提示
                // Repeated offline broadcasts each toast again but leave the same mark.
                wifito = "无网络";
            }
        } else {
            if (NetWorkUtils.isNetwork(context)) { //有网络
                if (!TextUtils.isEmpty(wifito)) {
                    wifito = "";
                    if (isActivityTop(One2OneStu3Activity.class, DeskMate100Application.getContext())) {
                        EventBus.getDefault().post(new MessageEvent("One2oneActivity", "")); //刷新界面
                    } else if (isActivityTop(EvaluateActivity.class, DeskMate100Application.getContext())) {
                        EventBus.getDefault().post(new MessageEvent("finshEvaluateActivity", ""));
                    }
                }
            } else {
                EToastUtils.showLongToast("连接失败,请检查您的网络");//弹出网络断开提示
                wifito = "无网络";
            }
        }

    }


    /**
     * 屏幕是否在顶部显示
     */

    private boolean isActivityTop(Class cls, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        // An empty list yields false, so no event is posted for that reconnection.
        if (tasks.isEmpty()) {
            return false;
        }
        ComponentName cName = tasks.get(0).topActivity;
        String name = cName.getClassName();
        String name1 = cls.getName();
        if (name.equals(name1)) {
            return true;
        } else {
            return false;
        }
    }


}
