/*
 * Checks two WebActivity behaviours on a screen started straight from its intent, with a fresh
 * backend per test. A pay-select link is loaded in place with the marker added, and the progress
 * bar follows the page through the helper shared with ShowBuyWebViewActivitySlipsTest.
 */
package com.ixranor.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ixranor.BackendRule;
import com.ixranor.R;
import com.ixranor.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivitySlipsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** SplashActivity.enterHome's intent for a logged-in VIP. */
    static Activity open() {
        return Screens.start(new Intent(Screens.app(), WebActivity.class)
                .putExtra("mUrl", "https://m.study-desk.example/").putExtra("ac_title", "学习助手"));
    }

    @Test
    public void paySelectLinkLoadsWithRemove() {
        Activity a = open();
        WebView wv = a.findViewById(R.id.wv_detail);
        String link = "https://m.webapp.example/shopbuy/pay_select.php?c=3";
        // Returns true yet loads the marked URL in the same web view; the link already has a
        // query, so the marker is joined with "&".
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link));
        assertEquals(link + "&remove", shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void progressBarFollowsThePageAndHidesWhenDone() {
        Activity a = open();
        ShowBuyWebViewActivitySlipsTest.progressFollowsThePage(a);
    }
}
