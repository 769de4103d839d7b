/*
 * Tests the tutoring-time package screen, logged in as tz1000 with the stub backend's packages.
 * open waits until the buy bar shows, which happens once the first package is preselected. list
 * finds a grade tab's ListView through the tab fragment's "title" argument. row builds a fresh row
 * from the adapter on every call, so checks read the adapter's current selection rather than old
 * on-screen views.
 */
package com.ixranor.ui.activity.live.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.bean.CardBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LearnTimeBuyActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void login() throws Exception {
        LoggedIn.as("tz1000");
    }

    /** As NewLearnTextActivity opens it (no extras); waits for the primary tab's first package to be offered. */
    private static LearnTimeBuyActivity open() {
        LearnTimeBuyActivity screen = Screens.start(new Intent(Screens.app(), LearnTimeBuyActivity.class));
        // The buy bar becoming visible marks the point where the first package's price is set.
        assertTrue(Screens.await(() -> screen.findViewById(R.id.ll_learntime_buy).getVisibility() == View.VISIBLE));
        return screen;
    }

    private static String price(LearnTimeBuyActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_learntime_price)).getText().toString();
    }

    /** The list of a grade tab's fragment, once loaded. */
    private static ListView list(LearnTimeBuyActivity screen, String grade) {
        // A one-element array lets the lambda pass the found list out.
        ListView[] hit = new ListView[1];
        assertTrue(Screens.await(() -> {
            // Every fragment in the manager is expected to have arguments. If several match the
            // title, the last one scanned is kept.
            for (Fragment f : screen.getSupportFragmentManager().getFragments())
                if (grade.equals(f.getArguments().getString("title")) && f.getView() != null)
                    hit[0] = f.getView().findViewById(R.id.lv_learntime_buy);
            return hit[0] != null && hit[0].getAdapter() != null;
        }));
        return hit[0];
    }

    private static View row(ListView list, int position, int id) {
        // Passing a null convertView makes the adapter inflate a new row, so the result reflects
        // the selection at call time.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    /** The primary tab's first package is preselected with its price; buying opens the order page for it. */
    @Test
    public void firstPackageBuysThroughTheOrderPage() {
        LearnTimeBuyActivity screen = open();
        // 199 is the first primary package's price in the stub data. Its card_class "31" is passed
        // on to the order page.
        assertEquals("总计：¥199元", price(screen));
        Screens.tap(screen, R.id.tv_learntime_buy);
        Intent next = Screens.awaitNextStarted();
        assertEquals(LearnTimeOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("31", ((CardBean) next.getSerializableExtra("cardBean")).card_class);
        assertEquals("learnTime", next.getStringExtra("goToType"));
    }

    /** Picking a package in another grade takes its price and clears the mark in the first grade's list. */
    @Test
    public void anotherGradeClearsTheFirstSelection() {
        LearnTimeBuyActivity screen = open();
        ListView primary = list(screen, "小学");
        assertEquals(View.VISIBLE, row(primary, 0, R.id.iv_bg).getVisibility());
        ListView junior = list(screen, "初中");
        row(junior, 0, R.id.iv_item).performClick();
        // Lets the click's UI updates run before the price and the marks are read.
        Screens.idle();
        assertEquals("总计：¥249元", price(screen));
        assertEquals(View.VISIBLE, row(junior, 0, R.id.iv_bg).getVisibility());
        // Rows are fetched again after the click, so GONE here means the primary list's adapter
        // itself dropped its mark.
        assertEquals(View.GONE, row(primary, 0, R.id.iv_bg).getVisibility());
    }
}
