/*
 * Opens One2OneADActivity through its static loadUrl from a bare host, checks that the given title
 * and text are shown, and checks that the return arrow closes it.
 */
package com.ixranor.ui.activity.live.live_ali;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ixranor.R;
import com.ixranor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The older notice page (its only caller, in NewLearnvideoActivity, sits behind a bean that is never set). */
@RunWith(RobolectricTestRunner.class)
public class One2OneADActivityTest {
    @Test
    public void showsTheTitleAndTextItIsGiven() {
        Activity host = Robolectric.setupActivity(Activity.class);
        One2OneADActivity.loadUrl(host, "公告", "今晚八点直播答疑");
        One2OneADActivity a = Screens.start(shadowOf(host).getNextStartedActivity());
        assertTrue(Screens.texts(a).containsAll(List.of("公告", "今晚八点直播答疑")));
        Screens.tap(a, R.id.iv_title_return);
        assertTrue(a.isFinishing());
    }
}
