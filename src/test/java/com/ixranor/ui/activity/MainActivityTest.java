/*
 * Starts the main activity against the test backend. It checks that the activity launches
 * One2OneService and stores the message server's scheme, host and port in shared preferences.
 */
package com.ixranor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.ixranor.BackendRule;
import com.ixranor.Screens;
import com.ixranor.ui.service.One2OneService;
import com.ixranor.utils.SPUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The service holder: starts and binds One2OneService and caches the message server's address. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * One backend for the whole class; its websocket port is the value the cached port must match.
     */
    @ClassRule
    public static BackendRule backend = new BackendRule();

    @Test
    public void startsTheMessageServiceAndCachesTheServerAddress() {
        // One2OneService.onBind gives no binder, so Android never calls onServiceConnected; Robolectric would, with null
        shadowOf(Screens.app()).declareComponentUnbindable(new ComponentName(Screens.app(), One2OneService.class));
        Activity main = Screens.start(new Intent(Screens.app(), MainActivity.class));
        assertEquals(One2OneService.class.getName(), shadowOf(Screens.app()).getNextStartedService().getComponent().getClassName());
        // The port is filled in after start, so it is awaited first; the other keys are then read
        // once.
        assertTrue(Screens.await(() -> !SPUtil.getStringData(main, "port", "").isEmpty()));
        assertEquals("ws", SPUtil.getStringData(main, "scheme", ""));
        // The expected host comes from the backend.host system property, falling back to loopback.
        assertEquals(System.getProperty("backend.host", "127.0.0.1"), SPUtil.getStringData(main, "ip", ""));
        assertEquals(String.valueOf(backend.backend.wsPort()), SPUtil.getStringData(main, "port", ""));
    }
}
