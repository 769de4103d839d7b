package com.ixranor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The ScrollView that holds the card pages' full-height list (MyListView2).
 */
public class MyListScrollView extends ScrollView {

    public MyListScrollView(Context context) {
        super(context);
    }

    public MyListScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
