/*
 * Checks ShowBuyWebViewActivity through reflection and shadow hooks rather than through the
 * screens that open it, and shares helpers with other tests. open builds the activity straight
 * from its intent. callPage reaches the JavaScript bridge that the page sees under the name
 * android. reportProgress drives the chrome client's progress callback after the start-up
 * animation. The bridge object is looked up again on every call, so tests see whichever bridge is
 * registered after a navigation.
 */
package com.ixranor.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ixranor.BackendRule;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.charge.BuyGoldCardActivity;
import com.ixranor.ui.activity.order.SelectPayActivity1;
import com.ixranor.utils.SPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShowBuyWebViewActivitySlipsTest {
    /**
     * Each test gets a fresh backend, unlike the class-level rule in the sibling test classes.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** PrivacyActivity's intent for a logged-in user who agrees. */
    static Activity open() {
        // Set before start, so the screen is created as it would be for a logged-in user.
        SPUtil.saveBooleanData(Screens.app(), "islanding", true);
        return Screens.start(new Intent(Screens.app(), ShowBuyWebViewActivity.class)
                .putExtra("mUrl", "https://m.studyapp.example/").putExtra("ac_title", "同桌100"));
    }

    /** Calls a method of a JS bridge as a page does: only methods marked @JavascriptInterface are seen. */
    public static Intent callPage(Activity a, WebView wv, String name, Object... args) throws Exception {
        // Fetched on every call, so after a navigation the newly registered bridge object is the
        // one used.
        Object bridge = shadowOf(wv).getJavascriptInterface("android");
        for (Method m : bridge.getClass().getMethods()) {
            // Only annotated methods count, so a method the page could not call fails with the
            // error below instead of being invoked.
            if (m.getName().equals(name) && m.isAnnotationPresent(JavascriptInterface.class)) {
                m.invoke(bridge, args);
                // Returns the next started intent, or null if the call started nothing.
                return shadowOf(a).getNextStartedActivity();
            }
        }
        throw new AssertionError("page cannot call android." + name);
    }

    /** Plays the load: the 90 % animation ends (1.8 s), then the page reports its progress. */
    public static ProgressBar reportProgress(Activity a, int newProgress) {
        // Two seconds of looper time outlast the 1.8 s animation, so the animation cannot
        // overwrite the progress reported next.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        WebView wv = a.findViewById(R.id.wv_detail);
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, newProgress);
        return a.findViewById(R.id.pb_progress);
    }

    @Test
    public void loggedInUserWithoutSavedExpiryOpensShop() {
        Activity a = open();// no user_end_time saved
        assertTrue(Screens.texts(a).contains("同桌100"));
    }

    @Test
    public void pageReachesEveryBridgeMethodBeforeAndAfterNavigation() throws Exception {
        // An end time is stored here, while the test above shows the screen also opens without
        // one.
        SPUtil.saveStringData(Screens.app(), "user_end_time", "1893456000");
        Activity a = open();
        WebView wv = a.findViewById(R.id.wv_detail);
        assertEquals(BuyGoldCardActivity.class.getName(),
                callPage(a, wv, "funGoCardShopbuy").getComponent().getClassName());
        assertEquals(SelectPayActivity1.class.getName(),
                callPage(a, wv, "funAndroidBuy", "3", "0", "").getComponent().getClassName());
        String link = "https://m.studyhub.example/activity/detail.php?id=1";
        // Gives the web view an anchor hit result for the link before the client handles it.
        shadowOf(wv).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, link));
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link);
        // After the navigation the card-shop method must still be reachable, and funLiveClass must
        // now be reachable too.
        assertEquals(BuyGoldCardActivity.class.getName(),
                callPage(a, wv, "funGoCardShopbuy").getComponent().getClassName());
        assertEquals(SelectPayActivity1.class.getName(),
                callPage(a, wv, "funLiveClass", "3", "0", "").getComponent().getClassName());
    }

    @Test
    public void progressBarFollowsThePageAndHidesWhenDone() {
        SPUtil.saveStringData(Screens.app(), "user_end_time", "1893456000");
        progressFollowsThePage(open());
    }

    /** The page's 0–100 progress on the 0–1000 bar: shown while loading, hidden when done. */
    public static void progressFollowsThePage(Activity a) {
        assertEquals(View.VISIBLE, reportProgress(a, 10).getVisibility());
        // Example: 95 on the page becomes 950 on the bar, ten times the page value.
        assertEquals(950, reportProgress(a, 95).getProgress());
        assertEquals(View.GONE, reportProgress(a, 100).getVisibility());
    }
}
