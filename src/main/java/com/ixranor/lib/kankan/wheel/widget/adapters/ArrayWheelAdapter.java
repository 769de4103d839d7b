package com.ixranor.lib.kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * The items of a WheelView, shown as their toString() text.
 */
public class ArrayWheelAdapter<T> {

    private final T[] items;
    private final float textSize;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
        this.textSize = 18 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public int getItemsCount() {
        return items.length;
    }

    public CharSequence getItemText(int index) {
        T item = items[index];
        return item == null ? "" : item.toString();
    }

    /** Text size in pixels. */
    public float getTextSize() {
        return textSize;
    }
}
