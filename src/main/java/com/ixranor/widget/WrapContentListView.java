/*
 * A ListView that measures its height as if nearly unbounded, so it takes the full height of all
 * its rows instead of scrolling within a smaller box.
 */
package com.ixranor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class WrapContentListView extends ListView {
    public WrapContentListView(Context context) {
        super(context);
    }

    public WrapContentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits the 30 size bits of a MeasureSpec,
        // since the top two bits hold the mode. AT_MOST with it lets ListView add up every row
        // height, and the parent's height spec is ignored.
        int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        heightMeasureSpec = measureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
