// Replacement for Handmark pull-to-refresh: a LinearLayout around a real list view with a loading header and footer; pullDownToRefresh()/pullUpToRefresh() refresh as a pull does (the library isn't served by Maven Central).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showHeader() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooter() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The label shown above (start) or below (end) the list while it refreshes. */
    static class LoadingLayout extends TextView implements ILoadingLayout {
        CharSequence mPull = "Pull to refresh...", mRefreshing = "Loading...", mRelease = "Release to refresh...";

        LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setPadding(0, 24, 0, 24);
            reset();
        }

        void reset() {
            setText(mPull);
            setVisibility(GONE);
        }

        void refreshing() {
            setText(mRefreshing);
            setVisibility(VISIBLE);
        }

        public void setPullLabel(CharSequence label) {
            mPull = label;
            if (getVisibility() != VISIBLE) setText(label);
        }

        public void setRefreshingLabel(CharSequence label) {
            mRefreshing = label;
            if (getVisibility() == VISIBLE) setText(label);
        }

        /** Shown only mid-gesture by the library; kept for completeness of the labels. */
        public void setReleaseLabel(CharSequence label) {
            mRelease = label;
        }
    }

    T mRefreshableView;
    final LoadingLayout mHeaderLayout, mFooterLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeaderLayout = new LoadingLayout(context);
        mFooterLayout = new LoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(android.R.id.list);
        mRefreshableView.setVisibility(VISIBLE);
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addLoadingLayouts(mHeaderLayout, mFooterLayout);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Puts the loading labels above and below the list; a ListView holds them as its header and footer. */
    protected void addLoadingLayouts(View header, View footer) {
        addView(header, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /** A pull from the top past the header: shows the header's refreshing label and asks for page one. */
    public final boolean pullDownToRefresh() {
        if (mRefreshing || !mMode.showHeader()) return false;
        mRefreshing = true;
        mHeaderLayout.refreshing();
        if (mOnRefreshListener2 != null) mOnRefreshListener2.onPullDownToRefresh(this);
        return true;
    }

    /** A pull from the bottom past the footer: shows the footer's refreshing label and asks for the next page. */
    public final boolean pullUpToRefresh() {
        if (mRefreshing || !mMode.showFooter()) return false;
        mRefreshing = true;
        mFooterLayout.refreshing();
        if (mOnRefreshListener2 != null) mOnRefreshListener2.onPullUpToRefresh(this);
        return true;
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeaderLayout.reset();
        mFooterLayout.reset();
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            public void setPullLabel(CharSequence label) {
                if (includeStart) mHeaderLayout.setPullLabel(label);
                if (includeEnd) mFooterLayout.setPullLabel(label);
            }

            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) mHeaderLayout.setRefreshingLabel(label);
                if (includeEnd) mFooterLayout.setRefreshingLabel(label);
            }

            public void setReleaseLabel(CharSequence label) {
                if (includeStart) mHeaderLayout.setReleaseLabel(label);
                if (includeEnd) mFooterLayout.setReleaseLabel(label);
            }
        };
    }
}
