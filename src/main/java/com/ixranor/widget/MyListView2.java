package com.ixranor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A list that takes the height of all its rows, for use inside a ScrollView or a dialog; the
 * measuring is WrapContentListView's.
 */
public class MyListView2 extends WrapContentListView {

    public MyListView2(Context context) {
        super(context);
    }

    public MyListView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
