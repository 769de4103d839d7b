package com.ixranor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixranor.R;

import java.util.Random;

/**
 * Slide puzzle over the image: createCaptcha cuts a piece (app:captchaWidth x app:captchaHeight)
 * out of a random place and leaves a dark gap there; the piece starts at the left edge and moves
 * right by setCurrentSwipeValue (0..getMaxSwipeValue). matchCaptcha reports matchSuccess when the
 * piece lies within app:matchDeviation of the gap, matchFailed otherwise; resetCaptcha moves the
 * piece back to the start.
 */
public class SwipeCaptchaView extends ImageView {
    private final int mCaptchaWidth, mCaptchaHeight;
    private final float mMatchDeviation;
    private final Random mRandom = new Random();
    private final Paint mGapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPiecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mPiece;
    private int mGapX = -1, mGapY;
    private int mSwipe;
    private boolean mCreatePending;
    private OnCaptchaMatchCallback mOnCaptchaMatchCallback;

    public interface OnCaptchaMatchCallback {
        void matchSuccess(SwipeCaptchaView swipeCaptchaView);

        void matchFailed(SwipeCaptchaView swipeCaptchaView);
    }

    public SwipeCaptchaView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeCaptchaView);
        mCaptchaWidth = a.getDimensionPixelSize(R.styleable.SwipeCaptchaView_captchaWidth, (int) (40 * density));
        mCaptchaHeight = a.getDimensionPixelSize(R.styleable.SwipeCaptchaView_captchaHeight, (int) (40 * density));
        mMatchDeviation = a.getDimension(R.styleable.SwipeCaptchaView_matchDeviation, 3 * density);
        a.recycle();
        mGapPaint.setColor(0x99000000);
        mPiecePaint.setColor(Color.WHITE);
        mPiecePaint.setStyle(Paint.Style.STROKE);
        mPiecePaint.setStrokeWidth(density);
    }

    public void setOnCaptchaMatchCallback(OnCaptchaMatchCallback onCaptchaMatchCallback) {
        mOnCaptchaMatchCallback = onCaptchaMatchCallback;
    }

    /** Picks a new gap and cuts the piece from the current image; waits for the first layout if needed. */
    public void createCaptcha() {
        Drawable drawable = getDrawable();
        int w = getWidth(), h = getHeight();
        if (drawable == null || w < mCaptchaWidth * 2 || h < mCaptchaHeight) {
            mCreatePending = true;
            return;
        }
        mCreatePending = false;
        Bitmap shown = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shown);
        canvas.concat(getImageMatrix());
        drawable.draw(canvas);
        // The gap never starts within one piece width of the left edge, where the piece starts.
        mGapX = mCaptchaWidth + mRandom.nextInt(w - mCaptchaWidth * 2 + 1);
        mGapY = mRandom.nextInt(h - mCaptchaHeight + 1);
        mPiece = Bitmap.createBitmap(shown, mGapX, mGapY, mCaptchaWidth, mCaptchaHeight);
        shown.recycle();
        mSwipe = 0;
        invalidate();
    }

    public void resetCaptcha() {
        mSwipe = 0;
        invalidate();
    }

    public int getMaxSwipeValue() {
        return Math.max(0, getWidth() - mCaptchaWidth);
    }

    public void setCurrentSwipeValue(int value) {
        mSwipe = Math.max(0, Math.min(getMaxSwipeValue(), value));
        invalidate();
    }

    public void matchCaptcha() {
        if (mOnCaptchaMatchCallback == null) {
            return;
        }
        if (mPiece != null && Math.abs(mSwipe - mGapX) < mMatchDeviation) {
            mOnCaptchaMatchCallback.matchSuccess(this);
        } else {
            mOnCaptchaMatchCallback.matchFailed(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mCreatePending) {
            post(new Runnable() {
                @Override
                public void run() {
                    createCaptcha();
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPiece == null) {
            return;
        }
        canvas.drawRect(mGapX, mGapY, mGapX + mCaptchaWidth, mGapY + mCaptchaHeight, mGapPaint);
        canvas.drawBitmap(mPiece, mSwipe, mGapY, null);
        canvas.drawRect(mSwipe, mGapY, mSwipe + mCaptchaWidth, mGapY + mCaptchaHeight, mPiecePaint);
    }
}
