package com.ixranor.webview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** What the web shells' tests share: the screens a shell started (log in with LoggedIn). */
public final class Shells {
    private Shells() {
    }

    /** The intent of the screen started last by started(). */
    public static Intent lastStarted;

    /**
     * The next screen an activity started, as its class name (its action when the system picks it) plus
     * "#request code" when it waits for a result.
     */
    public static String started(Activity a) {
        IntentForResult forResult = shadowOf(a).getNextStartedActivityForResult();
        lastStarted = shadowOf(a).getNextStartedActivity();
        if (lastStarted == null) {
            return null;
        }
        return (lastStarted.getComponent() != null ? lastStarted.getComponent().getClassName() : lastStarted.getAction())
                + (forResult != null && forResult.requestCode >= 0 ? "#" + forResult.requestCode : "");
    }
}
