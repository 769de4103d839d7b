/*
 * Drives the permission request builder against a Robolectric activity and checks exactly which
 * answers reach the callback. Each test calls request on XXPermissions.with(activity), and
 * answerSystem then plays the system dialog. It reads the permission-request intent the request
 * fragment started and sends back a result for each permission. The shared callback appends one
 * formatted line per onGranted or onDenied call to answers, so each assertion checks the order and
 * count of callbacks. Tests clear the list between steps so each step's answers are judged alone.
 */
package com.ixranor.utils.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.ixranor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XXPermissionsTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String MIC = Manifest.permission.RECORD_AUDIO;

    /**
     * setup() runs the lifecycle through resume, so the activity can host the request and receive
     * results for it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> answers = new ArrayList<>();
    /**
     * Formats each answer as text, so a single assertEquals checks the permission list in request
     * order together with the all or never flag.
     */
    private final OnPermissionCallback callback = new OnPermissionCallback() {
        @Override
        public void onGranted(List<String> permissions, boolean all) {
            answers.add("granted " + permissions + " all=" + all);
        }

        @Override
        public void onDenied(List<String> permissions, boolean never) {
            answers.add("denied " + permissions + " never=" + never);
        }
    };

    /** The live-room permissions: granted ones answer at once; the missing ones are asked for and each outcome reported once. */
    @Test
    public void asksForMissingAndReportsOutcome() {
        // the user grants what is asked
        XXPermissions.with(activity).permission(Permission.Group.LIVE).request(callback);
        // Camera and mic are both missing at first, so both must appear in the system request, and
        // both are granted.
        answerSystem(new String[]{CAMERA, MIC}, CAMERA, MIC);
        assertEquals(List.of("granted [" + CAMERA + ", " + MIC + "] all=true"), answers);
        answers.clear();

        // all granted: no question
        XXPermissions.with(activity).permission(Permission.Group.LIVE).request(callback);
        // This answer arrives without answerSystem, straight from request, because the previous
        // step left both permissions granted.
        assertEquals(List.of("granted [" + CAMERA + ", " + MIC + "] all=true"), answers);
        // Nothing was started for a result, so no system dialog was shown.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /** Refusals: asked again later (never=false) or refused for good (never=true), which leads to the settings page. */
    @Test
    public void reportsRefusals() {
        // Camera is granted beforehand, so the system request must contain only the mic.
        shadowOf(Screens.app()).grantPermissions(CAMERA);
        // A rationale of true means the system would ask again, which the callback reports as
        // never=false.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(MIC, true);
        XXPermissions.with(activity).permission(Permission.Group.LIVE).request(callback);
        answerSystem(new String[]{MIC});
        // One request yields two callbacks in this order: the granted subset with all=false, then
        // the denied subset.
        assertEquals(List.of("granted [" + CAMERA + "] all=false", "denied [" + MIC + "] never=false"), answers);
        answers.clear();

        // With no rationale after a denial, the refusal counts as permanent and is reported as
        // never=true.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(MIC, false);
        XXPermissions.with(activity).permission(MIC).request(callback);
        answerSystem(new String[]{MIC});
        assertEquals(List.of("denied [" + MIC + "] never=true"), answers);

        // Opens the app details settings for the refused permission, started for a result with
        // REQUEST_CODE.
        XXPermissions.startPermissionActivity(activity, List.of(MIC));
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals(XXPermissions.REQUEST_CODE, settings.requestCode);
    }

    /** Lets the request fragment ask, checks it asked for exactly the missing ones, and answers as the system does. */
    private void answerSystem(String[] expected, String... granted) {
        // Runs queued main-looper work so the request fragment gets to start the system request.
        Screens.idle();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // Comparing as lists makes order and exact membership matter, so an extra or missing
        // permission fails here.
        assertEquals(List.of(expected), List.of(asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
        int[] results = new int[expected.length];
        for (int i = 0; i < expected.length; i++) {
            // Example: expected {CAMERA, MIC} with granted {CAMERA} gives results
            // {PERMISSION_GRANTED, PERMISSION_DENIED}.
            results[i] = List.of(granted).contains(expected[i]) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Also grants in the shadow application, so later permission checks see the same state as
        // the results array.
        shadowOf(Screens.app()).grantPermissions(granted);
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, expected)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Delivers the result against the intent that was started, so it routes back to the
        // requester.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, data);
        // Runs posted callbacks so that answers is filled before the caller asserts.
        Screens.idle();
    }
}
