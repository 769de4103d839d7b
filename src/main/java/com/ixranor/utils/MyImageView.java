/*
 * ImageView that clips its drawing to a rounded rectangle with 12-pixel corners, built from
 * quadratic curves over the size recorded in onLayout.
 */
package com.ixranor.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        this(context, null); //使用这个构造函数
        init(context, null);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0); //调用下面一个构造函数
        init(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
    }

    /**
     * Both fields stay 0 until the first layout, so any earlier draw skips clipping.
     */
    float width, height;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //  记录View的宽高，供绘制圆角使用
        width = this.getWidth();
        height = this.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //       判断宽高加强程序的鲁棒性
        if (width >= 12f) {
            // Views narrower than 12 or not taller than 12 draw as plain rectangles. At 100 by 50
            // the path runs from (12,0) along the top to (88,0), curves to (100,12), goes down to
            // (100,38), and so on round all four corners.
            if (height > 12f) {
                float x = 12;
                float y = 12;
                Path path = new Path();
                path.moveTo(x, 0);
                path.lineTo(width - x, 0);
                path.quadTo(width, 0, width, y);//第一个圆角
                path.lineTo(width, height - y);
                path.quadTo(width, height, width - x, height);//第二个圆角
                path.lineTo(x, height);
                path.quadTo(0, height, 0, height - y);//第三个圆角
                path.lineTo(0, y);
                path.quadTo(0, 0, x, 0);//第四个圆角
                // The clip is set before super.onDraw, so the image itself is drawn inside the
                // path; drawing first would leave square corners.
                canvas.clipPath(path);
            }
        }
        super.onDraw(canvas);


    }
}
