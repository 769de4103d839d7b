/*
 * Checks that picking the second card in the card-type grid of the learning-card order screen
 * replaces the material list with that card's material instead of keeping the first card's.
 */
package com.ixranor.ui.activity.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.ixranor.BackendRule;
import com.ixranor.R;
import com.ixranor.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LearnOrderActivitySlipsTest {
    /**
     * An instance-field rule, so it is applied around each test method on its own.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /** Choosing another learning card shows that card's material images, not the first card's. */
    @Test
    public void otherCardShowsItsMaterial() {
        // as BuyGoldCardActivity embeds it (no extras)
        Activity order = Screens.start(new Intent(Screens.app(), LearnOrderActivity.class));
        ListView material = order.findViewById(R.id.rv_learn_cards);
        // The material adapter is attached only after the catalogue arrives, so the test waits
        // before counting; the first card has two material items.
        assertTrue(Screens.await(() -> material.getAdapter() != null));
        assertEquals(2, material.getAdapter().getCount());
        GridView cards = order.findViewById(R.id.gv_card_type);
        // performItemClick needs a view, so the adapter builds the one for position 1 and that is
        // passed with position 1 and id 1.
        cards.performItemClick(cards.getAdapter().getView(1, null, cards), 1, 1);
        Screens.idle();
        assertTrue(Screens.texts(order).contains("在线课程体验7天"));
        // The second card has a single material item, so a count of 1 shows the list was rebuilt
        // for it.
        assertEquals(1, material.getAdapter().getCount());
    }
}
