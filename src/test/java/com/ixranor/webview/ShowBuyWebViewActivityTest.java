/*
 * Covers ShowBuyWebViewActivity as a user reaches it: the agree button on PrivacyActivity starts
 * it, and agree returns the created screen. The tests check the session cookie and the two
 * JavaScript bridges registered as android, one before and one after a navigation. They also check
 * how shouldOverrideUrlLoading routes site links to app screens. The last two tests cover the
 * cashier handoff through PayTask and how end-time cookies follow stored preferences.
 * Shells.started reads the next started screen and keeps its intent in lastStarted for checking
 * extras.
 */
package com.ixranor.webview;

import static com.ixranor.webview.Shells.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.LearnActivity;
import com.ixranor.ui.activity.PrivacyActivity;
import com.ixranor.ui.activity.charge.BuyGoldCardActivity;
import com.ixranor.ui.activity.order.SelectPayActivity1;
import com.ixranor.ui.activity.person.ReplyReceivedActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.activity.reglogin.NewRegActivity;
import com.ixranor.ui.service.One2OneService;
import com.ixranor.utils.SPUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShowBuyWebViewActivityTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    private static final String HOME = "https://m.studyapp.example/";

    /** A logged-in user agrees to the privacy terms and gets the shop site (PrivacyActivity's "同意"). */
    private static ShowBuyWebViewActivity agree() {
        PrivacyActivity privacy = Screens.start(new Intent(Screens.app(), PrivacyActivity.class));
        Screens.tap(privacy, R.id.btn_dialog_order);
        // Tapping the agree button only starts the shop; awaitNextStarted takes that intent and
        // Screens.start creates the screen.
        return Screens.start(Screens.awaitNextStarted());
    }

    private static WebView web(ShowBuyWebViewActivity a) {
        return a.findViewById(R.id.wv_detail);
    }

    @Test
    public void agreeingOpensTheShopSiteWithTheSession() {
        String token = LoggedIn.as("tz1000");
        ShowBuyWebViewActivity shop = agree();
        assertTrue(Screens.texts(shop).contains("同桌100"));
        assertEquals(HOME, shadowOf(web(shop)).getLastLoadedUrl());
        // The shop's session cookie is named PHPSESSID_app, unlike the PHPSESSID used by the
        // course and terms screens.
        assertTrue(CookieManager.getInstance().getCookie(HOME).contains("PHPSESSID_app=" + token));
        // Agreeing also starts One2OneService.
        assertEquals(One2OneService.class.getName(), shadowOf(Screens.app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bridgesBuyCardsAndLessons() {
        LoggedIn.as("tz1000");
        ShowBuyWebViewActivity shop = agree();
        WebView wv = web(shop);
        // where the bridges are, a page's scripts and frames over plain http don't load
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, wv.getSettings().getMixedContentMode());
        // the first page has the card shop bridge
        ((ShowBuyWebViewActivity.appGoCardShopbuy) shadowOf(wv).getJavascriptInterface("android")).funGoCardShopbuy();
        // The first bridge opens the card shop without a request code.
        assertEquals(BuyGoldCardActivity.class.getName(), started(shop));
        // after a navigation the page has the buying bridge
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://m.studyhub.example/live/");
        // Once the client has handled a link, a JsInteration bridge has taken the place of the
        // first one.
        ShowBuyWebViewActivity.JsInteration bridge = (ShowBuyWebViewActivity.JsInteration) shadowOf(wv).getJavascriptInterface("android");
        bridge.funAndroidBuy("21", "198", "");
        // Both buy methods open the pay page for result 120, and funLiveClass passes its second
        // argument on as coinNum.
        assertEquals(SelectPayActivity1.class.getName() + "#120", started(shop));
        bridge.funLiveClass("31", "20", "");
        assertEquals(SelectPayActivity1.class.getName() + "#120", started(shop));
        assertEquals("20", Shells.lastStarted.getStringExtra("coinNum"));
    }

    @Test
    public void siteLinksOpenTheAppsScreens() {
        LoggedIn.as("tz1000");
        ShowBuyWebViewActivity shop = agree();
        WebView wv = web(shop);
        WebViewClient client = shadowOf(wv).getWebViewClient();
        // The site root returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(wv, "https://m.studyhub.example/"));
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://m.studyhub.example/personal/?login=1"));
        assertEquals(LoginActivity.class.getName() + "#1", started(shop));
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://m.studyhub.example/login/"));
        // The login query opens LoginActivity and the bare login path opens NewRegActivity, both
        // for result 1.
        assertEquals(NewRegActivity.class.getName() + "#1", started(shop));
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://m.studyhub.example/query/forum.php?title=5"));
        assertEquals(ReplyReceivedActivity.class.getName(), started(shop));
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://m.studyhub.example/query/"));
        assertEquals(LearnActivity.class.getName(), started(shop));
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://m.studyhub.example/shopbuy/"));
        assertEquals(BuyGoldCardActivity.class.getName(), started(shop));
        // the site's logout ends the app's login; sharing then asks for a login first
        client.shouldOverrideUrlLoading(wv, "https://m.studyhub.example/loginout");
        // The logout link clears the islanding flag and reloads HOME.
        assertFalse(SPUtil.getBooleanData(shop, "islanding", true));
        assertEquals(HOME, shadowOf(wv).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://m.studyhub.example/shareApp.php"));
        assertEquals(LoginActivity.class.getName() + "#1", started(shop));
        // back from the login, the page starts again with the new session
        wv.loadUrl("about:blank");
        String token = LoggedIn.as("tz1000");
        // Returning the login result makes the shop reload HOME, now with a cookie carrying the
        // newly issued token.
        shadowOf(shop).receiveResult(Shells.lastStarted, Activity.RESULT_OK, null);
        assertEquals(HOME, shadowOf(wv).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(HOME).contains("PHPSESSID_app=" + token));
    }

    @Test
    public void alipayPagesPayInTheApp() {
        LoggedIn.as("tz1000");
        ShowBuyWebViewActivity shop = agree();
        WebView wv = web(shop);
        String cashier = "https://mclient.alipay.com/cashier/mobilepay.htm?return_url=https%3A%2F%2Fm.studyhub.example%2Fpay_ok.php";
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, cashier));
        // With PayTask's default result the payment fails with a toast; await waits for the pay
        // call to finish off the main thread.
        Screens.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        String paid = PayTask.result;
        // With this result string, the shop instead loads the page given by the cashier URL's
        // decoded return_url.
        PayTask.result = "resultStatus={9000};memo={};result={}";
        try {
            assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, cashier));
            assertTrue(Screens.await(() -> "https://m.studyhub.example/pay_ok.php".equals(shadowOf(wv).getLastLoadedUrl())));
        } finally {
            // PayTask.result is static, so it is restored even when an assertion fails, keeping
            // later tests unaffected.
            PayTask.result = paid;
        }
    }

    @Test
    public void cookiesFollowTheLoginAndTheCardsEnd() {
        // a push message (type 6) opens the shop for a logged-out user
        Screens.start(new Intent(Screens.app(), ShowBuyWebViewActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("mUrl", HOME).putExtra("judgeLogin", false).putExtra("isShow", false).putExtra("ac_title", "详情"));
        // Logged out with judgeLogin false, the name and end-time cookies are written empty and no
        // session cookie is set.
        String cookies = CookieManager.getInstance().getCookie(HOME);
        assertTrue(cookies, cookies.contains("user_name_title=;") && cookies.contains("user_end_time=;"));
        assertFalse(cookies, cookies.contains("PHPSESSID"));
        LoggedIn.as("tz1000");
        // the site deleted its end-time cookie: the card's end the app got from the server stands in
        SPUtil.saveStringData(Screens.app(), "user_end_time", "deleted");
        // A stored end time of "deleted" makes the cookie take web_card_end_time instead.
        SPUtil.saveStringData(Screens.app(), "web_card_end_time", "1767225600");
        ShowBuyWebViewActivity shop = agree();
        assertTrue(CookieManager.getInstance().getCookie(HOME).contains("user_end_time=1767225600"));
        // a page that sets a new end time (a card bought on the site) is remembered at the next link
        CookieManager.getInstance().setCookie(HOME + "pay_ok.php", "user_end_time=1798761600");
        WebView wv = web(shop);
        // A cookie set for a page is copied into preferences when the client handles a link to
        // that page.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, HOME + "pay_ok.php");
        assertEquals("1798761600", SPUtil.getStringData(shop, "user_end_time", null));
    }
}
