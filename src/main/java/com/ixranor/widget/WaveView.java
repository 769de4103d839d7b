/*
 * A view that draws two filled, semi-transparent red waves and animates them by redrawing itself
 * every 20 ms. Each onDraw shifts the phase by 0.1 radians and rebuilds both paths one pixel
 * column at a time across the width. It also passes each upper-wave y to an optional listener.
 * rangeY is static, so setRangeY changes the amplitude of every WaveView at once.
 */
package com.ixranor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class WaveView extends View {
    private Path mAbovePath = new Path();
    private Path mBelowWavePath = new Path();
    private Paint mAboveWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mBelowWavePaint;
    private float phase;
    private DrawFilter mDrawFilter;
    private static int rangeY = 15;
    private OnWaveAnimationListener mWaveAnimationListener;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAboveWavePaint.setAntiAlias(true);
        mAboveWavePaint.setStyle(Paint.Style.FILL);
        mAboveWavePaint.setColor(Color.argb(0x80, 0xce, 0x3d, 0x3a));

        mBelowWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBelowWavePaint.setAntiAlias(true);
        mBelowWavePaint.setStyle(Paint.Style.FILL);
        mBelowWavePaint.setColor(Color.argb(0x60, 0xe6, 0x3b, 0x37));

        // Clears no paint flags and sets anti-aliasing and bitmap filtering on everything drawn to
        // the canvas.
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mDrawFilter);
        mAbovePath.reset();
        mBelowWavePath.reset();
        float y;
        float phaseOne = 0f;
        final int originY = 8;
        // Lowering the phase each frame moves the waves. One full cycle takes 2π/0.1, about 63
        // frames, or roughly 1.3 s when frames come every 20 ms.
        phase -= 0.1f;
        // One full period spans the view's width; at a width of 360, for example, the wave repeats
        // every 360 pixels.
        final double angularFrequency = Math.PI*2/ getWidth();
        mAbovePath.moveTo(0, getHeight());
        mBelowWavePath.moveTo(0, getHeight());
        for (; phaseOne<=getWidth();phaseOne++){
            // With the defaults, the upper wave swings between originY - rangeY and originY +
            // rangeY, that is -7 to 23. The lower wave is a sine around 0 (-15 to 15), a quarter
            // period out of step with the upper one.
            y = (float) (originY + rangeY * Math.cos(phaseOne * angularFrequency + phase));
            double y2 = rangeY * Math.sin(phaseOne * angularFrequency + phase);
            mAbovePath.lineTo(phaseOne,y);
            mBelowWavePath.lineTo(phaseOne,(float) y2);

            // Fires once per column per frame, width + 1 times for each draw.
            if (null != mWaveAnimationListener){
                mWaveAnimationListener.OnWaveAnimation(y);
            }
        }
        // Each path starts at the bottom-left and closes at the bottom-right, so the fill covers
        // everything below its wave line.
        mAbovePath.lineTo(getRight(), getBottom());
        mBelowWavePath.lineTo(getRight(), getBottom());
        canvas.drawPath(mAbovePath, mAboveWavePaint);
        canvas.drawPath(mBelowWavePath, mBelowWavePaint);
        // Schedules the next frame, so the animation keeps running for as long as the view is
        // being drawn.
        postInvalidateDelayed(20);
    }

    public static void setRangeY(int rangeY) {
        WaveView.rangeY = rangeY;
    }

    public void setOnWaveAnimationListener(OnWaveAnimationListener l){
        this.mWaveAnimationListener = l;
    }
    public interface OnWaveAnimationListener{
        void OnWaveAnimation(float y);
    }
}
