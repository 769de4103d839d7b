/*
 * Tests that One2OneService holds back a teacher's invite while the tutor room One2OneStu3Activity
 * is open, and lets one through after the room closes. The service is started first and must show
 * the user online before anything else. The room is then opened through startSelf and held by a
 * controller, so it can be destroyed between the two invites. The order matters: the first invite
 * is sent with the room open, the second after it is destroyed.
 */
package com.ixranor.ui.activity.live.live_ali;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.ixranor.BackendRule;
import com.ixranor.LiveSession;
import com.ixranor.LoggedIn;
import com.ixranor.Screens;
import com.ixranor.bean.ItemOne2OneStu3Bean;
import com.ixranor.ui.activity.home.One2One2TipsActivity;
import com.ixranor.ui.activity.home.VideoPushActivity;
import com.ixranor.ui.service.One2OneService;
import com.ixranor.utils.SPUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class One2OneStu3ActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The tutor room opens on the mic; while it is open a teacher's invite is held back, once it is closed invites ring again. */
    @Test
    public void tutorRoomHoldsInvitesBackWhileOpen() throws Exception {
        LiveSession.login();
        String ask = LiveSession.askVideo();
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Start flags 0 and start id 1.
        ServiceController<One2OneService> service = Robolectric.buildService(One2OneService.class).create().startCommand(0, 1);
        // Waits until the backend sees the user online, so the invites below reach the service.
        assertTrue(Screens.await(() -> backend.backend.online(LoggedIn.uid)));

        ItemOne2OneStu3Bean bean = new ItemOne2OneStu3Bean();
        bean.id = "10001";
        bean.channel = "room10001";
        bean.star_name = "王老师";
        // the tutor list's row (One2OneStu3Adapter) opens the room from the screen that shows the list
        One2OneStu3Activity.startSelf(Screens.start(new Intent(Screens.app(), One2One2TipsActivity.class)), bean, true, "视频辅导");
        // startSelf only records the start; building it through a controller lets the test close
        // the room later.
        ActivityController<One2OneStu3Activity> room = Robolectric.buildActivity(One2OneStu3Activity.class,
                shadowOf(Screens.app()).getNextStartedActivity()).setup();
        assertTrue(Screens.texts(room.get()).contains("老师昵称：王老师"));

        backend.backend.invite(ask);
        // The "from" pref changing to "90001" shows the invite reached the app even though no
        // screen opens.
        assertTrue(Screens.await(() -> "90001".equals(SPUtil.getStringData(Screens.app(), "from", ""))));
        Screens.idle();
        // Pending work runs first, so a start posted late would still show up here.
        assertNull(shadowOf(Screens.app()).getNextStartedActivity());

        room.pause().stop().destroy();
        backend.backend.invite(ask);
        assertEquals(VideoPushActivity.class.getName(), Screens.awaitNextStarted().getComponent().getClassName());
        // The service is destroyed so it does not outlive the test.
        service.destroy();
    }
}
