/*
 * Checks the notice ticker in a bare activity: it gets an item layout, three notices and a 3000 ms
 * interval, then the main looper's clock is advanced to step through them. The shown helper reads
 * the text of the child currently displayed, and the click listener records the index of the
 * notice showing at each tap.
 */
package com.ixranor.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.ixranor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CarouselViewTest {

    /** The notice ticker: the next notice every interval, back to the first after the last; a tap reports the one shown. */
    @Test
    public void cyclesNoticesAndReportsShownOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CarouselView carousel = new CarouselView(activity);
        activity.setContentView(carousel);
        List<Integer> clicks = new ArrayList<>();
        // as NewLearnvideoActivity sets it up
        carousel.addView(R.layout.carouselview_itemview);
        // The second argument is the interval in milliseconds between notices.
        carousel.upDataListAndView(new ArrayList<>(List.of("通知一", "通知二", "通知三")), 3000);
        carousel.startLooping();
        carousel.setOnClickListener((CarouselView.OnClickItemListener) clicks::add);

        assertEquals("通知一", shown(carousel));
        idle(3100);// each step comes a frame late
        assertEquals("通知二", shown(carousel));
        carousel.performClick();
        // From 通知二, another 6100 ms passes two steps, to 通知三 and then wrapping back to 通知一.
        idle(6100);
        assertEquals("通知一", shown(carousel));
        carousel.performClick();
        // The two taps report index 1 for 通知二 and index 0 after the wrap.
        assertEquals(List.of(1, 0), clicks);
    }

    private static String shown(CarouselView carousel) {
        return ((TextView) carousel.getCurrentView()).getText().toString();
    }

    private static void idle(long ms) {
        // idleFor advances the paused main looper's clock and runs everything that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
