/*
 * Starts LearnOnlineBuyActivity through its startSelf entry from a bare activity. It checks that
 * the screen shows exactly two texts, the title and the contact notice.
 */
package com.ixranor.ui.activity.charge;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.ixranor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LearnOnlineBuyActivityTest {
    /** The channel-7 purchase page its callers open through startSelf shows its notice. */
    @Test
    public void showsTheContactNotice() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LearnOnlineBuyActivity.startSelf(caller);
        Intent next = Screens.awaitNextStarted();
        // List equality also fixes the order of the texts and rules out any extra one.
        assertEquals(java.util.List.of("会员中心", "请联系客服开通会员服务。"), Screens.texts(Screens.start(next)));
    }
}
