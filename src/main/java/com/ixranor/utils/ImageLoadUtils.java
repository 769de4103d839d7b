/*
 * Loads an image URL into a view with Glide, sending the stored PHPSESSID as a Cookie header so
 * that images behind the session can load.
 */
package com.ixranor.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.signature.StringSignature;
import com.ixranor.global.DeskMate100Application;

public class ImageLoadUtils {
    public static void bindImageToView(Context context, View imageView, String url) {
        String phpsessid = SPUtil.getStringData(DeskMate100Application.getContext(), "PHPSESSID", null);
        // The signature is the current time, so each call gets a new cache key and Glide never
        // reuses an earlier cached result for this URL.
        String timestamp = String.valueOf(System.currentTimeMillis());
        GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                .addHeader("Cookie", "PHPSESSID=" + phpsessid)
                .build());
        Glide.with(context)
                .load(glideUrl)
                .signature(new StringSignature(timestamp))
                .into((ImageView)imageView);
    }
}
