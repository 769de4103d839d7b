/*
 * Tests WebActivity as opened from the login screen's terms link. openTerms taps that link and
 * creates the started screen, whose page is the agreement URL with its remove marker. The tests
 * check the cookies with and without a login, and the android bridge's buy call. They also check
 * how site links route to app screens, the logout, and the progress bar holding at ninety percent
 * until the page finishes.
 */
package com.ixranor.webview;

import static com.ixranor.webview.Shells.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.bean.CardBean;
import com.ixranor.ui.activity.LearnActivity;
import com.ixranor.ui.activity.charge.BuyGoldCardActivity;
import com.ixranor.ui.activity.order.SelectPayActivity1;
import com.ixranor.ui.activity.person.ReplyReceivedActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.activity.reglogin.NewRegActivity;
import com.ixranor.utils.SPUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @ClassRule
    public static BackendRule backend = new BackendRule();

    /**
     * Already carries the marker, as the screen receives it from the login screen.
     */
    private static final String AGREEMENT = "https://m.studyapp.example/other/agreement.html?remove";

    /** The login screen's "服务条款" link, as the user taps it. */
    private static WebActivity openTerms() {
        LoginActivity login = Screens.start(new Intent(Screens.app(), LoginActivity.class));
        Screens.tap(login, R.id.tv_service_content);
        return Screens.start(Screens.awaitNextStarted());
    }

    private static WebView web(WebActivity a) {
        return a.findViewById(R.id.wv_detail);
    }

    @Test
    public void termsLinkShowsTheAgreementPage() {
        WebActivity page = openTerms();
        assertTrue(Screens.texts(page).contains("服务条款"));
        assertEquals(AGREEMENT, shadowOf(web(page)).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(AGREEMENT);
        // Logged out, the cookies hold an empty name and an android marker, but no session cookie.
        assertTrue(cookies, cookies.contains("user_name_title=;") && cookies.contains("android=android"));
        assertFalse(cookies, cookies.contains("PHPSESSID"));
    }

    @Test
    public void pageBuysThroughTheAndroidBridge() {
        WebActivity page = openTerms();
        WebActivity.JsInteration bridge = (WebActivity.JsInteration) shadowOf(web(page)).getJavascriptInterface("android");
        bridge.funAndroidBuy(null, "698", "年卡");
        // A null first argument starts nothing; with a card class, the pay page opens for result
        // 120.
        assertNull(started(page));
        bridge.funAndroidBuy("12", "698", "年卡");
        assertEquals(SelectPayActivity1.class.getName() + "#120", started(page));
        Intent pay = Shells.lastStarted;
        CardBean card = (CardBean) pay.getSerializableExtra("cardBean");
        assertEquals("12", card.card_class);
        // The first argument fills both card_class and bind_goods; the price goes to coinNum, the
        // label to promo_code, and goToType is fixed.
        assertEquals("12", card.bind_goods);
        assertEquals("698", pay.getStringExtra("coinNum"));
        assertEquals("learnTime", pay.getStringExtra("goToType"));
        assertEquals("年卡", pay.getStringExtra("promo_code"));
    }

    @Test
    public void siteLinksOpenTheAppsScreens() {
        String token = LoggedIn.as("tz1000");
        WebActivity page = openTerms();
        WebView wv = web(page);
        WebViewClient client = shadowOf(wv).getWebViewClient();
        // The login happens before the screen opens, so the session cookie is already set.
        assertTrue(CookieManager.getInstance().getCookie(AGREEMENT).contains("PHPSESSID=" + token));

        assertTrue(client.shouldOverrideUrlLoading(wv, "https://m.webapp.example/login/?login=1"));
        assertEquals(LoginActivity.class.getName() + "#1", started(page));
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://m.webapp.example/login/"));
        assertEquals(NewRegActivity.class.getName() + "#1", started(page));
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://m.webapp.example/query/forum.php?title=77"));
        assertEquals(ReplyReceivedActivity.class.getName(), started(page));
        // The title query value, 77 here, becomes the id extra.
        assertEquals("77", Shells.lastStarted.getStringExtra("id"));
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://m.webapp.example/query/"));
        assertEquals(LearnActivity.class.getName(), started(page));
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://m.webapp.example/shopbuy/index.php"));
        assertEquals(BuyGoldCardActivity.class.getName(), started(page));
        // an ordinary link is left to the WebView
        assertFalse(client.shouldOverrideUrlLoading(wv, "https://m.webapp.example/news/1.html"));
        // The news link returned false and started nothing.
        assertNull(started(page));
        // the site's logout ends the app's login and shows the first page again
        wv.loadUrl("about:blank");
        // Because the page was blanked just before, the reload of the agreement page after logout
        // can be seen.
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://m.webapp.example/loginout"));
        assertFalse(SPUtil.getBooleanData(page, "islanding", true));
        assertEquals(AGREEMENT, shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void progressBarWaitsAtNinetyPercentForThePage() {
        WebActivity page = openTerms();
        ProgressBar bar = page.findViewById(R.id.pb_progress);
        // Waits for the screen's own flag that the animation has reached 90 %; comparing the ratio
        // keeps the check independent of the bar's max.
        Screens.await(() -> page.mProgress90);
        assertEquals(0.9, bar.getProgress() / (double) bar.getMax(), 0.001);
        shadowOf(web(page)).getWebViewClient().onPageFinished(web(page), AGREEMENT);
        assertEquals(View.GONE, bar.getVisibility());
        // Finishing the page hides the bar and makes tv_line visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_line).getVisibility());
    }
}
