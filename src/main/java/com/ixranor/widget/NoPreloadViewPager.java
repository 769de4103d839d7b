package com.ixranor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager ViewPagerScroller2 slows down. It is an androidx ViewPager, so the scroller swap by
 * reflection reaches its mScroller; pages beside the current one are still built as ViewPager does.
 */
public class NoPreloadViewPager extends ViewPager {

    public NoPreloadViewPager(Context context) {
        super(context);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
