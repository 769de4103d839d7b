package com.ixranor.ui.base;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * Base of the list adapters: keeps the context; subclasses hold their own data and supply
 * getCount() and getView().
 */
public abstract class MyBaseAdapter extends BaseAdapter {

    protected Context context;

    public MyBaseAdapter() {
    }

    public MyBaseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
