/*
 * Lays children out left to right in rows, wrapping to a new row when the next child plus its
 * margins would pass the right edge. onMeasure measures every child, then compute walks them in
 * order. compute stores each child's final bounds as a Rect in its tag and returns the total width
 * and height. onLayout only reads those tags, so each layout pass relies on a measure pass having
 * run first. Children must carry MarginLayoutParams, which generateLayoutParams supplies for
 * inflated children.
 */
package com.ixranor.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义流式布局控件
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first because compute reads their measured sizes; margins are
        // added later in compute, not in these specs.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // A row may extend up to the measured width minus the right padding, and compute starts
        // each row at the left padding.
        int maxWidth = sizeWidth - getPaddingRight();
        Map<String, Integer> count = compute(maxWidth);

        int width = 0;
        // Only EXACTLY and AT_MOST set a width; any other mode leaves it at 0.
        switch (modeWidth) {
            case MeasureSpec.EXACTLY:
                width = sizeWidth;
                break;
            case MeasureSpec.AT_MOST:
                width = count.get("allChildWidth");
                break;
        }
        int height = 0;
        switch (modeHeight) {
            case MeasureSpec.EXACTLY:
                height = sizeHeight;
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                height = count.get("allChildHeight");
                break;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child;
        Rect tag;
        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);
            // Relies on the Rect that compute stored as the tag, so these children's tags must not
            // be used for other data.
            tag = (Rect) getChildAt(i).getTag();
            child.layout(tag.left, tag.top, tag.right, tag.bottom);
        }
    }

    /**
     * 辅助onMeasure计算
     */
    private Map<String, Integer> compute(int maxWidth) {
        int currentRight = getPaddingLeft();
        int currentBottom = getPaddingTop();
        int maxHeight = 0;
        int maxRight = maxWidth;
        boolean single = true;//表示是否只是一行

        View child;
        ViewGroup.MarginLayoutParams lp;
        int cWidth;
        int cHeight;

        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);
            cWidth = child.getMeasuredWidth();
            cHeight = child.getMeasuredHeight();
            lp = (MarginLayoutParams) child.getLayoutParams();

            int allCWidth = cWidth + lp.leftMargin + lp.rightMargin;
            int allCHeight = cHeight + lp.topMargin + lp.bottomMargin;

            // Example: with maxRight 300 and currentRight 250, a child 80 wide including margins
            // starts a new row at the left padding. The previous row's tallest height is added to
            // currentBottom, and the new row's height starts from this child.
            if (currentRight + allCWidth > maxRight) {
                currentRight = getPaddingLeft();
                currentBottom += maxHeight;
                maxHeight = allCHeight;
                single = false;
            }
            maxHeight = Math.max(maxHeight, allCHeight);
            currentRight += allCWidth;
            // The Rect is the child's box without margins: from the row start plus leftMargin to
            // currentRight minus rightMargin, and from the row top plus topMargin downward.
            // Shorter children in a row are therefore top-aligned.
            child.setTag(new Rect(currentRight - allCWidth + lp.leftMargin,
                    currentBottom + lp.topMargin, currentRight - lp.rightMargin,
                    currentBottom + allCHeight - lp.bottomMargin));
        }

        Map<String, Integer> count = new HashMap<>();
        // A single row reports only the width it used. Once any wrap happens, the full maxRight is
        // reported, so the view takes the whole available width.
        if (single) {
            count.put("allChildWidth", currentRight);
        } else {
            count.put("allChildWidth", maxRight);
        }
        // currentBottom already includes the top padding and is the top of the last row. Adding
        // that row's tallest height and the bottom padding gives the full height.
        count.put("allChildHeight", currentBottom + maxHeight
                + getPaddingBottom());
        return count;
    }

}
