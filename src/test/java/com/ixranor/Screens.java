package com.ixranor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranor.utils.CommonUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the tests and the start command do as a user: start screens, wait, read and tap. */
public final class Screens {
    private Screens() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity an intent names, as the system would (created, started, resumed, shown). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, its clock moving in 100 ms steps, until the condition holds (20 s at most). */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** The next activity the app started, once it has started one; null if none in 20 s. */
    public static Intent awaitNextStarted() {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return next[0];
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** The texts of the visible text views under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Taps a view of the activity by id. */
    public static void tap(Activity activity, int id) {
        View v = activity.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        v.performClick();
        idle();
    }

    /** Waits for a user's next tap: CommonUtils.isFastDoubleClick drops taps within a second (real clock) of the last one. */
    public static void nextTap() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Forgets the last tap of an earlier test, which CommonUtils.isFastDoubleClick keeps for the whole process. */
    public static void noEarlierTap() {
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
    }

    /**
     * Forgets the animations an earlier test left running. nineoldandroids keeps its running animations per thread and
     * drives them with frame messages on the main looper, which Robolectric empties between tests: a left animation never
     * ends, and while one is listed a new animation gets no frame after its first (so the players' grow animation leaves
     * their height at 0, which their screens read as "player closed").
     */
    public static void noEarlierAnimations() {
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
    }

    /** FileProvider keeps an authority's storage roots for the whole process, but each test has its own folders. */
    public static void freshFileProvider() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }
}
