/*
 * Loads an image URL into an ImageView with Glide. Once the image is ready, the view's height is
 * changed so the image fills the view's current content width at the image's own aspect ratio. The
 * same placeholder resource is shown while loading and on failure, and the source data is cached
 * on disk.
 */
package com.ixranor.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 图片工具类
 */
public class GlideUtil {

    public static void loadIntoUseFitWidth(final Context context, final String imageUrl, final int placeHolderResId, final ImageView imageView) {
        Glide.with(context).load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)//在磁盘缓存原始数据
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false leaves the failure unhandled, so Glide still shows the
                        // error drawable.
                        return false;//这里只监听onResourceReady
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache,
                                                   boolean isFirstResource) {
                        if (imageView == null) {
                            return false;
                        }
                        if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                            // FIT_XY stretches the image to the view's bounds. No distortion
                            // results, because the height set below matches the image's ratio.
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        // The width is read when the image arrives, so the view should already be
                        // laid out by then.
                        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                        float scale = (float) vw / (float) resource.getIntrinsicWidth();
                        // Example: a view 400 px wide with 20 px side padding gives vw 360. A
                        // 720x480 image then gives scale 0.5, so the content height is 240, and
                        // the top and bottom padding are added to that.
                        int vh = Math.round(resource.getIntrinsicHeight() * scale) + imageView.getPaddingTop() + imageView.getPaddingBottom();
                        params.height = vh;
                        imageView.setLayoutParams(params);
                        // Returning false lets Glide set the drawable on the view itself after the
                        // resize.
                        return false;
                    }
                })
                .placeholder(placeHolderResId)//加载占位图
                .error(placeHolderResId)//当加载失败后显示的错误图
                .into(imageView);
    }
}
