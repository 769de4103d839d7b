/*
 * Keeps an index into an ArrayWheelAdapter and a drag offset. onDraw paints the rows around the
 * index shifted by that offset, and onTouchEvent turns each half row of drag into one step through
 * setCurrentItem, which is where listeners are told. Code can also call setViewAdapter and
 * setCurrentItem directly, but only setCurrentItem notifies.
 */
package com.ixranor.lib.kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixranor.lib.kankan.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: shows visibleItems rows with the current item in the middle between two
 * lines; dragging up or down moves the current item one row at a time, telling the changing
 * listeners each step.
 */
public class WheelView extends View {

    private ArrayWheelAdapter<?> adapter;
    private int visibleItems = 5;
    /**
     * Stays within 0 to count − 1 once an adapter with items is set, and 0 while there are none.
     */
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private float lastY;
    /**
     * Drag in pixels not yet turned into steps, positive downward; kept within half a row while
     * moving and reset to 0 on release.
     */
    private float scrollOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> viewAdapter) {
        adapter = viewAdapter;
        // A new adapter too short for the current index resets it to 0 without telling the
        // listeners.
        if (currentItem >= itemsCount()) {
            currentItem = 0;
        }
        scrollOffset = 0;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Out-of-range and unchanged indexes are ignored, so listeners hear only real changes;
        // with no adapter every index is ignored.
        if (index < 0 || index >= itemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItems rows, e.g. 5 rows of 40 dp make 200 dp, within what the parent
        // allows.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        paint.setColor(0xFFCCCCCC);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        if (adapter == null) {
            return;
        }
        paint.setTextSize(adapter.getTextSize());
        // One spare row on each side, so rows pushed in by the drag are drawn too: 5 visible items
        // draw offsets −3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= itemsCount()) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            paint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
            // Shifting the baseline by half of ascent plus descent centres the text on y.
            canvas.drawText(adapter.getItemText(index).toString(), centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // Half a row dragged down shows the item above, up the item below; at the ends
                // the wheel stops.
                while (scrollOffset > itemHeight / 2f && currentItem > 0) {
                    // Example with 100 px rows: a 130 px downward drag steps up one item and
                    // leaves an offset of 30.
                    scrollOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (scrollOffset < -itemHeight / 2f && currentItem < itemsCount() - 1) {
                    scrollOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                // At the first or last item the offset is capped, e.g. with 100 px rows at item 0
                // a 300 px downward drag is held at 50.
                scrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release snaps straight back to the row with no animation.
                scrollOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
