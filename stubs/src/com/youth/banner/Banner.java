// Replacement for youth banner 1.4: a FrameLayout with one view per image (made and filled by the image loader), showing one at a time, turning every delayTime ms, reporting taps with the image's index (the library isn't served by Maven Central).
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private ImageLoaderInterface mImageLoader;
    private final List<Object> mImages = new ArrayList<>();
    private int mDelayTime = 2000;
    private int mCurrent;
    private OnBannerListener mListener;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            show((mCurrent + 1) % getChildCount());
            postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        mImages.clear();
        mImages.addAll(images);
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /** Builds the image views through the loader, shows the first and starts turning. */
    @SuppressWarnings("unchecked")
    public Banner start() {
        removeCallbacks(mTurn);
        removeAllViews();
        for (int i = 0; i < mImages.size(); i++) {
            View view = mImageLoader.createImageView(getContext());
            mImageLoader.displayImage(getContext(), mImages.get(i), view);
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.OnBannerClick(position);
                }
            });
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        show(0);
        if (getChildCount() > 1) postDelayed(mTurn, mDelayTime);
        return this;
    }

    private void show(int index) {
        mCurrent = index;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }
}
