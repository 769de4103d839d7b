/*
 * Checks the image heights that the two card product adapters give their rows when the system
 * reports MIUI. In both adapters the first row's image is 350dp, while a later row of
 * CardProductAdapter stays at 440dp.
 */
package com.ixranor.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.ixranor.R;
import com.ixranor.widget.PixelTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CardProductAdapterSlipsTest {

    /** On MIUI the card pages (LearnOrderActivity, GoidCardActivity) draw the first image 350dp high. */
    @Test
    public void firstImageIs350dpOnMiui() {
        // The MIUI version property is set before any adapter is built or any row is made.
        ShadowSystemProperties.override("ro.miui.ui.version.code", "10");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> material = new ArrayList<>(Arrays.asList("https://image.courses.example/card/1.png",
                "https://image.courses.example/card/2.png", "https://image.courses.example/card/3.png"));
        ListView list = new ListView(host);
        // Position 0 with no recycled view makes a fresh row. The height is compared in pixels
        // through PixelTool.dpToPx, so the check holds at any screen density.
        View row = new CardProductAdapter(host, material, 5.5).getView(0, null, list);
        assertEquals(PixelTool.dpToPx(host, 350), row.findViewById(R.id.image).getLayoutParams().height);
        row = new CardProductTwoAdapter(host, material, 5.5).getView(0, null, list);
        assertEquals(PixelTool.dpToPx(host, 350), row.findViewById(R.id.image).getLayoutParams().height);
        row = new CardProductAdapter(host, material, 5.5).getView(1, null, list);
        assertEquals(PixelTool.dpToPx(host, 440), row.findViewById(R.id.image).getLayoutParams().height);
    }
}
