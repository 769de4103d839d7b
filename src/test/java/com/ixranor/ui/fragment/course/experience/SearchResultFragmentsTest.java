/*
 * Searches through the question-search screen against the stub backend and checks which fragment
 * the result pager shows and what text it holds. answered posts a question for the demo account to
 * the ask API and has the stub attach a teacher's answer, so the search also finds it. search
 * opens a fresh screen, types the words, taps search, and waits until the current page shows more
 * than one text. page finds the pager's current fragment, and tapVideo clicks the video icon of
 * the first grid item. The last test drives the answer-list adapter on its own to check how it
 * reuses a row view.
 */
package com.ixranor.ui.fragment.course.experience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;
import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.adapter.CoachSearchAdapter;
import com.ixranor.bean.Searchbean;
import com.ixranor.ui.activity.charge.BuyGoldCardActivity;
import com.ixranor.ui.activity.person.NewLearnSerachActivity;
import com.ixranor.ui.activity.person.NewReplyReceivedPlayActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The result pages of NewLearnSerachActivity (started from LearnFragment1 without extras): exam items
 * (DryrunSearchTemplateFragment), a fifth page with the answered question (CoachSearchTemplateFragment), and
 * the single page for answers without exam items (CoachSearchOneFragment).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultFragmentsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Set by each search; the screen that later taps and lookups act on.
     */
    private NewLearnSerachActivity screen;

    /** A question of the demo user's, answered by a teacher. */
    private void answered(String title, String answer) {
        // Posted as the app does, with status 1, grade 8 and course 1; the reply's data.id is the
        // new question's id.
        String reply = LoggedIn.post("https://ask.studyapp.example/api/user_text_submit.php", "user_name", "tz1000",
                "status", "1", "grade", "8", "course", "1", "title", title, "content", title + "？");
        // The stub stores the given teacher's answer under that question id.
        backend.backend.answer(JsonParser.parseString(reply).getAsJsonObject().getAsJsonObject("data").get("id").getAsString(), "王老师", answer);
    }

    /** Searches as a user does and returns the pager once its first page shows. */
    private ViewPager search(String words) {
        // A new screen for every search, so no pages are left over from an earlier one.
        screen = Screens.start(new Intent(Screens.app(), NewLearnSerachActivity.class));
        ((EditText) screen.findViewById(R.id.et_search)).setText(words);
        Screens.tap(screen, R.id.iv_search);
        ViewPager pager = screen.findViewById(R.id.vp_seach);
        // Waits for the adapter, then a current page, then more than one text in it as the sign
        // that its content has loaded.
        assertTrue(Screens.await(() -> pager.getAdapter() != null && page(pager) != null && Screens.texts(page(pager).getView()).size() > 1));
        return pager;
    }

    private static Fragment page(ViewPager pager) {
        for (Fragment f : ((androidx.fragment.app.FragmentActivity) pager.getContext()).getSupportFragmentManager().getFragments()) {
            // The current page is the fragment whose view sits directly in the pager and whose
            // menu is visible; a FragmentPagerAdapter marks only its primary item that way.
            if (f.getView() != null && f.getView().getParent() == pager && f.isMenuVisible()) {
                return f;
            }
        }
        // Null until a page is attached; search's wait treats that as not ready.
        return null;
    }

    private static void tapVideo(Fragment page) {
        GridView grid = page.getView().findViewById(R.id.gv_stitle);
        // Builds a fresh view of the first grid item from the adapter and clicks its icon; the
        // click handler comes with the adapter's view, not with the on-screen row.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_video).performClick();
        // Lets posted work run so a started screen or dialog is in place before the caller checks.
        Screens.idle();
    }

    @Test
    public void examItemsShowWithTheirAnswerAnalysisAndVideos() {
        // Posted first so the search returns the answered question alongside the exam items.
        answered("勾股定理怎么用", "两直角边平方和等于斜边平方");
        ViewPager pager = search("勾股定理");
        Fragment page = page(pager);
        // This topic has exam items, so the first page is the exam-item fragment.
        assertTrue(page instanceof DryrunSearchTemplateFragment);
        assertTrue(Screens.texts(page.getView()).containsAll(List.of("直角三角形两直角边为 a、b，斜边为 c，三边有什么关系？",
                "a²+b²=c²", "直角三角形两直角边的平方和等于斜边的平方。", "记住“勾三股四弦五”。", "相关视频", "勾股定理的证明")));
    }

    @Test
    public void fiveExamItemsAndTheFifthPageShowsTheAnsweredQuestion() {
        answered("一元一次方程怎么解", "先移项，再把系数化为1");
        ViewPager pager = search("一元一次方程");
        assertEquals(5, pager.getAdapter().getCount());
        // Index 4 is the fifth page, the one that holds the answered question.
        pager.setCurrentItem(4);
        // The wait's result is not asserted; the text check below fails anyway if the page never
        // switched.
        Screens.await(() -> page(pager) instanceof CoachSearchTemplateFragment);
        assertTrue(Screens.texts(page(pager).getView()).containsAll(List.of("一元一次方程怎么解", "一元一次方程怎么解？",
                "答案1", "先移项，再把系数化为1", "一元一次方程入门")));
    }

    @Test
    public void answersWithoutExamItemsShowOnOnePage() {
        answered("牛顿第二定律怎么理解", "F=ma，力越大加速度越大");
        ViewPager pager = search("牛顿第二定律");
        // A topic with no exam items yields exactly one page.
        assertEquals(1, pager.getAdapter().getCount());
        Fragment page = page(pager);
        assertTrue(page instanceof CoachSearchOneFragment);
        assertTrue(Screens.texts(page.getView()).containsAll(List.of("牛顿第二定律怎么理解", "答案1", "F=ma，力越大加速度越大", "牛顿第二定律")));
        // No user is logged in, so the video tap leads to the login screen.
        tapVideo(page);
        Intent login = Screens.awaitNextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void aPaidVideoOpensForMembersOnly() {
        answered("勾股定理怎么用", "两直角边平方和等于斜边平方");
        Fragment page = page(search("勾股定理"));
        tapVideo(page);
        Intent login = Screens.awaitNextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // enterMode notFinish is what the login screen gets when opened from this tap.
        assertEquals("notFinish", login.getStringExtra("enterMode"));

        // A new user without membership is refused the paid video.
        LoggedIn.newUser(backend.backend, "13900000041");
        tapVideo(page);
        Dialog d = ShadowDialog.getLatestDialog();
        // The latest dialog is the one this tap raised; its first text is the members-only
        // message.
        assertEquals("会员课程，请购买后观看学习", Screens.texts(d.getWindow().getDecorView()).get(0));
        d.findViewById(R.id.btn_one2one_positive).performClick();
        assertEquals(BuyGoldCardActivity.class.getName(), Screens.awaitNextStarted().getComponent().getClassName());

        // With the member flag set, the same tap opens the replay of that item's video.
        LoggedIn.withVipFlag("tz1000");
        tapVideo(page);
        Intent replay = Screens.awaitNextStarted();
        assertEquals(NewReplyReceivedPlayActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("https://www.studyapp.example/api/video_url.php?id=702", replay.getStringExtra("url"));
    }

    /** A row that showed a recorded answer, reused for an answer without recording, shows no video icon. */
    @Test
    public void aReusedAnswerRowShowsNoVideoWithoutRecording() {
        // A bare Activity is enough to host the adapter; no backend or search screen is involved.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Searchbean.ResultBean.AnwserBean> answers = new ArrayList<>();
        // The first answer has a recording URL, the second an empty one.
        for (String url : new String[] {"https://www.studyapp.example/video/answer_1.mp4", ""}) {
            Searchbean.ResultBean.AnwserBean a = new Searchbean.ResultBean.AnwserBean();
            a.sContents = "先移项，再把系数化为1";
            a.record_url = url;
            answers.add(a);
        }
        CoachSearchAdapter adapter = new CoachSearchAdapter(host, answers);
        ListView list = new ListView(host);
        // Row 0's view is passed as convertView for row 1, so the adapter must hide the icon it
        // showed for row 0.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals(View.GONE, row.findViewById(R.id.img_video).getVisibility());
    }
}
