package com.ixranor.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixranor.BackendRule;
import com.ixranor.LoggedIn;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.ShopSession;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpellGroupSuccessActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** A paid group order of three: two more members are needed; "查看订单" opens the group order. */
    @Test
    public void showsMembersNeededAndOpensTheOrder() throws Exception {
        SpellGroupSuccessActivity screen = paidGroupOrderOfThree();
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_spell_peoples)).getText().toString());
        Screens.tap(screen, R.id.bt_check_order);
        Intent next = Screens.awaitNextStarted();
        assertEquals(SpellGroupDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(screen.getIntent().getStringExtra("spell_ddno"), next.getStringExtra("spell_ddno"));
    }

    /** The leader's cell, reused for a place still open, shows that place and not the leader. */
    @Test
    public void aReusedCellShowsTheOpenPlace() throws Exception {
        SpellGroupSuccessActivity screen = paidGroupOrderOfThree();
        GridView members = screen.findViewById(R.id.gv_spell_group);
        View leader = members.getAdapter().getView(0, null, members);
        assertEquals(List.of("参团"), Screens.texts(members.getAdapter().getView(1, leader, members)));
    }

    /** tz1000's paid group order of three, its screen open with the member grid filled. */
    private SpellGroupSuccessActivity paidGroupOrderOfThree() throws Exception {
        LoggedIn.as("tz1000");
        backend.backend.user("tz1000").coins = 1000;
        String num = ShopSession.order("41", "alipay", 398);
        SpellGroupSuccessActivity screen = Screens.start(new Intent(Screens.app(), SpellGroupSuccessActivity.class).putExtra("spell_ddno", num));
        GridView members = screen.findViewById(R.id.gv_spell_group);
        assertTrue(Screens.await(() -> members.getAdapter() != null));
        return screen;
    }
}
