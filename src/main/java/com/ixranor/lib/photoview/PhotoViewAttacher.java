/*
 * Zooms and pans an ImageView's picture with three matrices: mBaseMatrix fits the picture to the
 * view, mSuppMatrix holds the user's zoom and drag, and mDrawMatrix is the two combined and handed
 * to the view. Pinch, drag and double tap change mSuppMatrix through zoomBy or a translation. Each
 * change ends in apply(), which corrects the translation against the view's edges before drawing.
 * update() rebuilds the fit and drops the zoom; it runs at construction, on a size change and when
 * PhotoView gets a new drawable.
 */
package com.ixranor.lib.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: the picture first fits the view, centred; pinching zooms it
 * between 1x and 3x, dragging moves it without leaving gaps at the edges, and a double tap zooms
 * to 2x or back.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    private static final float MAX_SCALE = 3f;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Only ever scaled uniformly and translated, so its x scale is the zoom that getScale() reads,
     * 1 being the fitted size.
     */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // MATRIX makes the view draw with the matrix given to setImageMatrix instead of fitting
        // the picture itself.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // Registering with PhotoView removes an earlier attacher's layout listener;
        // setOnTouchListener above has already replaced its touch listener.
        if (imageView instanceof PhotoView) {
            ((PhotoView) imageView).setAttacher(this);
        }
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX/Y are previous minus current position, hence the negation, which moves
                // the picture with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Aims at 2x when below 2x and at 1x otherwise, as target over current zoom: at
                // 1.5 the factor is 2/1.5 ≈ 1.33, at 3 it is 1/3.
                zoomBy((getScale() < 2f ? 2f : 1f) / getScale(), e.getX(), e.getY());
                return true;
            }
        });
        update();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a size change refits, and a move keeps the zoom; a view attached before layout
        // counts as changed once it gets a size, so it is fitted then.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    /**
     * Fits the current picture to the view again and drops any zoom.
     */
    public void update() {
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        Drawable drawable = mImageView.getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth() > 0 && viewHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth(), viewHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // Clamps the factor so the new zoom stays in 1..MAX_SCALE: at 2.5 a factor of 1.5 becomes
        // 3/2.5 = 1.2, reaching 3; at 1.2 a factor of 0.5 becomes 1/1.2, reaching 1.
        factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, factor));
        mSuppMatrix.postScale(factor, factor, focusX, focusY);
        apply();
    }

    /** Keeps the picture centred while smaller than the view, else without gaps, and draws it. */
    private void apply() {
        Drawable drawable = mImageView.getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
            mRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mDrawMatrix.mapRect(mRect);
            // The correction goes into mSuppMatrix so later gestures start from it, and the draw
            // matrix is rebuilt below to include it.
            mSuppMatrix.postTranslate(shift(mRect.left, mRect.right, viewWidth()), shift(mRect.top, mRect.bottom, viewHeight()));
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
    }

    private static float shift(float start, float end, int size) {
        // A side that fits is centred: size 100, start 10, end 50 gives (100-40)/2-10 = 20, moving
        // it to 30..70. A larger side is pulled to close a gap: start -50, end 80 gives 100-80 =
        // 20, so it ends at 100.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }

    private int viewWidth() {
        return mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
    }

    private int viewHeight() {
        return mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
    }
}
