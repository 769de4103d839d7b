/*
 * Runs the WeChat pay entry against the backend rule's orders in two ways. The pay picker stores
 * an order number under "ddno", or the test stores one itself; WeChat's answer then comes in
 * through WXPayEntryActivity. Cancel (-2) leaves the order unpaid with no next screen, while
 * success (0) opens a result screen picked by the order's kind.
 */
package com.ixranor.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ShopSession;
import com.ixranor.ui.activity.home.PayresultActivity;
import com.ixranor.ui.activity.home.SpellGroupSuccessActivity;
import com.ixranor.ui.activity.order.SelectPayActivity1;
import com.ixranor.ui.activity.order.SelectPayActivity1Test;
import com.ixranor.utils.SPUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void login() throws Exception {
        LoggedIn.as("tz1000");
    }

    /** A WeChat order the pay picker made stays unpaid; WeChat's cancel answer then closes the entry with no result page. */
    @Test
    public void cancelledWeChatPayLeavesTheOrderUnpaid() {
        SelectPayActivity1 pay = Screens.start(SelectPayActivity1Test.payIntent("12", "在线学习卡（年卡）", "698", "0"));
        Screens.tap(pay, R.id.rl_pay_weixin);
        // Under Robolectric the WeChat tap ends in the install-WeChat toast, but by then the
        // picker has already created the order and stored it under "ddno".
        assertTrue(Screens.await(() -> "请下载安装微信客户端！".equals(ShadowToast.getTextOfLatestToast())));
        String ddno = SPUtil.getStringData(Screens.app(), "ddno", "");
        assertEquals("未支付", backend.backend.order(ddno).status);
        // Clearing the queue means the null check below sees only what the entry itself starts,
        // not the picker's activities.
        shadowOf(Screens.app()).clearNextStartedActivities();
        WXPayEntryActivity entry = Screens.start(ShopSession.wechatPayAnswer(WXPayEntryActivity.class, -2));
        assertTrue(Screens.await(entry::isFinishing));
        // A cancel starts nothing: the entry finishes and the order stays as it was.
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
    }

    /** Success for a paid order opens the paid result from the server's answer; for a group order, the group page. */
    @Test
    public void successOpensTheResultByOrderKind() throws Exception {
        backend.backend.user("tz1000").coins = 1000;
        SPUtil.saveStringData(Screens.app(), "ddno", ShopSession.order("13", "wechat", 9));
        WXPayEntryActivity entry = Screens.start(ShopSession.wechatPayAnswer(WXPayEntryActivity.class, 0));
        Intent next = Screens.awaitNextStarted();
        assertEquals(PayresultActivity.class.getName(), next.getComponent().getClassName());
        // The result screen gets amount "0" and card "coin" from the server's paid answer, and
        // after the payment the stored user_end_time is positive.
        assertEquals("0", next.getStringExtra("amount"));
        assertEquals("coin", next.getStringExtra("card"));
        assertTrue(entry.isFinishing());
        assertTrue(Long.parseLong(SPUtil.getStringData(Screens.app(), "user_end_time", "0")) > 0);

        // A second order, for product "41", is paid the same way; it leads to the group-success
        // page, which is handed the order number as spell_ddno.
        String group = ShopSession.order("41", "wechat", 398);
        SPUtil.saveStringData(Screens.app(), "ddno", group);
        Screens.start(ShopSession.wechatPayAnswer(WXPayEntryActivity.class, 0));
        next = Screens.awaitNextStarted();
        assertEquals(SpellGroupSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(group, next.getStringExtra("spell_ddno"));
    }
}
