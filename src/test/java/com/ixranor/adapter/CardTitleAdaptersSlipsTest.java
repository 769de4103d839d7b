/*
 * Checks that two grid adapters rebind a recycled cell. Each adapter's cell for item 0 is handed
 * back as the convertView for item 1, and the cell must then show item 1's title. The card lists
 * are parsed from small JSON strings with JsonUtil and carry only title fields.
 */
package com.ixranor.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.HuaweiProductBean;
import com.ixranor.bean.SpellGroupCardBean;
import com.ixranor.utils.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardTitleAdaptersSlipsTest {

    /** A grid that scrolls hands the first card's cell to the second card: it shows the second card's title. */
    @Test
    public void aRecycledCellShowsItsOwnCardsTitle() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GridView grid = new GridView(host);

        HuaweiProductBean products = JsonUtil.parseJsonToBean(
                "{\"data\":{\"product\":[{\"title\":\"年卡\"},{\"title\":\"季卡\"}]}}", HuaweiProductBean.class);
        HuaweiCardTypeAdapter types = new HuaweiCardTypeAdapter(host, products.data.product);
        View cell = types.getView(0, null, grid);
        // Passing the first cell as convertView is what a scrolling grid does; a cell that kept
        // the text of its first bind would still read 年卡 here.
        cell = types.getView(1, cell, grid);
        assertEquals("季卡", ((TextView) cell.findViewById(R.id.rb_card_type)).getText().toString());

        SpellGroupCardBean cards = JsonUtil.parseJsonToBean(
                "{\"card_arr\":[{\"title\":\"红色\"},{\"title\":\"蓝色\"}]}", SpellGroupCardBean.class);
        // The same check for the colour adapter, whose title view is rb_attribute instead of
        // rb_card_type.
        ShoppingCardColorAdapter colours = new ShoppingCardColorAdapter(host, cards.card_arr);
        cell = colours.getView(0, null, grid);
        cell = colours.getView(1, cell, grid);
        assertEquals("蓝色", ((TextView) cell.findViewById(R.id.rb_attribute)).getText().toString());
    }
}
