package com.ixranor.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class ImageGetterUtils {

    /**
     * Loads the pictures of an Html text with Glide. Each starts as an empty placeholder; when its
     * picture arrives it takes the picture's size (shrunk to the TextView's width if wider) and
     * the TextView lays its text out again.
     */
    public static class MyImageGetter implements Html.ImageGetter {
        private final Activity mActivity;
        private final TextView mTextView;

        public MyImageGetter(Activity activity, TextView textView) {
            mActivity = activity;
            mTextView = textView;
        }

        @Override
        public Drawable getDrawable(String source) {
            final LevelListDrawable holder = new LevelListDrawable();
            holder.setBounds(0, 0, 0, 0);
            Glide.with(mActivity).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    int width = bitmap.getWidth(), height = bitmap.getHeight();
                    int max = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                    if (max > 0 && width > max) {
                        height = height * max / width;
                        width = max;
                    }
                    holder.addLevel(1, 1, new BitmapDrawable(mActivity.getResources(), bitmap));
                    holder.setLevel(1);
                    holder.setBounds(0, 0, width, height);
                    mTextView.setText(mTextView.getText());
                }
            });
            return holder;
        }
    }
}
