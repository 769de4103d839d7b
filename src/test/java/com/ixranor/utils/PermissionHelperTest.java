/*
 * Walks PermissionHelper through one full run for two permissions on a Robolectric activity. The
 * helper asks for each missing permission separately, in the order of its PermissionModel array,
 * using that model's request code. Results for other codes, or with empty arrays, are ignored. A
 * refusal that may still be explained shows the model's message and asks again. A refusal without
 * rationale shows a dialog leading to the app's settings page, and onActivityResult with the same
 * code checks the grant again. The listener counter done must stay 0 until every permission is
 * granted.
 */
package com.ixranor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.ixranor.Screens;
import com.ixranor.mode.PermissionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String CAMERA = Manifest.permission.CAMERA;

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each model holds a name used in the settings dialog's text, the permission, the explanation
     * shown after a refusal, and the request code that assertAsked expects (102 or 103).
     */
    private final PermissionHelper helper = new PermissionHelper(activity, new PermissionModel[]{
            new PermissionModel("存储空间", WRITE, "我们需要您允许我们读写你的存储卡", 102),
            new PermissionModel("拍照", CAMERA, "我们需要您允许开启摄像头", 103)});
    /**
     * Counts listener calls; the run must end with exactly 1.
     */
    private int done;
    /**
     * The last request already checked, kept so assertAsked can tell a new request from the old
     * one by identity.
     */
    private ShadowActivity.PermissionsRequest lastAsked;

    /** Asks for the missing permissions one by one in order; refusals explain or lead to settings; the listener runs once all are granted. */
    @Test
    public void asksInOrderUntilAllGranted() {
        helper.setOnApplyPermissionListener(() -> done++);
        helper.applyPermissions();
        assertAsked(WRITE, 102);
        answer(102, WRITE, true);
        assertAsked(CAMERA, 103);
        // answers of other requests are not ours
        helper.onRequestPermissionsResult(7, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Empty arrays with the right code, as Android sends when a request is interrupted, must
        // not start a new request either.
        helper.onRequestPermissionsResult(103, new String[0], new int[0]);
        // The same request object means nothing new was asked.
        assertSame("no new request", lastAsked, shadowOf(activity).getLastRequestedPermission());

        // refused once: the explanation, then asked again
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        // With rationale allowed, a denial shows the camera model's explanation.
        answer(103, CAMERA, false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("我们需要您允许开启摄像头", shadowOf(dialog).getMessage().toString());
        // The positive button asks again; Screens.idle lets the click's posted work run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertAsked(CAMERA, 103);

        // refused for good: only the settings page can grant it
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        answer(103, CAMERA, false);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The settings dialog names the permission as the model name followed by 权限.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("拍照权限"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The settings screen is started for result with the camera's code, which
        // onActivityResult(103) then matches.
        assertEquals(103, settings.requestCode);
        // Still not granted, so neither the listener nor a new request may follow.
        helper.onActivityResult(103);// back without granting
        assertEquals(0, done);
        assertSame("no new request", lastAsked, shadowOf(activity).getLastRequestedPermission());

        // Granting on the application makes the next check pass, and the listener fires once.
        shadowOf(Screens.app()).grantPermissions(CAMERA);
        helper.onActivityResult(103);
        assertEquals(1, done);
        assertTrue(helper.isAllRequestedPermissionGranted());
    }

    private void assertAsked(String permission, int requestCode) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // Identity, not equality, is compared, so a repeat of the previous request fails.
        assertNotSame("a new request", lastAsked, asked);
        lastAsked = asked;
        // Joining with commas checks that exactly one permission was asked each time.
        assertEquals(permission, String.join(",", asked.requestedPermissions));
        assertEquals(requestCode, asked.requestCode);
        // No request may come after the listener has run.
        assertEquals(0, done);
    }

    /** The user's answer to the system dialog, forwarded by the activity as the callers do. */
    private void answer(int requestCode, String permission, boolean grant) {
        if (grant) {
            // The grant is set on the application before the result is forwarded, so the system's
            // state and the result array agree.
            shadowOf(Screens.app()).grantPermissions(permission);
        }
        helper.onRequestPermissionsResult(requestCode, new String[]{permission},
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }
}
