/*
 * Starts the order success screen with no extras and checks that it shows a countdown in seconds.
 * It must then open ShowBuyWebViewActivity with the shop address in the mUrl extra and finish
 * itself.
 */
package com.ixranor.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixranor.Screens;
import com.ixranor.webview.ShowBuyWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderSuccessActivityTest {
    /** The success page counts down and then opens the shop. */
    @Test
    public void countsDownToTheShop() {
        OrderSuccessActivity screen = Screens.start(new Intent(Screens.app(), OrderSuccessActivity.class));
        // matches needs the whole text to be one digit followed by 秒. A count of 10 or more would
        // only match once it drops below 10.
        assertTrue(Screens.await(() -> Screens.texts(screen).stream().anyMatch(t -> t.matches("\\d秒"))));
        Intent next = Screens.awaitNextStarted();
        assertEquals(ShowBuyWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://m.shop-portal.example/", next.getStringExtra("mUrl"));
        assertTrue(screen.isFinishing());
    }
}
