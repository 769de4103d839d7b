package com.ixranor;

import android.app.Activity;
import android.content.Intent;

import com.youth.banner.Banner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (mvn -q test -Dtest=StartApp): starts the backend replacement, launches the manifest's
 * launcher activity and follows the app as a first-time user meets it, printing each screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void start() {
        Intent launch = Screens.app().getPackageManager().getLaunchIntentForPackage(Screens.app().getPackageName());
        Activity screen = Screens.start(launch);
        show(screen);
        // the splash moves on by itself; the privacy consent asks first
        screen = Screens.start(Screens.awaitNextStarted());
        show(screen);
        Screens.tap(screen, R.id.btn_dialog_order);
        System.out.println("-- taps 同意");
        screen = Screens.start(Screens.awaitNextStarted());
        // the home screen's banner comes from the backend
        Banner banner = screen.findViewById(R.id.topBanner);
        Screens.await(() -> banner.getChildCount() > 0);
        show(screen);
        System.out.println("   [banner: " + banner.getChildCount() + " pictures]");
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        for (String text : Screens.texts(activity)) {
            System.out.println("   " + text.replace('\n', ' '));
        }
    }
}
