/*
 * Holds one inflated item per text as children of a ViewAnimator and advances them with a Runnable
 * that posts itself again. Call addView(int), then upDataListAndView, then startLooping.
 * upDataListAndView stops any running loop but does not start a new one.
 */
package com.ixranor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.ArrayList;

/**
 * A one-line notice ticker: each text is shown in the item layout given to addView(int) (in its
 * first TextView) and the next one slides up from below every interval. A click reports the
 * position of the text on show.
 */
public class CarouselView extends ViewAnimator {
    private int mItemLayout;
    private int mInterval;
    /**
     * Shows the next child (ViewAnimator wraps from the last back to the first) and posts itself
     * again, so a single post keeps the ticker running until removeCallbacks.
     */
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            showNext();
            postDelayed(this, mInterval);
        }
    };

    public interface OnClickItemListener {
        void onClick(int pos);
    }

    public CarouselView(Context context) {
        super(context);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the layout each text is shown in; upDataListAndView builds the items. */
    public void addView(int layoutRes) {
        mItemLayout = layoutRes;
    }

    public void upDataListAndView(ArrayList<String> list, int interval) {
        removeCallbacks(mNext);
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (String text : list) {
            // Inflated without attaching so the item is added once, by addView(View). An item with
            // no TextView is still added, without text.
            View item = inflater.inflate(mItemLayout, this, false);
            TextView tv = findText(item);
            if (tv != null) {
                tv.setText(text);
            }
            addView(item);
        }
        mInterval = interval;
        // New text enters from one item height below and the old text leaves one height upward,
        // each in 500 ms; with a 3000 ms interval, a text rests for 2500 ms.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    public void startLooping() {
        removeCallbacks(mNext);
        // With zero or one item nothing moves, so no loop is posted. The interval is in
        // milliseconds.
        if (getChildCount() > 1) {
            postDelayed(mNext, mInterval);
        }
    }

    public void setOnClickListener(final OnClickItemListener listener) {
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The displayed child's index matches the text's index in the list, because items
                // are added in list order.
                listener.onClick(getDisplayedChild());
            }
        });
    }

    private static Animation slide(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(500);
        return a;
    }

    /**
     * Depth-first: returns the view itself if it is a TextView, otherwise the first TextView found
     * in child order, or null.
     */
    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView tv = findText(group.getChildAt(i));
                if (tv != null) {
                    return tv;
                }
            }
        }
        return null;
    }
}
