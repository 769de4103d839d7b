/*
 * Grows a header row with touch moves while the list is at its top, and shows a footer under the
 * rows; both report to one IXListViewListener. Releasing the header past mRefreshHeight starts a
 * refresh and holds the header open until stopRefresh. Scrolling to the end or tapping the footer
 * starts a load that lasts until stopLoadMore or setPullLoadEnable. The flags mPullRefreshing and
 * mPullLoading keep each callback from firing again while its work is open.
 */
package com.ixranor.lib.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that refreshes when pulled down past its header and loads more when scrolled to its
 * footer or when the footer is tapped. The header row takes position 0 in item clicks.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private IXListViewListener mListViewListener;
    private final LinearLayout mHeaderView;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    private final TextView mFooterView;
    /**
     * 60 dp: the height a pull must pass to refresh, and the height the header keeps while
     * refreshing.
     */
    private final int mRefreshHeight;
    private int mHeaderHeight;
    /**
     * −1 marks that no earlier finger position is known.
     */
    private float mLastY = -1;
    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRefreshHeight = (int) (60 * density);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderHint = newText(context, 15, "下拉刷新");
        mHeaderTime = newText(context, 12, "");
        mHeaderView.addView(mHeaderHint);
        mHeaderView.addView(mHeaderTime);
        // Starts 0 tall, so the header stays hidden until pulled.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeaderView, null, false);

        // The footer text sits in a wrapper row, so hiding the text hides the footer without
        // removing the row from the list.
        LinearLayout footer = new LinearLayout(context);
        mFooterView = newText(context, 15, "查看更多");
        mFooterView.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
        mFooterView.setVisibility(GONE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);

        // The list listens to its own scrolling; a later setOnScrollListener call replaces this,
        // and scroll-driven loading then stops.
        super.setOnScrollListener(this);
    }

    private static TextView newText(Context context, int sizeSp, String text) {
        TextView textView = new TextView(context);
        textView.setTextSize(sizeSp);
        textView.setTextColor(Color.GRAY);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        return textView;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
    }

    /**
     * Turns load-more on or off; when off, type 1 leaves "no more data" in the footer, any other
     * type hides the footer.
     */
    public void setPullLoadEnable(boolean enable, int type) {
        mEnablePullLoad = enable;
        // Clears the loading flag, so a load that was in progress no longer blocks the next one.
        mPullLoading = false;
        if (enable) {
            mFooterView.setText("查看更多");
            mFooterView.setVisibility(VISIBLE);
        } else if (type == 1) {
            mFooterView.setText("没有更多数据了");
            mFooterView.setVisibility(VISIBLE);
        } else {
            mFooterView.setVisibility(GONE);
        }
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderHint.setText("下拉刷新");
            // Collapses the header; nothing happens when no refresh is running.
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setText("查看更多");
        }
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("最近更新：" + time);
    }

    private void setHeaderHeight(int height) {
        // Negative heights become 0, so pushing up past closed just keeps the header shut.
        mHeaderHeight = Math.max(0, height);
        mHeaderView.getLayoutParams().height = mHeaderHeight;
        mHeaderView.requestLayout();
    }

    private void startLoadMore() {
        // Ignored while loading or disabled, so a second scroll or tap cannot start a second load.
        if (mEnablePullLoad && !mPullLoading) {
            mPullLoading = true;
            mFooterView.setText("正在加载...");
            if (mListViewListener != null) {
                mListViewListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates stay steady while the growing header moves the list under
                // the finger.
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no down before it starts measuring from here.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Applies only at the top; with the header open, an upward drag shrinks it.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderHeight > 0 || deltaY > 0)) {
                    // The header opens at a little over half the finger's travel.
                    setHeaderHeight((int) (mHeaderHeight + deltaY / 1.8f));
                    // A 90 px drag adds 50 px; the hint changes once the height passes
                    // mRefreshHeight.
                    mHeaderHint.setText(mHeaderHeight > mRefreshHeight ? "松开刷新数据" : "下拉刷新");
                    // Keeps the list pinned to its top while the header grows.
                    setSelection(0);
                    // Consumed, so the list itself does not scroll with the same move.
                    return true;
                }
                break;
            default:
                // Up, cancel and any other action end the pull.
                mLastY = -1;
                if (mHeaderHeight > 0 && !mPullRefreshing) {
                    // Past the threshold the header settles at mRefreshHeight and a refresh
                    // starts; short of it, the header just closes.
                    if (mHeaderHeight > mRefreshHeight) {
                        mPullRefreshing = true;
                        mHeaderHint.setText("正在加载...");
                        setHeaderHeight(mRefreshHeight);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll by the user that shows the footer loads more.
        if (mScrollState != SCROLL_STATE_IDLE && totalItemCount > 2
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
    }

    /**
     * What the list asks its owner to do.
     */
    public interface IXListViewListener {
        /**
         * Called once per pull released past the threshold; the owner ends it with stopRefresh.
         */
        void onRefresh();

        /**
         * Called once per started load; the owner ends it with stopLoadMore or setPullLoadEnable.
         */
        void onLoadMore();
    }
}
