/*
 * Grants camera and storage permissions, opens the learning hub and taps its phone entry, checking
 * that the camera screen is requested. The test then starts that intent itself and takes a shot.
 * The saved file's path is read back from the toast and must name a real file, and the shutter
 * button must be usable again.
 */
package com.ixranor.ui.fragment.learn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.LearnActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    @org.junit.Rule
    public com.ixranor.BackendRule backend = new com.ixranor.BackendRule();

    /** "老师的手机": the hub opens the camera; a shot is saved as a photo file. */
    @Test
    public void takesAPhoto() {
        // Granted up front so neither screen stops at a permission request.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity learn = Screens.start(new Intent(Screens.app(), LearnActivity.class));
        Screens.tap(learn, R.id.ll_learn_phone);
        Intent open = Screens.awaitNextStarted();
        assertEquals(CameraActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric only records started intents, so the test launches the camera screen from
        // the recorded one.
        Activity camera = Screens.start(open);
        Screens.tap(camera, R.id.btn_camera_take);
        assertTrue(Screens.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("照片已保存：")));
        // The path is the toast text after its prefix.
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring("照片已保存：".length())).isFile());
        assertTrue(camera.findViewById(R.id.btn_camera_take).isEnabled()); // ready for the next shot
    }
}
