/*
 * Exercises the course web screens against the fake backend. It covers the two preview fragments
 * hosted in a bare FragmentActivity, and three activities started through their loadUrl helpers:
 * CourseWebViewActivity, CourseRecordWebViewActivity and WrongRecordWebViewActivity. Each test
 * loads a page and checks its title, loaded URL and session cookie. It then hands URLs to the web
 * view's client through follow and reads the screen started next through Shells.started, whose
 * lastStarted keeps the intent for checking extras. Membership gates show up as dialog text, and
 * the token returned by LoggedIn.as must appear in the session cookie.
 */
package com.ixranor.webview;

import static com.ixranor.webview.Shells.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.bean.CardBean;
import com.ixranor.ui.activity.charge.BuyGoldCardActivity;
import com.ixranor.ui.activity.order.SelectPayActivity1;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.utils.LoginUtil;
import com.ixranor.utils.SPUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The course pages: the two preview fragments, the course page they open, the learning and wrong-answer records. */
@RunWith(RobolectricTestRunner.class)
public class CoursePagesTest {
    /**
     * One backend serves the whole class and is shared by every test in it.
     */
    @ClassRule
    public static BackendRule backend = new BackendRule();

    /**
     * Has no query string, so the expected URLs below show where a screen adds "?remove" and where
     * it adds "&remove".
     */
    private static final String COURSE = "https://m.studyhub.example/course/12.html";

    /** An activity showing a fragment (nothing in the app creates the preview fragments any more). */
    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A null fragment gives a bare host, which the activity tests use only as the context
        // their loadUrl helpers start from.
        if (fragment != null) {
            // addToBackStack lets the title's back button pop the fragment, and the first test
            // checks this by the web view disappearing.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit();
            // Runs the commit now, so the fragment's views, the web view included, exist when the
            // caller looks them up.
            host.getSupportFragmentManager().executePendingTransactions();
        }
        return host;
    }

    private static WebView web(Activity a) {
        return a.findViewById(R.id.wv_detail);
    }

    private static boolean follow(WebView wv, String url) {
        // Returns the client's answer: true means the screen took the URL over instead of letting
        // the WebView load it.
        return shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, url);
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog was shown or it is closed; otherwise returns the first text
        // in its view tree, which is the message.
        return d == null || !d.isShowing() ? null : Screens.texts(d.getWindow().getDecorView()).get(0);
    }

    @Test
    public void previewOpensLessonsForMembersOnly() {
        FragmentActivity host = host(PreviewCourseFragment.newInstance(COURSE, true, true, true, "课程预览"));
        WebView wv = web(host);
        assertTrue(Screens.texts(host).contains("课程预览"));
        assertEquals(COURSE, shadowOf(wv).getLastLoadedUrl());
        String lesson = "https://m.studyhub.example/course/lesson.php?id=3";
        // Logged out, the lesson link is still taken over, but it only shows the members-only
        // dialog and starts nothing.
        assertTrue(follow(wv, lesson));
        assertEquals("您好，只有成为学习宝会员才能使用", dialogText());
        assertNull(started(host));
        LoggedIn.as("tz1000");
        LoginUtil.defaultPerson(Screens.app());
        // After the login, defaultPerson refreshes the profile, and await waits until the stored
        // isVip flag turns true before the link is tried again.
        Screens.await(() -> SPUtil.getBooleanData(Screens.app(), "isVip", false));
        assertTrue(follow(wv, lesson));
        assertEquals(CourseWebViewActivity.class.getName(), started(host));
        // The lesson opens with "&remove" because its URL already has a query.
        assertEquals(lesson + "&remove", Shells.lastStarted.getStringExtra("mUrl"));
        assertEquals("课程预览", Shells.lastStarted.getStringExtra("ac_title"));
        assertTrue(Shells.lastStarted.getBooleanExtra("isShow", false));
        // A tel: link goes to the system as a view intent, so started reports the action rather
        // than a class name.
        assertTrue(follow(wv, "tel:4000000000"));
        assertEquals(Intent.ACTION_VIEW, started(host));
        host.findViewById(R.id.iv_title_return).performClick();
        Screens.idle();
        // Back pops the fragment off the back stack, which removes its web view from the host.
        assertNull(host.findViewById(R.id.wv_detail));
    }

    @Test
    public void newPreviewSendsLinksToTheirScreens() {
        String token = LoggedIn.as("tz1000");
        FragmentActivity host = host(NewPreviewCourseFragment.newInstance(COURSE, true, true, false, "同步课程"));
        WebView wv = web(host);
        assertTrue(Screens.texts(host).contains("同步课程"));
        assertEquals(COURSE, shadowOf(wv).getLastLoadedUrl());
        // This fragment's session cookie is named PHPSESSID.
        assertTrue(CookieManager.getInstance().getCookie(COURSE).contains("PHPSESSID=" + token));
        assertTrue(follow(wv, "https://m.studyapp.example/login/"));
        assertEquals(LoginActivity.class.getName(), started(host));
        assertTrue(follow(wv, "http://m.studyapp.example/shopbuy/"));
        assertEquals(BuyGoldCardActivity.class.getName(), started(host));
        assertTrue(follow(wv, "https://m.studyapp.example/record/list.php"));
        // In this fragment the record list also leads to the card shop.
        assertEquals(BuyGoldCardActivity.class.getName(), started(host));
        assertTrue(follow(wv, COURSE + "?unit=2"));
        assertEquals(CourseWebViewActivity.class.getName(), started(host));
        assertEquals(COURSE + "?unit=2&remove", Shells.lastStarted.getStringExtra("mUrl"));
        host.findViewById(R.id.iv_title_return).performClick();
        // Unlike the other preview, back here finishes the host activity even though the fragment
        // sits on the back stack.
        assertTrue(host.isFinishing());
    }

    @Test
    public void coursePageHandsBuyingToTheApp() {
        String token = LoggedIn.as("tz1000");
        // loadUrl only starts the activity; awaitNextStarted takes its intent and Screens.start
        // creates the screen from it.
        CourseWebViewActivity.loadUrl(host(null), COURSE + "?remove", true, true, "课程详情");
        CourseWebViewActivity page = Screens.start(Screens.awaitNextStarted());
        WebView wv = web(page);
        assertTrue(Screens.texts(page).contains("课程详情"));
        // The title bar also shows the share action, which is tapped at the end of this test.
        assertTrue(Screens.texts(page).contains("分享"));
        assertEquals(COURSE + "?remove", shadowOf(wv).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(COURSE).contains("PHPSESSID=" + token));
        assertTrue(follow(wv, "https://m.studyhub.example/login/"));
        assertEquals(LoginActivity.class.getName(), started(page));
        assertTrue(follow(wv, "https://m.studyhub.example/alliance/shopbuy_card.php"));
        assertEquals(BuyGoldCardActivity.class.getName(), started(page));
        assertTrue(follow(wv, "https://m.studyhub.example/record/"));
        assertEquals(BuyGoldCardActivity.class.getName(), started(page));
        assertTrue(follow(wv, "https://m.studyhub.example/shopbuy/pay_select.php?c=12&exam_id=7"));
        // The pay page opens for result 120, and its CardBean is filled from the c and exam_id
        // query values, 12 and 7 here.
        assertEquals(SelectPayActivity1.class.getName() + "#120", started(page));
        CardBean card = (CardBean) Shells.lastStarted.getSerializableExtra("cardBean");
        assertEquals("12", card.card_class);
        assertEquals("7", card.exam_id);
        // an ordinary link loads once, marked and with the page as referer
        assertTrue(follow(wv, COURSE + "?unit=2"));
        // A plain link is loaded in place, with "&remove" added and the current page sent as
        // Referer.
        assertEquals(COURSE + "?unit=2&remove", shadowOf(wv).getLastLoadedUrl());
        assertEquals(COURSE + "?remove", shadowOf(wv).getLastAdditionalHttpHeaders().get("Referer"));
        // sharing asks a logged-out user to log in
        SPUtil.saveBooleanData(page, "islanding", false);
        // With the login flag cleared just before, the share tap goes to login with request code
        // 2.
        Screens.tap(page, R.id.tv_title_des);
        assertEquals(LoginActivity.class.getName() + "#2", started(page));
    }

    @Test
    public void learningRecordSendsBuyersToTheCardShop() {
        String token = LoggedIn.as("tz1000");
        String records = "http://m.learning-site.example/record/list.php";
        CourseRecordWebViewActivity.loadUrl(host(null), records, "学习记录", true);
        CourseRecordWebViewActivity page = Screens.start(Screens.awaitNextStarted());
        WebView wv = web(page);
        assertTrue(Screens.texts(page).contains("学习记录"));
        assertEquals(records, shadowOf(wv).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(records).contains("PHPSESSID=" + token));
        // pages load with "remove" (the site then leaves out its own header)
        assertTrue(follow(wv, "http://m.learning-site.example/record/day.php?d=3"));
        // Example: "?d=3" is already a query, so the marker is joined with "&".
        assertEquals("http://m.learning-site.example/record/day.php?d=3&remove", shadowOf(wv).getLastLoadedUrl());
        // the search is for members: others are offered the card shop
        assertTrue(follow(wv, "http://m.learning-site.example/ex/search.php?q=1"));
        assertEquals("您好，只有成为学伴会员才能使用", dialogText());
        // The dialog's positive button is the way on to the card shop.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_one2one_positive).performClick();
        assertEquals(BuyGoldCardActivity.class.getName(), started(page));
        assertTrue(follow(wv, "http://m.learning-site.example/shopbuy/"));
        assertEquals(BuyGoldCardActivity.class.getName(), started(page));
        // After these card-shop launches, the record screen is finishing.
        assertTrue(page.isFinishing());
    }

    @Test
    public void wrongAnswerRecordSendsBuyersToTheCardShop() {
        String token = LoggedIn.as("tz1000");
        String wrong = "http://m.study-portal.example/wrong/list.php";
        WrongRecordWebViewActivity.loadUrl(host(null), wrong, "错题本", true);
        WrongRecordWebViewActivity page = Screens.start(Screens.awaitNextStarted());
        WebView wv = web(page);
        assertTrue(Screens.texts(page).contains("错题本"));
        assertEquals(wrong, shadowOf(wv).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(wrong).contains("PHPSESSID=" + token));
        assertTrue(follow(wv, "http://m.study-portal.example/wrong/item.php"));
        // item.php has no query, so the marker is added with "?" instead.
        assertEquals("http://m.study-portal.example/wrong/item.php?remove", shadowOf(wv).getLastLoadedUrl());
        assertTrue(follow(wv, "http://m.study-portal.example/ex/search.php?q=1"));
        // The search link shows the members-only dialog here too; this test leaves the dialog open
        // and moves on.
        assertEquals("您好，只有成为学伴会员才能使用", dialogText());
        assertTrue(follow(wv, "http://m.study-portal.example/record/"));
        assertEquals(BuyGoldCardActivity.class.getName(), started(page));
        assertTrue(follow(wv, "http://m.study-portal.example/shopbuy/"));
        assertEquals(BuyGoldCardActivity.class.getName(), started(page));
        assertTrue(page.isFinishing());
    }
}
