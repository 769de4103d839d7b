/*
 * Exercises the slide puzzle view with a plain blue image and a callback that records the swipe
 * value of each success and counts failures. A match is tried once before any puzzle exists, then
 * the view is laid out at 320 by 160, a puzzle is created, and every swipe value from zero to the
 * maximum is tried. The gap lands in a different place each run, so the assertions bound the run
 * of successes rather than fixing it.
 */
package com.ixranor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.ixranor.R;
import com.ixranor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipeCaptchaViewTest {

    /** The register screen's slide puzzle: success only where the piece lies within the deviation (3 dp) of the gap. */
    @Test
    public void matchesOnlyNearTheGap() {
        View dialog = LayoutInflater.from(Screens.app()).inflate(R.layout.dialog_swip_caprch, null);
        SwipeCaptchaView captcha = dialog.findViewById(R.id.swipeCaptchaView);
        List<Integer> success = new ArrayList<>();
        // One-element arrays let the anonymous callback change counters that must be effectively
        // final.
        int[] failed = new int[1];
        int[] swipe = new int[1];
        captcha.setOnCaptchaMatchCallback(new SwipeCaptchaView.OnCaptchaMatchCallback() {
            @Override
            public void matchSuccess(SwipeCaptchaView v) {
                success.add(swipe[0]);
            }

            @Override
            public void matchFailed(SwipeCaptchaView v) {
                failed[0]++;
            }
        });
        Bitmap picture = Bitmap.createBitmap(320, 160, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        captcha.setImageBitmap(picture);
        captcha.matchCaptcha();// no puzzle yet
        assertEquals(1, failed[0]);

        captcha.layout(0, 0, 320, 160);
        captcha.createCaptcha();
        int max = captcha.getMaxSwipeValue();
        // A view 320 pixels wide gives 280 as the largest swipe value.
        assertEquals(320 - 40, max);
        // Values 0 through max inclusive, 281 tries in all.
        for (swipe[0] = 0; swipe[0] <= max; swipe[0]++) {
            captcha.setCurrentSwipeValue(swipe[0]);
            captcha.matchCaptcha();
        }
        // one run of neighbouring positions, |piece - gap| < 3: 5 of them (3 or 4 where the gap is at the right edge)
        int n = success.size();
        assertTrue(success.toString(), n == 5 || n >= 3 && success.get(n - 1) == max);
        // The successes form one run of consecutive values, so the last equals the first plus n
        // minus one.
        assertEquals(success.toString(), success.get(0) + n - 1, (int) success.get(n - 1));
        // The earliest matching swipe value is never below 38.
        assertTrue(success.toString(), success.get(0) >= 40 - 2);
        // One failure from before the puzzle plus every try that did not match; with 5 successes,
        // 1 + 281 - 5 = 277.
        assertEquals(1 + max + 1 - n, failed[0]);
    }
}
