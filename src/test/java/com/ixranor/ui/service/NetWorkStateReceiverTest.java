package com.ixranor.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixranor.LiveSession;
import com.ixranor.Screens;
import com.ixranor.ui.activity.live.live_ali.EvaluateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The manifest's connectivity receivers; the system makes a new receiver for each broadcast, as done here. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkStateReceiverTest {
    private EvaluateActivity rating;

    @Before
    public void setUp() {
        broadcast(new NetWorkStateReceivertwo()); // online, no outage remembered: as a fresh process starts
        rating = Screens.start(new Intent(Screens.app(), EvaluateActivity.class).putExtra("getdata", "1"));
        LiveSession.top(EvaluateActivity.class);
    }

    private static void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) Screens.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static void broadcast(BroadcastReceiver receiver) {
        receiver.onReceive(Screens.app(), new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Screens.idle();
    }

    /** Offline it warns; online, the rating screen on top is closed. */
    @Test
    public void warnsOfflineAndClosesRatingOnline() {
        network(false);
        broadcast(new NetWorkStateReceiver());
        assertEquals("连接失败,请检查您的网络", ShadowToast.getTextOfLatestToast());
        assertFalse(rating.isFinishing());
        network(true);
        broadcast(new NetWorkStateReceiver());
        assertTrue(rating.isFinishing());
    }

    /** The second receiver acts only on a reconnection after an outage it saw. */
    @Test
    public void twoClosesRatingOnlyAfterOutage() {
        broadcast(new NetWorkStateReceivertwo());
        assertFalse(rating.isFinishing());
        network(false);
        broadcast(new NetWorkStateReceivertwo());
        assertEquals("连接失败,请检查您的网络", ShadowToast.getTextOfLatestToast());
        network(true);
        broadcast(new NetWorkStateReceivertwo());
        assertTrue(rating.isFinishing());
    }

    /** Back online while the app has no task on screen, neither receiver fails. */
    @Test
    public void onlineWithNoTaskOnScreen() {
        shadowOf((ActivityManager) Screens.app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        network(false);
        broadcast(new NetWorkStateReceivertwo());
        network(true);
        broadcast(new NetWorkStateReceiver());
        broadcast(new NetWorkStateReceivertwo());
        assertFalse(rating.isFinishing());
    }
}
