/*
 * Checks that a boot-completed broadcast aimed at this app's own package leads the receiver to
 * start neither an activity nor a service.
 */
package com.ixranor.ui.service;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixranor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoStartBroadcastReceiverTest {
    /** The boot broadcast reaches the receiver, which starts nothing (its onReceive is empty). */
    @Test
    public void bootStartsNothing() {
        // Setting the package limits delivery to this app's receivers, and the checks run only
        // after Screens.idle so the broadcast has been handled.
        Screens.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(Screens.app().getPackageName()));
        Screens.idle();
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
        assertNull(shadowOf(Screens.app()).getNextStartedService());
    }
}
