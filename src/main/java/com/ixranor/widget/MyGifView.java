/*
 * setMovieResource decodes the GIF and resets the clock, then asks for a new layout and a redraw.
 * onMeasure asks for the GIF's own size within the parent's limits. onDraw picks the frame from
 * elapsed time, draws it scaled, and schedules the next draw so the animation keeps running.
 */
package com.ixranor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plays a GIF from a raw resource in a loop, scaled to fit the view. A GIF that cannot be decoded
 * draws nothing.
 */
public class MyGifView extends View {
    private Movie mMovie;
    /**
     * Uptime of the first drawn frame; 0 means playback has not started yet.
     */
    private long mMovieStart;

    public MyGifView(Context context) {
        this(context, null);
    }

    public MyGifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Movie draws only on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setMovieResource(int rawRes) {
        try (InputStream in = getResources().openRawResource(rawRes)) {
            mMovie = Movie.decodeStream(in);
        } catch (IOException e) {
            // A null movie, like a zero-size one, is caught by the guards in onMeasure and onDraw.
            mMovie = null;
        }
        mMovieStart = 0;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // resolveSize keeps the GIF's size unless an exact size overrides it or an at-most limit
        // caps it.
        setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec), resolveSize(mMovie.height(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null || mMovie.width() <= 0 || mMovie.height() <= 0) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        // A duration of 0 would divide by zero in the modulo, so one second is used instead.
        int duration = mMovie.duration() > 0 ? mMovie.duration() : 1000;
        // With a duration of 800, 2100 ms after the start gives frame time 500.
        mMovie.setTime((int) ((now - mMovieStart) % duration));
        // Taking the smaller ratio fits the whole GIF: a 100x100 GIF in a 300x200 view scales by 2
        // and is drawn 200x200 from the top-left.
        float scale = Math.min(getWidth() / (float) mMovie.width(), getHeight() / (float) mMovie.height());
        canvas.save();
        canvas.scale(scale, scale);
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        // Asks for another draw on the next animation frame, which keeps the GIF looping for as
        // long as the view draws.
        postInvalidateOnAnimation();
    }
}
