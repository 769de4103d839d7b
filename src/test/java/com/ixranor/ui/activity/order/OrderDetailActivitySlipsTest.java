/*
 * Starts the cash-on-delivery order screen directly with a hand-built card, coins and a coupon,
 * then checks the amount due it shows.
 */
package com.ixranor.ui.activity.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.bean.CardBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivitySlipsTest {

    /** Cash on delivery with coins and a coupon: the total takes off both (100 - 30 - 20). */
    @Test
    public void totalTakesOffCoinsAndCoupon() {
        CardBean card = new CardBean();
        card.card_class = "41";
        card.title = "学习卡实体卡（货到付款）";
        card.price = "100";
        // as SelectPayActivity1 opens it for 货到付款
        Intent intent = new Intent(Screens.app(), OrderDetailActivity.class).putExtra("coinNum", "30")
                .putExtra("cardBean", card).putExtra("promo_code", "P20").putExtra("promo_num", "20");
        // No backend rule or login here, so the total comes from the extras alone.
        Activity order = Screens.start(intent);
        assertEquals("应付50元", ((TextView) order.findViewById(R.id.tv_all_price)).getText().toString());
    }
}
