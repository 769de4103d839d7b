/*
 * Robolectric tests for the portal web page screen as the native home's tiles open it. tap()
 * starts MagicActivity, taps a tile and starts the intent it produced, so the page runs for real.
 * The tests read the cookies the page writes before loading and call the JavaScript objects it
 * registers under "android" and "tz". They also feed links to its WebViewClient, which maps site
 * links to native screens. Shells.started(page) gives the class the page started, with "#" and a
 * request code when one was used, or null when nothing started. The backend is shared by the
 * class, and the @After hook waits out the page's version check.
 */
package com.ixranor.ui.activity.magic;

import static com.ixranor.webview.Shells.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.LearnActivity;
import com.ixranor.ui.activity.charge.BuyGoldCardActivity;
import com.ixranor.ui.activity.order.SelectPayActivity1;
import com.ixranor.ui.activity.person.ReplyReceivedActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.activity.reglogin.NewRegActivity;
import com.ixranor.ui.service.One2OneService;
import com.ixranor.utils.SPUtil;
import com.ixranor.webview.Shells;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MagicWebViewActivityTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    /**
     * The pages the top1 and top2 tiles load.
     */
    private static final String SHOP = "https://m.edu-portal.example/activity/shop/";
    private static final String RECORD = "https://m.edu-portal.example/record/";

    /** A tile of the portal home, as the user taps it. */
    private static MagicWebViewActivity tap(int tile) {
        // A new home screen on each call, so tiles act on the login state the test has just set.
        MagicActivity home = Screens.start(new Intent(Screens.app(), MagicActivity.class));
        Screens.tap(home, tile);
        // Starting the recorded intent runs the page itself, not just the tap.
        return Screens.start(Screens.awaitNextStarted());
    }

    /** The page's version check (onCreate) answers within its own test, not in the next test's set-up with a stale context. */
    @After
    public void letTheVersionCheckAnswer() throws InterruptedException {
        // Twenty 50 ms sleeps give about one second of real time, each followed by an idle so
        // replies reaching the main thread are handled.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            Screens.idle();
        }
    }

    private static WebView web(MagicWebViewActivity a) {
        return a.findViewById(R.id.wv_detail);
    }

    @Test
    public void shopTileOpensTheShopPage() {
        MagicWebViewActivity page = tap(R.id.top1);
        // Opening the page also starts One2OneService.
        assertEquals(One2OneService.class.getName(), shadowOf(Screens.app()).getNextStartedService().getComponent().getClassName());
        // the page loads once its cookies are written
        assertTrue(Screens.await(() -> SHOP.equals(shadowOf(web(page)).getLastLoadedUrl())));
        String cookies = CookieManager.getInstance().getCookie(SHOP);
        // Logged out: the user name cookie is empty, "android=android" is set, and no session
        // cookie is written.
        assertTrue(cookies, cookies.contains("user_name_title=;") && cookies.contains("android=android"));
        assertFalse(cookies, cookies.contains("PHPSESSID"));
    }

    @Test
    public void pageCallsTheAppThroughItsBridges() {
        LoggedIn.as("tz1000");
        MagicWebViewActivity page = tap(R.id.top2);
        WebView wv = web(page);
        // Before any navigation the "android" object is a LiveClass.
        MagicWebViewActivity.LiveClass live = (MagicWebViewActivity.LiveClass) shadowOf(wv).getJavascriptInterface("android");
        // With a null first argument nothing is started.
        live.funLiveClass(null, "20", "");
        assertNull(started(page));
        // The "#120" suffix is the request code, and the promo code is passed on as "promo_code".
        live.funLiveClass("31", "20", "P8");
        assertEquals(SelectPayActivity1.class.getName() + "#120", started(page));
        assertEquals("P8", Shells.lastStarted.getStringExtra("promo_code"));
        // after a navigation the page has the buying bridge
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://m.demoapp.example/live/");
        ((MagicWebViewActivity.JsInteration) shadowOf(wv).getJavascriptInterface("android")).funAndroidBuy("12", "698", "");
        // The buying bridge reaches the same pay screen with request code 120.
        assertEquals(SelectPayActivity1.class.getName() + "#120", started(page));

        // The "tz" object is the second bridge, present alongside "android".
        MagicWebViewActivity.MagicClass tz = (MagicWebViewActivity.MagicClass) shadowOf(wv).getJavascriptInterface("tz");
        tz.funLogin("t");
        assertEquals(LoginActivity.class.getName(), started(page));
        tz.funOut("{}");
        // Read with a default of true, so false proves funOut wrote the flag.
        assertFalse(SPUtil.getBooleanData(page, "islanding", true));
        assertEquals(LoginActivity.class.getName(), started(page));
        tz.funClosePage("t");
        assertTrue(page.isFinishing());
    }

    @Test
    public void siteLinksOpenTheAppsScreens() {
        String token = LoggedIn.as("demo_account"); // tz1000 logging out on the site only closes the page
        MagicWebViewActivity page = tap(R.id.top2);
        // After login the session cookie carries the token that LoggedIn.as returned.
        assertTrue(CookieManager.getInstance().getCookie(RECORD).contains("PHPSESSID=" + token));
        WebView wv = web(page);
        WebViewClient client = shadowOf(wv).getWebViewClient();
        // The "title" query value becomes the "id" extra of the reply screen.
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://m.demoapp.example/query/forum.php?title=9"));
        assertEquals(ReplyReceivedActivity.class.getName(), started(page));
        assertEquals("9", Shells.lastStarted.getStringExtra("id"));
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://m.demoapp.example/query/"));
        assertEquals(LearnActivity.class.getName(), started(page));
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://m.demoapp.example/shopbuy/card.php"));
        assertEquals(BuyGoldCardActivity.class.getName(), started(page));
        // This link brings up the version-check toast, which comes from an asynchronous reply,
        // hence the wait.
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://m.demoapp.example/personal/modify_data.php?update"));
        assertTrue(Screens.await(() -> "您的版本是最新版本...".equals(ShadowToast.getTextOfLatestToast())));
        // Returning false lets the WebView load an ordinary page itself, and no screen is started.
        assertFalse(client.shouldOverrideUrlLoading(wv, "https://m.demoapp.example/news/3.html"));
        assertNull(started(page));
        // logging out on the site returns to the native home
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://m.demoapp.example/loginout"));
        // Site logout clears the login flag, reopens the native home and finishes the page.
        assertFalse(SPUtil.getBooleanData(page, "islanding", true));
        assertEquals(MagicActivity.class.getName(), started(page));
        assertTrue(page.isFinishing());
    }

    @Test
    public void loginLinksLeaveForTheLoginScreens() {
        // The shop tile needs no login, so this runs logged out.
        MagicWebViewActivity page = tap(R.id.top1);
        WebView wv = web(page);
        WebViewClient client = shadowOf(wv).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://m.demoapp.example/shareApp.php"));
        // Share and login links start their screens with request code 1.
        assertEquals(LoginActivity.class.getName() + "#1", started(page));
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://m.demoapp.example/personal/?login=1"));
        assertEquals(LoginActivity.class.getName() + "#1", started(page));
        // The personal login link also finishes the page, yet its client still handles the next
        // link.
        assertTrue(page.isFinishing());
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://m.demoapp.example/login/"));
        assertEquals(NewRegActivity.class.getName() + "#1", started(page));
    }
}
