/*
 * Downloads an APK from a URL passed in the start intent, shows progress in a custom notification,
 * and opens the package installer when the download finishes. onStartCommand stores the URL in a
 * static field and checks that FileUtil can prepare the target path. It then builds the
 * notification and starts a thread that hands the download to Xutils. Progress callbacks update
 * the shared RemoteViews and re-post the notification under the id R.layout.notification_item.
 * Success or failure goes as a Message to a Handler, which vibrates, updates or cancels the
 * notification, and stops the service. createNotification must run before the download starts,
 * because the callbacks use the builder, contentView and notification fields it sets.
 */
package com.ixranor.ui.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.widget.RemoteViews;

import androidx.core.content.FileProvider;

import com.ixranor.R;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.FileUtil;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;

import java.io.File;

/**
 * Description:下载新的版本号
 * Des:异步下载
 */
public class UpdateService extends Service {
    private Notification notification;
    private RemoteViews contentView;
    private NotificationManager notificationManager;
    /**
     * These are the Message.what codes that the download callbacks send to handler.
     */
    private static final int DOWN_OK = 1;
    private static final int DOWN_ERROR = 0;
    /**
     * This field is static: onStartCommand writes it and the download thread reads it, so a later
     * start overwrites the URL for every instance.
     */
    private static String down_url;
    /**
     * Holds the last computed percentage, from 0 to 100.
     */
    private int gree;
    private Notification.Builder builder;
    /**
     * Content URI for FileUtil.filess, set in onStartCommand after the path check succeeds.
     */
    private Uri apkUri;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    // 1.2在onStartCommand方法中获取传递过来的apk的下载地址并开启通知
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent makes getStringExtra throw, so the fallback URL is used. A missing extra
        // returns null without throwing, and down_url becomes null.
        try {
            down_url = intent.getStringExtra("Key_Down_Url");
        } catch (Exception e) {
            down_url = "http://downloads.example/android/update.apk";
        }
        // When the download location cannot be prepared, the service toasts and stops without
        // creating a notification or thread.
        if (FileUtil.createFilePath()) {
            // The authority must match a configured FileProvider, or getUriForFile throws.
            apkUri = FileProvider.getUriForFile(this, "com.ixranor.fileprovider", FileUtil.filess);
            createNotification();
            // 调用开启线程下载apk
            createThread();
        } else {
            EToastUtils.showLongToast("请插入SD卡或者设置读卡权限");
            stopSelf();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    // --------------------------------------------------------------------
    // 2.2下载完成后安装apk
    protected void installApk(File file) {
        // Nothing is launched when the downloaded file is absent.
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the activity is started from a Service context rather than
        // an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = null;
        // From Android 7.0, passing a file URI to another app raises FileUriExposedException. A
        // content URI with a read grant is used there instead, and older versions take the plain
        // file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果SDK版本>=7.0
            //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致   参数3  共享的文件
            uri = FileProvider.getUriForFile(this, "com.ixranor.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    // --------------------------------------------------------------------
    // 1.3开启线程下载apk
    public void createThread() {
        // Each call starts a new thread. The thread only hands the URL to Xutils, which reports
        // back through callbacks.
        new DownLoadThread().start();
    }

    private class DownLoadThread extends Thread {
        @Override
        public void run() {
            down(down_url);
        }
    }

    // --------------------------------------------------------------------
    // 2.5定义handler，用于处理下载线程与UI间通讯
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Vibrates for one second on both success and failure, before the switch.
            Vibrator mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            mVibrator.vibrate(1000);
            switch (msg.what) {
                case DOWN_OK:// 下载完成
                    // The installer is opened before the notification text is changed.
                    installApk(FileUtil.filess);
                    contentView.setTextViewText(R.id.notificationTitle, "下载成功,点击安装");
                    contentView.setTextViewText(R.id.notificationPercent, "100%");
                    contentView.setProgressBar(R.id.notificationProgress, 100, 100, false);
                    notification.contentView = contentView;
                    notification = builder.build();
                    notificationManager.notify(R.layout.notification_item, notification);
                    //如果SDK版本>=7.0
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        getNotificationManager().cancel(R.layout.notification_item);
                    } else {
                        notificationManager.cancel(R.layout.notification_item);
                    }
                    // Stopping the service does not affect the installer activity already started.
                    stopSelf();
                    break;
                case DOWN_ERROR:// 下载错误
                    contentView.setTextViewText(R.id.notificationTitle, "下载失败，请重新下载！");
                    contentView.setTextViewText(R.id.notificationPercent, "0%");
                    contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
                    notification.contentView = contentView;
                    // The failure notification stays visible after the service stops, because it
                    // is never cancelled.
                    notificationManager.notify(R.layout.notification_item, notification);
                    stopSelf();
                    break;
            }
        }
    };

    // --------------------------------------------------------------------
    @Override
    public IBinder onBind(Intent intent) {
        // This is a started-only service, so binding returns no interface.
        return null;
    }

    // --------------------------------------------------------------------
    // 2.7安装apk
    private void intall() {
        // Saves a true flag under key upData before opening the installer with apkUri.
        SPUtil.saveBooleanData(this, "upData", true);
        Intent ins = new Intent();
        ins.setAction(Intent.ACTION_VIEW);
        ins.addCategory(Intent.CATEGORY_DEFAULT);
        ins.setDataAndType(apkUri, "application/vnd.android.package-archive");
        ins.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ins.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ins.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(ins);


    }

    // --------------------------------------------------------------------
    // 2.3定义状态栏下载通知提示
    public void createNotification() {
        //如果SDK版本>=7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On 7.0 and later, the builder comes from getNotificationBuilder, which also
            // registers the channel on 8.0 and later.
            builder = getNotificationBuilder();
            contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
            contentView.setTextViewText(R.id.notificationTitle, "同桌100" + getString(R.string.is_downing));
            contentView.setTextViewText(R.id.notificationPercent, "0%");
            contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
            builder.setContent(contentView)
                    // 调用自定义RemoteView
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.smallog)
                    .setTicker("同桌100正在下载")
                    .setAutoCancel(true);
            //设置下拉通知栏的默认方式
            builder.setDefaults(8);
            //设置自定义通知栏的内容
            builder.setCustomContentView(contentView);
            //得到通知栏对象
            notification = builder.build();
            // Both the field and the cached manager are filled, so either can update or cancel the
            // same id.
            notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            /** 将通知在通知栏显示 */
            getNotificationManager().notify(R.layout.notification_item, notification);
        } else {
            builder = new Notification.Builder(this);
            contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
            contentView.setTextViewText(R.id.notificationTitle, "同桌100" + getString(R.string.is_downing));
            contentView.setTextViewText(R.id.notificationPercent, "0%");
            contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
            builder.setContent(contentView)
                    // 调用自定义RemoteView
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.smallog)
                    .setTicker("同桌100正在下载")
                    .setAutoCancel(true);
            //得到通知栏对象
            notification = builder.build();
            notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            // Below 7.0, only the field is used for posting and later updates.
            notificationManager.notify(R.layout.notification_item, notification);
        }
    }

    private NotificationManager mNotificationManager;

    /**
     * Fetched on first use and reused afterwards.
     */
    private NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private Notification.Builder getNotificationBuilder() {
        // The title, text and launcher icon set here are defaults; createNotification overrides
        // the small icon and content view.
        Notification.Builder builder = new Notification.Builder(this)
                .setAutoCancel(true) // 点击消息后自动消失
                .setContentTitle("通知栏消息标题") // 设置消息标题
                .setContentText("通知栏消息具体内容") // 设置消息内容
                .setSmallIcon(R.drawable.ic_launcher) // 设置消息小图标
                .setLights(Color.RED, 3000, 3000); // 设置指示灯
        // Android 8.0 and later reject notifications without a channel. Re-creating an existing
        // channel id updates only its name and description, so the settings below apply only on
        // first creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 适配 API 26，Android O
            // This id must match the setChannelId call below.
            NotificationChannel channel = new NotificationChannel("channel_id", "channel_name", NotificationManager.IMPORTANCE_DEFAULT);
            // 设置绕过免打扰模式
            channel.setBypassDnd(true);
            // 检测是否绕过免打扰模式
            channel.canBypassDnd();
            // 设置在屏幕锁住的时候不显示通知
            channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            // 检测是否显示指示灯
            channel.shouldShowLights();
            // 开启指示灯
            channel.enableLights(true);
            // 检测是否会显示角标
            channel.canShowBadge();
            // 关闭震动
            channel.enableVibration(false);
            // 不设置提示音
            channel.setSound(null, null);
            // 设置震动频率
            channel.setVibrationPattern(new long[]{0});
            // 获取分组
            channel.getGroup();
            // 获取NotificationManager对象
            NotificationManager notificationManager = getNotificationManager();
            // 由于Android O中所有的通知必须属于一个渠道
            // 所以我们必须先创建个通知渠道
            notificationManager.createNotificationChannel(channel);
            // 通知使用哪个渠道
            builder.setChannelId("channel_id");
        }
        return builder;
    }

    // 2.1创建异步下载并且保存在本地的SD卡
    public void down(String url) {
        // Callbacks are invoked by Xutils. The File passed to onSuccess is ignored, because the
        // handler installs FileUtil.filess.
        Xutils.getInstance().downLoadFile(url, null,
                new Xutils.XDownLoadCallBack() {
                    @Override
                    public void onStarted() {
                        EToastUtils.showLongToast("请下拉通知栏，正在下载中...");
                    }

                    @TargetApi(Build.VERSION_CODES.N)
                    @Override
                    public void onLoading(long total, long current, boolean isDownloading) {// 正在更新
                        // An unknown or zero total would divide by zero, so such progress events
                        // are skipped.
                        if (total <= 0) {
                            return;
                        }
                        // Multiplying in long avoids int overflow on large files. Example:
                        // 3,500,000 of 7,000,000 bytes gives 350,000,000 / 7,000,000 = 50.
                        gree = (int) ((current * 100) / total);
                        //  绘制当前进度百分比
                        contentView.setTextViewText(R.id.notificationPercent, gree + "%");
                        //  绘制当前进度
                        contentView.setProgressBar(R.id.notificationProgress, 100, gree, false);
                        // Re-posting under the same id replaces the existing entry instead of
                        // adding a new one.
                        notification.contentView = contentView;
                        //如果SDK版本>=7.0
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //设置下拉通知栏的默认方式
                            builder.setDefaults(8);
                            getNotificationManager().notify(R.layout.notification_item, notification);
                        } else {
                            notificationManager.notify(R.layout.notification_item, notification);
                        }
                    }

                    @Override
                    public void onSuccess(File result) {// 下载成功后执行
                        // Only what is set, because the handler needs no payload.
                        Message message = Message.obtain();
                        message.what = DOWN_OK;
                        // Hands completion to the handler's thread, where the installer and
                        // notification work happens.
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onError() {// 下载失败
                        Message message = Message.obtain();
                        message.what = DOWN_ERROR;
                        handler.sendMessage(message);
                    }

                    // Nothing is done here, because completion is handled through onSuccess and
                    // onError.
                    @Override
                    public void onFinished() {
                    }
                });
    }
}
