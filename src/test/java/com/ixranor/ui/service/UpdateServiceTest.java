/*
 * Tests UpdateService, which downloads a package from the URL in its "Key_Down_Url" extra. A
 * finished download keeps a progress notification, opens the package installer on a file-provider
 * URI for the saved file, and stops the service. A failed download turns that same notification
 * into a failure message and starts nothing. Without a target file, the service shows a storage
 * toast and stops. Before each test, the public storage folder is pointed into external storage
 * and the file provider is reset.
 */
package com.ixranor.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.ixranor.utils.FileUtil;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Before
    public void storage() throws Exception {
        // on a device the public folders lie in the external storage (Robolectric keeps them apart)
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Screens.freshFileProvider();
    }

    /** The update dialog's "立即更新": the service with the package path from version.xml. */
    private static UpdateService download(String path) {
        // create() followed by startCommand() runs the lifecycle that startService would trigger,
        // and the service reads its download path from the "Key_Down_Url" extra.
        Intent intent = new Intent(Screens.app(), UpdateService.class).putExtra("Key_Down_Url", path);
        return Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1).get();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) Screens.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The title line of a notification's own layout. */
    private static String title(Notification n) {
        // contentView is a RemoteViews, so it is inflated into a throwaway FrameLayout to reach
        // the title TextView.
        return ((TextView) n.contentView.apply(Screens.app(), new FrameLayout(Screens.app())).findViewById(R.id.notificationTitle)).getText().toString();
    }

    @Test
    public void downloadedPackageGoesToTheInstaller() throws Exception {
        // External storage is reported as mounted before each download starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UpdateService service = download("https://downloads.example/android/update.apk");
        // The progress notification is posted under the id R.layout.notification_item, the same id
        // the failure test reads back.
        assertEquals("同桌100正在下载", title(shadowOf(notifications()).getNotification(R.layout.notification_item)));
        Intent installer = Screens.awaitNextStarted();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer gets a content URI from the app's file provider, not a file path. That is
        // why the read-permission flag checked next must be set for the installer to open it.
        assertEquals("content://com.ixranor.fileprovider/external/tongzhuo100/tongzhuo100.apk", installer.getData().toString());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // FileUtil.filess is the file the download wrote, so its bytes must equal the served
        // package body exactly.
        assertEquals("PK\3\4 update 3.4.5", new String(Files.readAllBytes(FileUtil.filess.toPath()), StandardCharsets.UTF_8));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void failedDownloadSaysSo() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UpdateService service = download("https://downloads.example/android/missing.apk");
        // The failure path finishes asynchronously, so the test waits for the service to stop
        // itself before reading notifications.
        assertTrue(Screens.await(() -> shadowOf(service).isStoppedBySelf()));
        // the download's one notification turns into the failure (Android 7+ used to keep a second one)
        assertEquals("下载失败，请重新下载！", title(shadowOf(notifications()).getNotification(R.layout.notification_item)));
        // Only one notification remains, because the failure message reuses the download's id.
        assertEquals(1, shadowOf(notifications()).size());
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
    }

    @Test
    public void withoutStorageTheServiceStops() {
        // Clearing the static FileUtil.filess leaves no file to write into, and the service then
        // shows the storage toast and stops.
        FileUtil.filess = null; // as in a fresh process
        UpdateService service = download("https://downloads.example/android/update.apk");
        Screens.idle();
        assertEquals("请插入SD卡或者设置读卡权限", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
