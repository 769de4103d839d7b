/*
 * A TextView that always reports being focused, so marquee scrolling from an ellipsize=marquee
 * setting keeps running even when the view never really gains focus.
 */
package com.ixranor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RollTextView extends TextView {

    public RollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;//这里是关键，是他一直获取焦点
    }

    public RollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RollTextView(Context context) {
        super(context);
    }

}
