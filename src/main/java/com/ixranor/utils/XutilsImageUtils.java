package com.ixranor.utils;

import android.widget.ImageView;

import com.ixranor.R;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Network images through xUtils3 (x.image(), memory and disk cached). The default placeholder
 * "image" shows while loading and when the load fails.
 */
public class XutilsImageUtils {

    /** Cropped to fill the view (goods and video thumbnails). */
    private static final ImageOptions OPTIONS = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setLoadingDrawableId(R.drawable.image).setFailureDrawableId(R.drawable.image).build();

    /** Stretched to the size the adapter gave the view (product cards), animated GIFs kept. */
    private static final ImageOptions OPTIONS2 = new ImageOptions.Builder().setIgnoreGif(false)
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setLoadingDrawableId(R.drawable.image).setFailureDrawableId(R.drawable.image).build();

    public static void display(ImageView imageView, String url) {
        x.image().bind(imageView, url, OPTIONS);
    }

    public static void display2(ImageView imageView, String url) {
        x.image().bind(imageView, url, OPTIONS2);
    }
}
