/*
 * Builds the specification dialog directly over a bare activity from a hand-made goods record and
 * drives it by taps, checking the price, name and toasts as the stub backend answers a SKU lookup
 * for each choice. attr makes one attribute value, and choose clicks the radio button tagged with
 * its grid position, then idles so that the click's queued work runs. sku_attributes holds one
 * list per entry of sku_attributes_name, in the same order: colours first, styles second.
 */
package com.ixranor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixranor.BackendRule;
import com.ixranor.R;
import com.ixranor.Screens;
import com.ixranor.bean.GoodsDetailsBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Nothing in the app creates this dialog; it is built here as a goods page would, for goods with colour and style. */
@RunWith(RobolectricTestRunner.class)
public class ChooseSpecificationsDialogTest {
    /**
     * A per-test Rule, so each dialog's SKU requests go to a fresh backend.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Only the id and displayed value are set; every other field keeps its default.
     */
    private static GoodsDetailsBean.ColorSizeData attr(String id, String value) {
        GoodsDetailsBean.ColorSizeData a = new GoodsDetailsBean.ColorSizeData();
        a.attr_id = id;
        a.attr_val = value;
        return a;
    }

    /** Taps the radio button of an attribute value (its position in the grid). */
    private static void choose(ChooseSpecificationsDialog dialog, int grid, int position) {
        ((GridView) dialog.findViewById(grid)).findViewWithTag("rbAttribute" + position).performClick();
        Screens.idle();
    }

    /** Each choice asks for the matching SKU; an unstocked one says so; adding needs every attribute chosen. */
    @Test
    public void choosingEveryAttributeAddsToCart() {
        GoodsDetailsBean.GoodsDetailsData goods = new GoodsDetailsBean.GoodsDetailsData();
        goods.id = "61";
        goods.title = "学习台灯";
        goods.price = "99";
        goods.cost_price = "199";
        goods.cover_img = List.of("https://www.studyapp.example/photo/goods_61.png");
        goods.sku_attributes_name = List.of("颜色", "款式");
        // Colours 1 and 2 and the single style 11; the backend's stock for these ids decides the
        // outcomes below.
        goods.sku_attributes = List.of(List.of(attr("1", "白色"), attr("2", "粉色")), List.of(attr("11", "标准款")));
        ChooseSpecificationsDialog dialog = new ChooseSpecificationsDialog(Robolectric.buildActivity(Activity.class).setup().get(), "61", goods);
        dialog.show();
        Screens.idle();
        TextView price = dialog.findViewById(R.id.tv_goods_price);
        // The old-price line is built from cost_price, 199, not from price.
        assertEquals("原价：199同币", ((TextView) dialog.findViewById(R.id.tv_old_price)).getText().toString());
        dialog.findViewById(R.id.add_shop_cart).performClick();
        // Before any choice, adding is refused with a toast.
        assertEquals("请选择商品类型", ShadowToast.getTextOfLatestToast());
        choose(dialog, R.id.gv_attribute_color, 1); // 粉色
        // The lookup for 粉色 answers asynchronously with an out-of-stock toast, hence the await.
        assertTrue(Screens.await(() -> "该规格暂无库存".equals(ShadowToast.getTextOfLatestToast())));
        choose(dialog, R.id.gv_attribute_color, 0); // 白色
        // Choosing 白色 replaces the goods' own price of 99 with the SKU price of 129 from the
        // backend.
        assertTrue(Screens.await(() -> price.getText().toString().equals("129")));
        // The name already lists 标准款 although it was never tapped, yet the add below is still
        // refused until it is tapped.
        assertEquals("学习台灯 白色 标准款", ((TextView) dialog.findViewById(R.id.tv_goods_name)).getText().toString());
        dialog.findViewById(R.id.add_shop_cart).performClick();
        // The style has not been tapped yet, so adding leaves the dialog open.
        assertTrue(dialog.isShowing());
        choose(dialog, R.id.gv_attribute_size, 0); // 标准款
        dialog.findViewById(R.id.add_shop_cart).performClick();
        // With every attribute tapped, adding closes the dialog.
        assertFalse(dialog.isShowing());
    }

    /** Goods with more colours than the dialog shows at once: tapping one checks it instead of crashing. */
    @Test
    public void choosingAColourAmongManyChecksIt() {
        GoodsDetailsBean.GoodsDetailsData goods = new GoodsDetailsBean.GoodsDetailsData();
        goods.id = "61";
        goods.title = "学习台灯";
        goods.cover_img = List.of("https://www.studyapp.example/photo/goods_61.png");
        goods.sku_attributes_name = List.of("颜色", "款式");
        List<GoodsDetailsBean.ColorSizeData> colours = new ArrayList<>();
        // Sixty colours are more than the grid lays out at once.
        for (int i = 1; i <= 60; i++) colours.add(attr(String.valueOf(i), "颜色" + i));
        goods.sku_attributes = List.of(colours, List.of(attr("11", "标准款")));
        ChooseSpecificationsDialog dialog = new ChooseSpecificationsDialog(Robolectric.buildActivity(Activity.class).setup().get(), "61", goods);
        dialog.show();
        Screens.idle();
        GridView grid = dialog.findViewById(R.id.gv_attribute_color);
        // The grid has fewer child views than colours, so a button must be found by its tag rather
        // than by child index.
        assertTrue(grid.getChildCount() < colours.size());
        choose(dialog, R.id.gv_attribute_color, 0);
        assertTrue(((RadioButton) grid.findViewWithTag("rbAttribute0")).isChecked());
    }

    /** Goods without attributes: the dialog opens, and opens and closes again. */
    @Test
    public void goodsWithoutAttributesOpenTwice() {
        GoodsDetailsBean.GoodsDetailsData goods = new GoodsDetailsBean.GoodsDetailsData();
        goods.cover_img = List.of("https://www.studyapp.example/photo/goods_61.png");
        // Empty lists rather than null, for goods that have no attributes.
        goods.sku_attributes_name = List.of();
        goods.sku_attributes = List.of();
        ChooseSpecificationsDialog dialog = new ChooseSpecificationsDialog(Robolectric.buildActivity(Activity.class).setup().get(), "61", goods);
        dialog.show();
        dialog.dismiss();
        // Showing again after a dismissal must not throw; the only check is that the dialog ends
        // up closed.
        dialog.show();
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
