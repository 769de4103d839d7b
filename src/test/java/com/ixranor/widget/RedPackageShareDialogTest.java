/*
 * Opens the payment result screen with a card name and amount, waits for the red-packet dialog it
 * shows, and taps the packet image. When logged in, the tap swaps that dialog for a share panel
 * whose "活动详情" entry starts a web screen; when logged out, it starts the login screen. withText
 * searches a view tree depth-first for a TextView with exactly the given text.
 */
package com.ixranor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ui.activity.home.PayresultActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.webview.WebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RedPackageShareDialogTest {
    /**
     * A per-test Rule; the logged-out test relies on nobody having logged in against this backend.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** The red-packet dialog PayresultActivity shows when the offers carry a share image. */
    private static Dialog redPacket() {
        Screens.start(new Intent(Screens.app(), PayresultActivity.class).putExtra("card", "学习卡").putExtra("amount", "9"));
        // The dialog appears only after the screen's work completes, so the test waits for one to
        // exist.
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static View withText(View v, String text) {
        // contentEquals compares against any CharSequence, such as spanned text; the first match
        // in depth-first order wins, and null means none.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = withText(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) return hit;
        }
        return null;
    }

    /** Tapping the red packet closes it and opens the share panel; its details link carries the user's channel. */
    @Test
    public void tapSharesTheRedPacketLink() throws Exception {
        LoggedIn.as("tz1000");
        Dialog dialog = redPacket();
        dialog.findViewById(R.id.show_image).performClick();
        assertFalse(dialog.isShowing());
        // The share panel is a second dialog, recognised as the latest one once it differs from
        // the red packet.
        assertTrue(Screens.await(() -> ShadowDialog.getLatestDialog() != dialog));
        View details = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "活动详情");
        details.performClick();
        Intent next = Screens.awaitNextStarted();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        String id = String.valueOf(backend.backend.user("tz1000").id);
        // The channel and p_ch parameters both carry the user's backend id; only the prefix is
        // checked, so share_terrace may take any value.
        assertTrue(next.getStringExtra("mUrl").startsWith("http://m.app-host.example/join_link.php?url=https://m.paycenter.example/red_packet.html?channel="
                + id + "&p_ch=" + id + "&share_terrace="));
        assertEquals("送你一个学习红包", next.getStringExtra("ac_title"));
    }

    /** Logged out, the red packet leads to the login screen instead. */
    @Test
    public void loggedOutTapOpensLogin() {
        redPacket().findViewById(R.id.show_image).performClick();
        Intent next = Screens.awaitNextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen must be started with enterMode "notFinish".
        assertEquals("notFinish", next.getStringExtra("enterMode"));
    }
}
