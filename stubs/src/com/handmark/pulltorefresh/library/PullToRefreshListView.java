// Replacement for Handmark pull-to-refresh: a real ListView whose first and last rows are the loading header and footer, so item positions count the header (the library isn't served by Maven Central).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {
    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context, attrs);
    }

    @Override
    protected void addLoadingLayouts(View header, View footer) {
        // Wrapped so that a hidden label takes no height in the list.
        FrameLayout top = new FrameLayout(getContext()), bottom = new FrameLayout(getContext());
        top.addView(header);
        bottom.addView(footer);
        mRefreshableView.addHeaderView(top, null, false);
        mRefreshableView.addFooterView(bottom, null, false);
    }
}
