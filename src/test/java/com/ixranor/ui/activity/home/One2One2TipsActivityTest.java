package com.ixranor.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixranor.R;
import com.ixranor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class One2One2TipsActivityTest {
    /** VideoPushActivity's expired-invite hint shows its text and closes on OK; without a text the missed-invite hint shows. */
    @Test
    public void showsHintAndClosesOnOk() {
        One2One2TipsActivity tips = Screens.start(new Intent(Screens.app(), One2One2TipsActivity.class).putExtra("text", "邀请已过期"));
        assertEquals("邀请已过期", Screens.texts(tips).get(1));
        assertFalse(tips.isFinishing());
        Screens.tap(tips, R.id.btn_promo_positive);
        assertTrue(tips.isFinishing());

        // One2OneService (teacher stopped the wait) and MyBroadcastReceiver (invite not taken) pass no text
        One2One2TipsActivity missed = Screens.start(new Intent(Screens.app(), One2One2TipsActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(Screens.texts(missed).get(1).startsWith("老师邀请了您，您未接受"));
    }
}
