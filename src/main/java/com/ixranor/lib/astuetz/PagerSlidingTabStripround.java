/*
 * Overrides only the indicator hook, so tabs, scrolling and indicator position stay those of
 * PagerSlidingTabStrip.
 */
package com.ixranor.lib.astuetz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * A PagerSlidingTabStrip whose indicator has round ends.
 */
public class PagerSlidingTabStripround extends PagerSlidingTabStrip {

    public PagerSlidingTabStripround(Context context) {
        super(context);
    }

    public PagerSlidingTabStripround(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawIndicator(Canvas canvas, RectF rect, Paint paint) {
        // Half the height makes each end a semicircle, e.g. a 22 px indicator gets radius 11.
        float radius = rect.height() / 2;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
