/*
 * Drives the photo picker in camera mode under Robolectric. A click on the first grid cell must
 * start an image-capture intent that names its output location. The picker must then finish with
 * that photo's path in a one-element picker_result list. The second test saves the instance state,
 * destroys the picker and rebuilds it from the bundle before the capture result arrives, so the
 * pending output path has to survive the rebuild. The return button finishes with RESULT_CANCELED.
 */
package com.ixranor.lib.photopicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;

import com.ixranor.R;
import com.ixranor.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {
    /**
     * Starts the picker with the camera cell shown and select_mode 0, the same extras the second
     * test builds by hand.
     */
    private static Activity picker() {
        // as NewLearnTextAskActivity and LearnAskFragment ask for a photo
        return Screens.start(new Intent(Screens.app(), PhotoPickerActivity.class).putExtra("is_show_camera", true).putExtra("select_mode", 0));
    }

    /** The camera cell takes a new photo, which comes back as the picked one; back picks nothing. */
    @Test
    public void cameraShotComesBackAsThePick() throws Exception {
        Screens.freshFileProvider();
        Activity p = picker();
        GridView grid = p.findViewById(R.id.gv_photo_picker);
        // The grid may still be empty right after start, so the test waits for a first child
        // before clicking position 0, the camera cell.
        assertTrue(Screens.await(() -> grid.getChildCount() > 0));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult shot = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertTrue(shot.intent.hasExtra(MediaStore.EXTRA_OUTPUT));
        // The result data is null, so the picker can only report the file it named itself in
        // EXTRA_OUTPUT.
        shadowOf(p).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertTrue(p.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(p).getResultCode());
        String path = shadowOf(p).getResultIntent().getStringArrayListExtra("picker_result").get(0);
        assertTrue(path, path.endsWith(".jpg"));

        Activity back = picker();
        Screens.tap(back, R.id.tv_picker_return);
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
    }

    /** The system ends the app while the camera is in front: the rebuilt picker still returns the new photo. */
    @Test
    public void cameraShotSurvivesTheAppBeingEnded() {
        Screens.freshFileProvider();
        Intent intent = new Intent(Screens.app(), PhotoPickerActivity.class).putExtra("is_show_camera", true).putExtra("select_mode", 0);
        ActivityController<PhotoPickerActivity> first = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup();
        GridView grid = first.get().findViewById(R.id.gv_photo_picker);
        assertTrue(Screens.await(() -> grid.getChildCount() > 0));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult shot = shadowOf(first.get()).getNextStartedActivityForResult();
        Bundle saved = new Bundle();
        first.pause().stop().saveInstanceState(saved).destroy();

        // A new instance restored from the saved bundle receives the capture result, as the system
        // would deliver it after the app was ended.
        PhotoPickerActivity p = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup(saved).get();
        shadowOf(p).receiveResult(shot.intent, Activity.RESULT_OK, null);
        String path = shadowOf(p).getResultIntent().getStringArrayListExtra("picker_result").get(0);
        // String.valueOf keeps the failure message readable when the path is null.
        assertTrue(String.valueOf(path), path != null && path.endsWith(".jpg"));
    }
}
