/*
 * Gets the video tutoring description from the stub backend through LoggedIn.post and reads it
 * from data.scalar. It then opens NewOne2OneADActivity through its static loadUrl from a bare host
 * activity, checks that both the title and that text are shown, and checks that the return arrow
 * closes the page.
 */
package com.ixranor.ui.activity.live.live_ali;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonParser;
import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The "使用说明" page LearnFragment1 opens with the backend's explanation of video tutoring. */
@RunWith(RobolectricTestRunner.class)
public class NewOne2OneADActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheTitleAndTextItIsGiven() {
        // The text the page shows is the backend's own, so the check follows whatever the stub
        // serves.
        String text = JsonParser.parseString(LoggedIn.post("https://ask.learning-service.example/api/ask_index.php",
                "get_type", "description", "type", "video")).getAsJsonObject().getAsJsonObject("data").get("scalar").getAsString();
        Activity host = Robolectric.setupActivity(Activity.class);
        NewOne2OneADActivity.loadUrl(host, "使用说明", text);
        // loadUrl only records the start on the host, so the test starts that intent itself.
        NewOne2OneADActivity a = Screens.start(shadowOf(host).getNextStartedActivity());
        assertTrue(Screens.texts(a).containsAll(List.of("使用说明", text)));
        Screens.tap(a, R.id.iv_title_return);
        assertTrue(a.isFinishing());
    }
}
