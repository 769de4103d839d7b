/*
 * Opens the register-success page directly with the image and video extras that registration
 * passes, then checks both taps. The picture starts the video player with the video URL and a
 * caption and stores 1 under freevideologin. The button starts the main screen and finishes the
 * page, and destroying the page then stores 0 under freevideologin.
 */
package com.ixranor.ui.activity.reglogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.MainActivity;
import com.ixranor.ui.activity.onetoone.One2OneVideoBackPlayer;
import com.ixranor.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The register-success page: its picture plays the welcome video, its button goes to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterSucceedActivityTest {

    @Test
    public void pictureOpensWelcomeVideoAndButtonGoesHome() {
        // NewRegActivity passes get_regsuccess_video.php's image_url and video_url
        Intent intent = new Intent(Screens.app(), RegisterSucceedActivity.class)
                .putExtra("image", "https://m.studyapp.example/photo/reg_success.png")
                .putExtra("video", "https://www.studyapp.example/video/reg_success.mp4");
        // setup runs create, start and resume; the controller is kept so the test can drive pause,
        // stop and destroy at the end.
        ActivityController<RegisterSucceedActivity> page = Robolectric.buildActivity(RegisterSucceedActivity.class, intent).setup();
        Activity done = page.get();

        Screens.tap(done, R.id.img_reg_video);
        Intent video = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(One2OneVideoBackPlayer.class.getName(), video.getComponent().getClassName());
        assertEquals("https://www.studyapp.example/video/reg_success.mp4", video.getStringExtra("record_url"));
        assertEquals("注册成功", video.getStringExtra("text_url"));
        // Default 0, so the assert passes only if the picture tap stored 1.
        assertEquals(1, SPUtil.getIntData(done, "freevideologin", 0));

        Screens.tap(done, R.id.but_reg_succeed);
        assertEquals(MainActivity.class.getName(), shadowOf(Screens.app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(done.isFinishing());
        page.pause().stop().destroy();
        // Default 1 here, so the assert passes only if tearing the page down wrote 0.
        assertEquals(0, SPUtil.getIntData(done, "freevideologin", 1));
    }
}
