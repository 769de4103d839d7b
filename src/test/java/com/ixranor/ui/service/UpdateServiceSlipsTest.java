package com.ixranor.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixranor.BackendRule;
import com.ixranor.R;
import com.ixranor.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** The update download, started by CheckUpdateUtil's dialog with the path from version.xml. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceSlipsTest {
    @Rule
    public BackendRule backend = new BackendRule();
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();

    /** The backend serves no update file: the one download notification turns into "下载失败". */
    @Test
    public void aFailedDownloadSaysSoInItsOwnNotification() {
        // a device's shared storage, with the public folders under its root (FileProvider's external-path)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(storage.getRoot().toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.getRoot().toPath());
        Intent intent = new Intent(Screens.app(), UpdateService.class)
                .putExtra("Key_Down_Url", "https://downloads.example/android/update.apk");
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        ShadowNotificationManager nm = shadowOf((NotificationManager) Screens.app().getSystemService(Context.NOTIFICATION_SERVICE));
        assertTrue(Screens.await(() -> {
            Notification n = nm.getNotification(R.layout.notification_item);
            return n != null && title(n).startsWith("下载失败");
        }));
        assertEquals(1, nm.size());
    }

    private static String title(Notification n) {
        return ((TextView) n.contentView.apply(Screens.app(), new FrameLayout(Screens.app()))
                .findViewById(R.id.notificationTitle)).getText().toString();
    }
}
