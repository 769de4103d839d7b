package com.ixranor.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ixranor.utils.MyImageView;

/**
 * An image with rounded corners. The rounding is utils.MyImageView's; this is the name the search
 * rows' layouts use.
 */
public class RoundRectImageView extends MyImageView {

    public RoundRectImageView(Context context) {
        super(context);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
