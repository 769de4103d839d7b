/*
 * A View that draws a rule-of-thirds grid: two vertical and two horizontal thin white anti-aliased
 * lines. Their positions come from the display's pixel size in the resources' DisplayMetrics, not
 * from the view's measured size, so the lines span the whole screen.
 */
package com.ixranor.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class ReferenceLine extends View {


    private Paint mLinePaint;

    public ReferenceLine(Context context) {
        super(context);
        init();
    }

    public ReferenceLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReferenceLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this, so the paint exists before the first onDraw.
     */
    private void init() {
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setColor(Color.parseColor("#ffffff"));
        mLinePaint.setStrokeWidth(1);

    }
    /**
     * Returns the display metrics of the context's resources; widths and heights are in pixels.
     */
    public static DisplayMetrics getScreenWH(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        // 获取屏幕的分辩率
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        return displayMetrics;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        int totalWidth = getScreenWH(getContext()).widthPixels;
        int totalHeight =getScreenWH(getContext()).heightPixels;

        // Integer thirds, e.g. width 1081 gives dw 360 and lines at x=360 and 720. The j<2 bound
        // stops a third line at 1080, which would still pass i<1081.
        int dw = totalWidth/3;
        int dh = totalHeight/3;
        int i=dw;
        int j=0;
        while (i< totalWidth&&j<2){
            canvas.drawLine(i, 0, i, totalHeight, mLinePaint);
            i+=dw;
            j++;
        }
        // Rows follow the same rule: height 1920 gives dh 640 and lines at y=640 and 1280.
        int i2=dh;
        int j2=0;
        while (i2< totalHeight&&j2<2){
            canvas.drawLine(0, i2, totalWidth, i2, mLinePaint);
            i2+=dh;
            j2++;
        }

    }
}
