package com.ixranor.ui.activity.charge;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ixranor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * BuyGoldCardActivity embeds its two pages through LocalActivityManager, whose launch (ActivityThread.startActivityNow)
 * asks IPackageManager.getSdkSandboxPackageName, which Robolectric (SDK 35) doesn't support; so its creation can't run
 * here and the test stops at the intent its ≈30 callers build.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyGoldCardActivityTest {
    /** LearnOrderActivity.startSelf, the shared entry of the membership shop, opens the card container. */
    @Test
    public void startSelfOpensTheCardContainer() {
        LearnOrderActivity.startSelf(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(BuyGoldCardActivity.class.getName(), Screens.awaitNextStarted().getComponent().getClassName());
    }
}
