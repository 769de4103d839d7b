/*
 * Covers the launch path against one shared backend. Consent goes to PrivacyActivity until it is
 * agreed, and agreeing routes by login. A consented launch routes by login, membership and
 * network. An online logged-in launch shows the fetched spread picture with a skip countdown. A
 * tap on the picture opens its link and logs a statistic, a tap on the skip label skips ahead, and
 * leaving or a brought-to-front launch opens nothing. Preference writes such as isAgreePrivacy set
 * the state each case starts from.
 */
package com.ixranor.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.magic.MagicActivity;
import com.ixranor.utils.SPUtil;
import com.ixranor.webview.ShowBuyWebViewActivity;
import com.ixranor.webview.WebActivity;
import com.ixranor.webview.WebViewPrivacyActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launch path (splash, privacy consent, spread image, routing to the home screens). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * A class-wide rule, so every test here talks to the same backend instance.
     */
    @ClassRule
    public static BackendRule backend = new BackendRule();

    /**
     * The intent the launcher would use, resolved from the package manager so the splash is
     * reached through its manifest entry.
     */
    private static Intent launch() {
        return Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName());
    }

    /**
     * Reduces a started intent to its component's class name, passing null through so that checks
     * for "nothing started" read the same way.
     */
    private static String started(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Launches the splash and waits for the spread picture it fetched (not the fallback) and the first tick of its skip countdown. */
    private static Activity spread() {
        Activity splash = Screens.start(launch());
        ImageView image = splash.findViewById(R.id.iv_splash);
        TextView time = splash.findViewById(R.id.tv_guide_time);
        // Both conditions are needed. The drawable type tells the loaded picture from the
        // fallback, and the four-second label shows the countdown has ticked once.
        assertTrue(Screens.await(() -> image.getDrawable() instanceof GlideBitmapDrawable && time.getText().toString().equals("跳过：4秒")));
        return splash;
    }

    /** A finger's tap at the middle of a view, dispatched through the window as the system does. */
    private static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Centre in window coordinates: a view at (0, 100) that is 200 wide and 80 high is touched
        // at (100, 140).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sent through the root view, so the window's own hit testing chooses which view receives
        // the touch.
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the click handlers and any work they start run before the caller inspects the
        // outcome.
        Screens.idle();
    }

    @Test
    public void firstLaunchAsksForPrivacyConsent() {
        Activity splash = Screens.start(launch());
        Intent next = Screens.awaitNextStarted();
        assertEquals(PrivacyActivity.class.getName(), started(next));
        // The splash itself closes once it has handed over to the consent screen.
        assertTrue(splash.isFinishing());
        assertTrue(Screens.texts(Screens.start(next)).contains("用户协议和隐私政策"));
    }

    @Test
    public void agreeingWhileLoggedOutOpensTheHomeScreen() {
        Activity consent = Screens.start(new Intent(Screens.app(), PrivacyActivity.class));
        Screens.tap(consent, R.id.btn_dialog_order);
        assertEquals(MagicActivity.class.getName(), started(Screens.awaitNextStarted()));
        assertTrue(consent.isFinishing());
    }

    @Test
    public void decliningClosesTheConsentWithoutRecordingIt() {
        Activity consent = Screens.start(new Intent(Screens.app(), PrivacyActivity.class));
        Screens.tap(consent, R.id.btn_dialog_cancel);
        assertTrue(consent.isFinishing());
        // Declining starts nothing and, as the relaunch below shows, leaves isAgreePrivacy unset.
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
        // the next launch asks again
        Screens.start(launch());
        assertEquals(PrivacyActivity.class.getName(), started(Screens.awaitNextStarted()));
    }

    @Test
    public void consentLinksOpenTheAgreementAndThePrivacyPolicy() throws Exception {
        Activity consent = Screens.start(new Intent(Screens.app(), PrivacyActivity.class));
        TextView text = consent.findViewById(R.id.tv_privacy_policy);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        String[][] want = {{"《用户协议》", "https://m.studyapp.example/other/agreement.html?remove", "用户协议"},
                {"《隐私政策》", "https://m.studyapp.example/other/privacy.html?remove", "隐私政策"}};
        // Exactly two clickable spans, in text order; each must cover its bracketed title and open
        // the privacy web page with its own url and title extras.
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            assertEquals(want[i][0], spanned.subSequence(spanned.getSpanStart(links[i]), spanned.getSpanEnd(links[i])).toString());
            links[i].onClick(text);
            Intent page = Screens.awaitNextStarted();
            assertEquals(WebViewPrivacyActivity.class.getName(), started(page));
            assertEquals(want[i][1], page.getStringExtra("mUrl"));
            assertEquals(want[i][2], page.getStringExtra("mTitle"));
        }
        // agreeing while logged in records the consent and opens the web site
        LoggedIn.withVipFlag("tz1000");
        Screens.tap(consent, R.id.btn_dialog_order);
        Intent site = Screens.awaitNextStarted();
        assertEquals(ShowBuyWebViewActivity.class.getName(), started(site));
        assertEquals("https://m.studyapp.example/", site.getStringExtra("mUrl"));
        assertTrue(SPUtil.getBooleanData(consent, "isAgreePrivacy", false));
    }

    @Test
    public void loggedInLaunchShowsTheSpreadThenOpensTheMembersHome() throws Exception {
        SPUtil.saveBooleanData(Screens.app(), "isAgreePrivacy", true);
        LoggedIn.withVipFlag("tz1000");
        Activity splash = spread();
        // The rt_welecome view stays hidden on a spread launch.
        assertEquals(View.GONE, splash.findViewById(R.id.rt_welecome).getVisibility());
        Intent home = Screens.awaitNextStarted();
        assertEquals(WebActivity.class.getName(), started(home));
        assertEquals("https://m.study-desk.example/", home.getStringExtra("mUrl"));
        assertEquals("学习助手", home.getStringExtra("ac_title"));
        // The countdown runs down to its zero label before the members' home is started and the
        // splash finishes.
        assertTrue(Screens.texts(splash).contains("跳过：0秒"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tappingTheSpreadPictureOpensItsLink() throws Exception {
        SPUtil.saveBooleanData(Screens.app(), "isAgreePrivacy", true);
        LoggedIn.withVipFlag("tz1000");
        Activity splash = spread();
        // The touch comes mid-countdown, right after the four-second tick.
        touch(splash.findViewById(R.id.iv_splash));
        // the link opens on top of the members' home (Robolectric hands back the latest start first)
        Intent ad = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started(ad));
        assertEquals("https://m.studyapp.example/activity/school.html", ad.getStringExtra("mUrl"));
        assertEquals("详情", ad.getStringExtra("ac_title"));
        assertEquals("1", ad.getStringExtra("id"));
        assertTrue(ad.getBooleanExtra("judgeLogin", false));
        assertTrue((ad.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals("https://m.study-desk.example/", shadowOf(Screens.app()).getNextStartedActivity().getStringExtra("mUrl"));
        // The backend log must gain the click record with ad id, type and user; it is awaited
        // rather than read once.
        assertTrue(Screens.await(() -> backend.backend.logs().toString().contains("ad-statics 1 type 1 user tz1000")));
        // the countdown stopped: nothing else opens
        assertFalse(Screens.await(() -> shadowOf(Screens.app()).getNextStartedActivity() != null));
    }

    @Test
    public void leavingDuringTheCountdownOpensNothing() {
        SPUtil.saveBooleanData(Screens.app(), "isAgreePrivacy", true);
        LoggedIn.withVipFlag("tz1000");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch()).setup();
        TextView time = splash.get().findViewById(R.id.tv_guide_time);
        assertTrue(Screens.await(() -> time.getText().toString().equals("跳过：4秒")));
        // Back and a full teardown during the countdown must cancel its pending routing, so no
        // start is recorded afterwards.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        assertNull(Screens.awaitNextStarted());
    }

    @Test
    public void enterHomeRoutesByLoginMembershipAndNetwork() throws Exception {
        Application app = Screens.app();
        SPUtil.saveBooleanData(app, "isAgreePrivacy", true);
        // logged out: the home screen, no spread
        Activity splash = Screens.start(launch());
        assertEquals(MagicActivity.class.getName(), started(Screens.awaitNextStarted()));
        // rt_right stays GONE on the routes that skip the spread.
        assertEquals(View.GONE, splash.findViewById(R.id.rt_right).getVisibility());
        // a member without network: the members' home at once, no spread
        LoggedIn.withVipFlag("tz1000");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network stands for offline. The saved info is put back afterwards, so
        // later launches in this test see a network again.
        shadowOf(cm).setActiveNetworkInfo(null);
        splash = Screens.start(launch());
        assertEquals(WebActivity.class.getName(), started(Screens.awaitNextStarted()));
        assertEquals(View.GONE, splash.findViewById(R.id.rt_right).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(online);
        // the demo account (a member) and a user without membership skip the spread to the home screen
        LoggedIn.withVipFlag("demo_account");
        touch(spread().findViewById(R.id.tv_guide_time));
        assertEquals(MagicActivity.class.getName(), started(shadowOf(app).getNextStartedActivity()));
        assertNull(shadowOf(app).getNextStartedActivity()); // the skip label opens no ad
        // A freshly registered number on the shared backend serves as a logged-in user without
        // membership.
        LoggedIn.newUser(backend.backend, "13900000011");
        Screens.tap(spread(), R.id.tv_guide_time);
        assertEquals(MagicActivity.class.getName(), started(shadowOf(app).getNextStartedActivity()));
        // brought to front by the system: closes without routing
        splash = Screens.start(launch().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        assertTrue(splash.isFinishing());
        assertNull(Screens.awaitNextStarted());
    }
}
