/*
 * Touch handling is shared by onInterceptTouchEvent and onTouchEvent. Both record the down point,
 * and once the finger moves past the slop, intercepting returns true, so the rest of the gesture
 * comes to this view instead of its children. Moves then shift the box by translation, clamped to
 * the parent. Raw screen coordinates are used because the view's own coordinates move as it is
 * translated.
 */
package com.ixranor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A floating box the user can drag anywhere inside its parent. A touch that moves less than the
 * touch slop stays a click for the box or its children.
 */
public class MyDragView extends RelativeLayout {
    private final int mTouchSlop;
    /**
     * mDown is the gesture's start, used for the slop test; mLast is the last point already
     * applied, used for move deltas.
     */
    private float mDownX, mDownY, mLastX, mLastY;
    private boolean mDragging;

    public MyDragView(Context context) {
        this(context, null);
    }

    public MyDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // While this returns false, children keep receiving the events and can still
                // handle taps.
                if (!mDragging && Math.hypot(ev.getRawX() - mDownX, ev.getRawY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                down(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.hypot(ev.getRawX() - mDownX, ev.getRawY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // mLast still holds the down point when dragging starts, so the first move
                    // also covers the slop distance and the box stays under the finger.
                    moveBy(ev.getRawX() - mLastX, ev.getRawY() - mLastY);
                    mLastX = ev.getRawX();
                    mLastY = ev.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    // A release without dragging counts as a tap on the box itself when no child
                    // took the touch.
                    performClick();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
        }
        // Other actions, such as a second pointer, go to RelativeLayout's handling.
        return super.onTouchEvent(ev);
    }

    private void down(MotionEvent ev) {
        mDownX = mLastX = ev.getRawX();
        mDownY = mLastY = ev.getRawY();
        mDragging = false;
    }

    /** Moves the box, keeping it whole inside the parent. */
    private void moveBy(float dx, float dy) {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        // The translation is held between -left and parentWidth-right. With left 100, right 300
        // and parent width 500, it stays in -100..200.
        setTranslationX(Math.max(-getLeft(), Math.min(parent.getWidth() - getRight(), getTranslationX() + dx)));
        setTranslationY(Math.max(-getTop(), Math.min(parent.getHeight() - getBottom(), getTranslationY() + dy)));
    }
}
