/*
 * A Scroller that ignores any requested duration and always animates over mScrollDuration
 * milliseconds, 2000 by default. initViewPagerScroll puts this instance into a pager's private
 * mScroller field by reflection, so the pager's page scrolls then run at this fixed duration.
 * setScrollDuration changes the duration for later scrolls.
 */
package com.ixranor.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ViewPagerScroller2 extends Scroller {
    private int mScrollDuration = 2000; // 滑动时长

    public ViewPagerScroller2(Context context) {
        super(context);
    }

    public ViewPagerScroller2(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public ViewPagerScroller2(Context context, Interpolator interpolator, boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy,
                            int duration) {
        // The duration passed in is discarded in favour of the field.
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    /**
     * Looks up mScroller on ViewPager and sets it on the given pager. Any reflection failure is
     * printed, and the pager keeps its previous scroller.
     */
    public void initViewPagerScroll(NoPreloadViewPager viewPager) {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setScrollDuration(int duration) {
        this.mScrollDuration = duration;
    }
}
