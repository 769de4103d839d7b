/*
 * Runs CounterService on Robolectric's fake clock and records the "time" extra of each CounterTime
 * broadcast. This checks three things: the pace of the count, its restart on a second start
 * command, and its end once the service is destroyed.
 */
package com.ixranor.ui.service;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixranor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CounterServiceTest {
    /** Ticks once a second from startTime, starts over on a new start, and stops when stopped. */
    @Test
    public void countsSecondsUntilStopped() {
        List<Integer> ticks = new ArrayList<>();
        Screens.app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 marks a broadcast that carried no "time" extra, so such a broadcast would
                // make the list comparisons fail.
                ticks.add(intent.getIntExtra("time", -1));
            }
        }, new IntentFilter("com.ixranor.android.ixranor.CounterTime"));
        // startTime is a static field the service reads, so it must be set before the start
        // command for the count to begin at 1.
        CounterService.startTime = 1; // as NewLearnTextActivity, NewLearnvideoActivity and LearnFragment1 set it
        Intent start = new Intent(Screens.app(), CounterService.class);
        ServiceController<CounterService> c = Robolectric.buildService(CounterService.class, start).create().startCommand(0, 1);
        // Advancing 3500 ms of fake time runs the ticks at 1 s, 2 s and 3 s. The extra half second
        // keeps the third tick clearly inside the window.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(List.of(1, 2, 3), ticks);
        // A second start command with startId 2 starts the count over, so 1.5 s later one more
        // tick, again 1, is appended.
        c.startCommand(0, 2);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(List.of(1, 2, 3, 1), ticks);
        // After destroy, three further seconds add nothing, so the list stays at four entries.
        c.destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(4, ticks.size());
    }
}
