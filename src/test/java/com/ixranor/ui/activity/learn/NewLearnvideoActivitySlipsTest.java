/*
 * Regression cases for the video tutoring screen, each opened with title "视频辅导" and with camera
 * and audio already granted. They cover cutting notices in the ticker, staying on the screen for
 * state 100009, showing a list that arrives after a failed one (through the text screen's shared
 * helper), and the counter receiver and service across resume and destroy. Private state of the
 * activity and of the stub Backend is read by field name through reflection, so renaming those
 * fields breaks these tests.
 */
package com.ixranor.ui.activity.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixranor.AskFixture;
import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.bean.LeranTextAskResultBean;
import com.ixranor.ui.service.CounterService;
import com.ixranor.utils.SPUtil;
import com.ixranor.widget.CarouselView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import stub.backend.Backend;

/** The voice/video tutoring screen, opened as LearnFragment1 opens it (title "视频辅导"). */
@RunWith(RobolectricTestRunner.class)
public class NewLearnvideoActivitySlipsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Permissions are granted before start so the screen opens without asking.
     */
    private static NewLearnvideoActivity open() {
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        return Screens.start(new Intent(Screens.app(), NewLearnvideoActivity.class).putExtra("title", "视频辅导"));
    }

    /**
     * getDeclaredField looks only at the object's own class, not its superclasses. An unknown name
     * throws NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void everyNoticeInTheTickerIsCutAtTwentyCharacters() throws Exception {
        // The notice is appended to the stub's "notices" array inside its "data" JSON, so the
        // screen loads it along with the notice that is already there.
        JsonObject notice = new JsonObject();
        notice.addProperty("id", "90");
        notice.addProperty("news_type", "4");
        notice.addProperty("titles", "寒假期间视频辅导每天上午九点开放，晚上九点结束，请提前预约");
        ((JsonObject) field(backend.backend, "data")).getAsJsonArray("notices").add(notice);
        NewLearnvideoActivity a = open();
        CarouselView ticker = a.findViewById(R.id.carouselView);
        // Two children are expected: the notice already in the stub data first, then the added
        // one.
        assertTrue(Screens.await(() -> ticker.getChildCount() == 2));
        assertEquals("视频辅导高峰提示", ((TextView) ticker.getChildAt(0)).getText().toString());
        // Worked example: the added title is 29 characters, and the ticker keeps the first 20,
        // where the full-width comma counts as one. The 8-character notice above is shown whole.
        assertEquals("寒假期间视频辅导每天上午九点开放，晚上九", ((TextView) ticker.getChildAt(1)).getText().toString());
    }

    /** State 100009 (the subject is being taught live, listen in first): the screen stays, nothing opens. */
    @Test
    public void askingInASubjectTaughtLiveStaysOnTheScreen() throws Exception {
        LoggedIn.withVipFlag("tz1000");
        SPUtil.saveStringData(Screens.app(), "newgrade", "初中8");
        // A waiting mic entry on room 10001 sets up the live session this test relies on. It uses
        // the room's own channel, student 20001 and ask_id "1".
        Backend.Room room = backend.backend.room("10001");
        Map<String, String> waiting = new HashMap<>();
        waiting.put("channel", room.channel());
        waiting.put("student_user_id", "20001");
        waiting.put("ask_id", "1");
        room.mic.add(waiting);
        NewLearnvideoActivity a = open();
        RecyclerView cards = a.findViewById(R.id.rl_learn_text);
        // More than one child means index 1 exists. That card is expected to be the math card.
        assertTrue(Screens.await(() -> cards.getChildCount() > 1));
        View math = cards.getChildAt(1);
        assertEquals("数学", ((TextView) math.findViewById(R.id.tvlearntext_title)).getText().toString());

        math.findViewById(R.id.tv_learntext_ask).performClick();
        // Polls the private lTARBean field until the ask reply has been stored. The checked
        // reflection exception is rethrown as AssertionError because the lambda cannot throw it.
        assertTrue(Screens.await(() -> {
            try {
                return field(a, "lTARBean") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        // Runs any posted follow-up work first, so the checks below see what the reply finally
        // did.
        Screens.idle();
        assertEquals("100009", ((LeranTextAskResultBean) field(a, "lTARBean")).state);
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(a.isFinishing());
    }

    /** As on the text screen: the cards show once a list comes after a failed one. */
    @Test
    public void aListThatComesAfterAFailedOneIsShown() throws Exception {
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Reuses the text screen's scenario with this screen's intent, so both screens are held to
        // the same rule.
        NewLearnTextActivitySlipsTest.listComesAfterAFailedOne(backend,
                new Intent(Screens.app(), NewLearnvideoActivity.class).putExtra("title", "视频辅导"));
    }

    /** Back on the screen with a video question waiting, then leaving it: one counter receiver while open, none after, the counter stopped. */
    @Test
    public void aResumeKeepsOneCounterReceiverAndLeavingStopsTheCounter() {
        LoggedIn.withVipFlag("tz1000");
        AskFixture.ask(2, 8, 2, "勾股定理怎么证明", "用面积法证明");
        SPUtil.saveStringData(Screens.app(), "newgrade", "初中8");
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // A controller is built instead of using Screens.start, so the test can drive pause,
        // resume and destroy itself.
        ActivityController<NewLearnvideoActivity> a = Robolectric.buildActivity(NewLearnvideoActivity.class,
                new Intent(Screens.app(), NewLearnvideoActivity.class).putExtra("title", "视频辅导")).setup();
        // Setup with a waiting question starts the counter service. The second wait shows that
        // resume starts it again.
        assertTrue(Screens.await(() -> shadowOf(Screens.app()).getNextStartedService() != null));
        a.pause().resume();
        assertTrue(Screens.await(() -> shadowOf(Screens.app()).getNextStartedService() != null));
        // After a pause and resume exactly one counter receiver is registered, so resume must not
        // register a second one.
        assertEquals(1, NewLearnTextActivitySlipsTest.counterReceivers());
        while (shadowOf(Screens.app()).getNextStoppedService() != null) ; // the counter restarted on each resume
        // The stopped-service queue was drained above, so the check after destroy sees only the
        // stop caused by leaving.
        a.pause().stop().destroy();
        assertEquals(0, NewLearnTextActivitySlipsTest.counterReceivers());
        assertEquals(CounterService.class.getName(), shadowOf(Screens.app()).getNextStoppedService().getComponent().getClassName());
    }
}
