/*
 * Checks one WeChat pay detail through the real pay-method screen. A user is marked logged in
 * through preferences and a yearly learning card is passed as the screen's extras. A tap on the
 * WeChat row then asks the stub backend for a prepay order, and the activity fills its PayReq from
 * the answer.
 */
package com.ixranor.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixranor.BackendRule;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.bean.CardBean;
import com.ixranor.ui.activity.order.SelectPayActivity1;
import com.ixranor.utils.SPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasePayActivitySlipsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** WeChat pay: the server's "package=Sign=WXPay" segment gives the PayReq the whole value "Sign=WXPay". */
    @Test
    public void weChatPackageKeepsWholeValue() {
        // Uses the same preference keys the app writes on login, so the pay screen sees a
        // logged-in user.
        SPUtil.saveStringData(Screens.app(), "username", "demo_account");
        SPUtil.saveBooleanData(Screens.app(), "islanding", true);
        CardBean card = new CardBean();
        card.card_class = "12";
        card.title = "在线学习卡（年卡）";
        card.price = "698";
        // as LearnOrderActivity opens the pay-method screen
        Intent intent = new Intent(Screens.app(), SelectPayActivity1.class).putExtra("cardBean", card)
                .putExtra("coinNum", "0").putExtra("goToType", "learnCard").putExtra("promo_num", "0");
        // Opened with the extras that the learning-card order screen sends.
        BasePayActivity pay = Screens.start(intent);
        Screens.tap(pay, R.id.rl_pay_weixin);
        // prepayId stays null until the server's answer reaches the PayReq, so the wait ends only
        // after parsing.
        assertTrue(Screens.await(() -> pay.req.prepayId != null));
        assertEquals("Sign=WXPay", pay.req.packageValue);
    }
}
