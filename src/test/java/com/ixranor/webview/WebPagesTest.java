/*
 * Drives the app's plain web screens under Robolectric against a stub backend shared by the whole
 * class, and checks each screen's title text, the URL its WebView last loaded, and how its WebView
 * client rewrites a followed link. Two helpers read results through the WebView shadow: one
 * returns the last loaded URL of a view found by id, and the other hands a URL to the installed
 * client as if the page navigated. The pages that need a session log in first, so the cookie store
 * can be checked for the returned token.
 */
package com.ixranor.webview;

import static com.ixranor.webview.Shells.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.lib.photopicker.PhotoPickerActivity;
import com.ixranor.ui.activity.PrivacyActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The plain pages: agreement and privacy, terms, template preview, "Ai搜题" and the generic page. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    /**
     * Being a static ClassRule, one stub backend serves every test in this class rather than a
     * fresh one per test.
     */
    @ClassRule
    public static BackendRule backend = new BackendRule();

    /**
     * Reads the shadow's record of the last load call, because no page is really fetched under
     * Robolectric.
     */
    private static String loaded(View page, int id) {
        return shadowOf((WebView) page.findViewById(id)).getLastLoadedUrl();
    }

    /**
     * Calls the page's own WebViewClient directly; true means the client took over the navigation,
     * and the tests then check what it loaded instead.
     */
    private static boolean follow(WebView wv, String url) {
        return shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url);
    }

    @Test
    public void privacyDialogLinksShowTheAgreement() {
        PrivacyActivity privacy = Screens.start(new Intent(Screens.app(), PrivacyActivity.class));
        TextView policy = privacy.findViewById(R.id.tv_privacy_policy);
        Spanned text = (Spanned) policy.getText();
        // The first clickable span is taken as the agreement link, and the next assertion pins the
        // exact text it covers, so a reordering of spans fails here.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(policy);
        // The click only starts an activity; its Intent is taken from the queue and launched as a
        // real screen.
        WebViewPrivacyActivity page = Screens.start(Screens.awaitNextStarted());
        assertTrue(Screens.texts(page).contains("用户协议"));
        // The decor view is passed because loaded looks the WebView up by id from a View.
        assertEquals("https://m.studyapp.example/other/agreement.html?remove", loaded(page.getWindow().getDecorView(), R.id.webView));
        Screens.tap(page, R.id.iv_title_return);
        assertTrue(page.isFinishing());
    }

    @Test
    public void termsPageShowsTheServiceTerms() {
        WebTermsViewActivity page = Screens.start(new Intent(Screens.app(), WebTermsViewActivity.class));
        assertTrue(Screens.texts(page).contains("用户服务条款"));
        assertEquals("https://m.study-portal.example/agreement/agreement.html?remove", loaded(page.getWindow().getDecorView(), R.id.webView));
    }

    @Test
    public void templatePreviewShowsTheCardsTheme() {
        String token = LoggedIn.as("tz1000");
        // The id and list_number extras come back as the title and cardname query parameters of
        // the theme URL below, "5" and "A1" here.
        WebViewActivity page = Screens.start(new Intent(Screens.app(), WebViewActivity.class).putExtra("id", "5").putExtra("list_number", "A1"));
        WebView wv = page.findViewById(R.id.webView);
        String theme = "https://www.study-portal.example/alliance/other_theme.php?title=5&cardname=A1";
        assertTrue(Screens.texts(page).contains("预览"));
        assertEquals(theme, shadowOf(wv).getLastLoadedUrl());
        // The same URL must also go out as the Referer header of that load.
        assertEquals(theme, shadowOf(wv).getLastAdditionalHttpHeaders().get("Referer"));
        // The token returned by logging in must be stored as PHPSESSID for the theme URL.
        assertTrue(CookieManager.getInstance().getCookie(theme).contains("PHPSESSID=" + token));
        assertTrue(follow(wv, "http://www.study-portal.example/alliance/t.php?p=2"));
        // The link already has a query, so the marker is appended with "&", giving "p=2&remove";
        // the AI page's query-less link gets "?remove" instead.
        assertEquals("http://www.study-portal.example/alliance/t.php?p=2&remove", shadowOf(wv).getLastLoadedUrl());
    }

    @Test
    public void aiSearchPageOffersAPhoto() {
        String token = LoggedIn.as("tz1000");
        AIWebViewActivity page = Screens.start(new Intent(Screens.app(), AIWebViewActivity.class).putExtra("id", "7").putExtra("list_number", "B2"));
        WebView wv = page.findViewById(R.id.webView);
        String theme = "https://www.learning-site.example/alliance/other_theme.php?title=7&cardname=B2";
        assertEquals(theme, shadowOf(wv).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(theme).contains("PHPSESSID=" + token));
        assertTrue(follow(wv, "http://www.learning-site.example/ai/answer.php"));
        assertEquals("http://www.learning-site.example/ai/answer.php?remove", shadowOf(wv).getLastLoadedUrl());
        // the title "Ai搜题" picks a photo
        Screens.tap(page, R.id.tv_title);
        // The started helper joins the class name and request code with "#", so this expects the
        // photo picker started for a result with request code 15.
        assertEquals(PhotoPickerActivity.class.getName() + "#15", started(page));
        // The picker must be asked to show the camera, with select_mode 0; the defaults false and
        // -1 make a missing extra fail.
        assertTrue(Shells.lastStarted.getBooleanExtra("is_show_camera", false));
        assertEquals(0, Shells.lastStarted.getIntExtra("select_mode", -1));
    }

    @Test
    public void commonPageSharesAndShowsErrors() {
        CommonWebView page = Screens.start(new Intent(Screens.app(), CommonWebView.class)
                .putExtra("name", "活动").putExtra("loadUrl", "https://m.studyapp.example/activity/1.html"));
        WebView wv = page.findViewById(R.id.wv_main);
        assertTrue(Screens.texts(page).contains("活动"));
        assertEquals("https://m.studyapp.example/activity/1.html", shadowOf(wv).getLastLoadedUrl());
        // The activity itself is registered as the JavaScript interface named "share", so the test
        // calls the bridge as page script would.
        CommonWebView bridge = (CommonWebView) shadowOf(wv).getJavascriptInterface("share");
        // The argument "share" opens a system chooser, while any other, such as "showPop", is
        // shown as a toast.
        bridge.fun1FromAndroidShare("share");
        assertEquals(Intent.ACTION_CHOOSER, started(page));
        bridge.fun1FromAndroidShare("showPop");
        // Idling runs any main-thread work the call queued before the toast is read.
        Screens.idle();
        assertEquals("showPop", ShadowToast.getTextOfLatestToast());
        // Reports a failed load through the four-argument onReceivedError with code -2,
        // WebViewClient.ERROR_HOST_LOOKUP; the page must then hide the WebView and show its error
        // layout.
        shadowOf(wv).getWebViewClient().onReceivedError(wv, -2, "net::ERR_NAME_NOT_RESOLVED", "https://m.studyapp.example/activity/1.html");
        assertEquals(View.GONE, wv.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_error).getVisibility());
    }
}
