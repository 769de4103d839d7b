/*
 * Checks that WXEntryActivity, given WeChat's success answer for the order number stored under
 * "ddno", opens PayresultActivity with amount "0" and finishes itself.
 */
package com.ixranor.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.Screens;
import com.ixranor.ShopSession;
import com.ixranor.ui.activity.home.PayresultActivity;
import com.ixranor.utils.SPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** WeChat's success answer for the stored order: the server's paid answer opens the paid result. */
    @Test
    public void successOpensThePaidResult() throws Exception {
        LoggedIn.as("tz1000");
        // The entry reads the order to confirm from "ddno", so that order must be stored before
        // the entry starts.
        SPUtil.saveStringData(Screens.app(), "ddno", ShopSession.order("13", "wechat", 9));
        // 0 is the answer code this test treats as success.
        WXEntryActivity entry = Screens.start(ShopSession.wechatPayAnswer(WXEntryActivity.class, 0));
        Intent next = Screens.awaitNextStarted();
        assertEquals(PayresultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("amount"));
        assertTrue(entry.isFinishing());
    }
}
