/*
 * Acts as its own text editor. A tap focuses it and opens the soft keyboard, and
 * onCreateInputConnection asks for a number keyboard. Digits reach onKeyDown as key events and are
 * appended to mCode. onDraw reads mCode to fill the cells and to pick the outlined one. Once the
 * code is full, further digits are ignored until a delete frees a cell.
 */
package com.ixranor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.ixranor.R;

/**
 * A code box of app:pswLength cells (6 by default) filled digit by digit from the number keyboard;
 * delete clears the last digit. When the last cell is filled, InputCallBack.onInputFinish gets
 * the whole code. Digits show as text, or as dots with app:isShowTextPsw="false"; the next cell
 * to fill is outlined in app:inputBorder_color.
 */
public class PswText extends View {
    /**
     * At least 1, so dividing the width into cells in onMeasure and onDraw never divides by zero.
     */
    private final int mLength;
    private final boolean mShowText;
    private final int mBorderColor, mInputBorderColor;
    private final float mRadius;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every cell so onDraw does not allocate.
     */
    private final RectF mCell = new RectF();
    /**
     * Digits typed so far; never longer than mLength.
     */
    private final StringBuilder mCode = new StringBuilder();
    private InputCallBack mInputCallBack;

    public interface InputCallBack {
        void onInputFinish(String result);
    }

    public PswText(Context context) {
        this(context, null);
    }

    public PswText(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PswText);
        // A length of 0 or less from the layout becomes 1.
        mLength = Math.max(1, a.getInt(R.styleable.PswText_pswLength, 6));
        mShowText = a.getBoolean(R.styleable.PswText_isShowTextPsw, true);
        mBorderColor = a.getColor(R.styleable.PswText_borderColor, Color.GRAY);
        mInputBorderColor = a.getColor(R.styleable.PswText_inputBorder_color, Color.RED);
        mRadius = a.getDimension(R.styleable.PswText_borderRadius, 4 * density);
        mTextPaint.setColor(a.getColor(R.styleable.PswText_pswColor, Color.BLACK));
        mTextPaint.setTextSize(a.getDimension(R.styleable.PswText_psw_textSize, 20 * density));
        a.recycle();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(density);
        // Without this, requestFocus in onTouchEvent would fail in touch mode and key events would
        // not reach this view.
        setFocusableInTouchMode(true);
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        mInputCallBack = inputCallBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The keyboard opens on release. Returning true for every action makes this view receive
        // the ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Asks the keyboard for digits, with a Done action key.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        // A plain connection turns what the keyboard commits into key events for onKeyDown.
        return new BaseInputConnection(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (mCode.length() < mLength) {
                // The digit comes from the key code's offset from KEYCODE_0, so KEYCODE_7 appends
                // '7'.
                mCode.append((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
                invalidate();
                // Fires only on the digit that fills the last cell. Extra digits are consumed
                // without another call.
                if (mCode.length() == mLength && mInputCallBack != null) {
                    mInputCallBack.onInputFinish(mCode.toString());
                }
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (mCode.length() > 0) {
                // Delete on an empty code is consumed without any change.
                mCode.setLength(mCode.length() - 1);
                invalidate();
            }
            return true;
        }
        // Other keys, such as back, keep View's usual handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec as given. When the height is not fixed, each cell is
        // square, so a width of 600 with 6 cells asks for 100 px.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Square cells unless the layout fixes the height.
        setMeasuredDimension(width, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : resolveSize(width / mLength, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by twice the stroke width keeps each outline inside its cell and leaves a gap
        // between neighbours.
        float cellWidth = getWidth() / (float) mLength, inset = mBorderPaint.getStrokeWidth() * 2;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their average from the middle
        // centres the digit vertically.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < mLength; i++) {
            mCell.set(i * cellWidth + inset, inset, (i + 1) * cellWidth - inset, getHeight() - inset);
            // The outlined cell's index equals the number of typed digits. When the code is full,
            // no cell matches and none is outlined.
            mBorderPaint.setColor(i == mCode.length() ? mInputBorderColor : mBorderColor);
            canvas.drawRoundRect(mCell, mRadius, mRadius, mBorderPaint);
            if (i < mCode.length()) {
                if (mShowText) {
                    canvas.drawText(String.valueOf(mCode.charAt(i)), mCell.centerX(), baseline, mTextPaint);
                } else {
                    // In dot mode, each typed digit is a filled dot with a radius of a quarter of
                    // the text size.
                    canvas.drawCircle(mCell.centerX(), mCell.centerY(), mTextPaint.getTextSize() / 4, mTextPaint);
                }
            }
        }
    }
}
