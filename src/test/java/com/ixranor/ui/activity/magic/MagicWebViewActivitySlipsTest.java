package com.ixranor.ui.activity.magic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ixranor.BackendRule;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.order.SelectPayActivity1;
import com.ixranor.webview.ShowBuyWebViewActivitySlipsTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MagicWebViewActivitySlipsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** MagicActivity's shop tile. */
    static Activity open() {
        return Screens.start(new Intent(Screens.app(), MagicWebViewActivity.class)
                .putExtra("mUrl", "https://m.edu-portal.example/activity/shop/").putExtra("ac_title", "学伴乐园"));
    }

    @Test
    public void firstPageCanBuy() throws Exception {
        Activity a = open();
        Intent next = ShowBuyWebViewActivitySlipsTest.callPage(a, a.findViewById(R.id.wv_detail), "funAndroidBuy", "3", "0", "");
        assertEquals(SelectPayActivity1.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void progressBarFollowsThePageAndHidesWhenDone() {
        Activity a = open();
        ShowBuyWebViewActivitySlipsTest.progressFollowsThePage(a);
    }
}
