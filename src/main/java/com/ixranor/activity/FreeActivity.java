/*
 * Grade-based list screen with pull-to-refresh and load-more. onCreate reads "Grades", issues a
 * GET for that grade through loadData with FreeListCallback, then creates the loader and
 * FreeListAdapter in initViews. setupList binds the adapter, this listener and
 * FreeItemClickListener to the XListView. Refresh and load-more gestures post runnables to
 * FreeHandler after two seconds. loadMore grows pageSize capped at the item count, and refreshList
 * stops both indicators and stamps the current time; showWifiWarning and openWebVideo cover the
 * video path.
 */
package com.ixranor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.c_2;
import com.ixranor.R;
import com.ixranor.e.ListDataLoader;
import com.ixranor.e.NetworkUtil;
import com.ixranor.e.ToastUtil;
import com.ixranor.listview.XListView;
import com.ixranor.listview.XListViewListener;
import com.ixranor.videoplayer.webView_video;
import com.ixranor.widget.AlertDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FreeActivity extends com.ixranor.b.BaseActivity implements XListViewListener {
	private ImageView backButton;
	XListView listView;
	private TextView titleView;
	List items;
	FreeDataSource requestHelper;
	FreeListAdapter adapter;
	ListDataLoader listLoader;
	private String grade;
	/**
	 * Count of items to show: starts at 10, grows by 10 per loadMore and is capped at items.size()
	 * there.
	 */
	int pageSize = 10;

	private void initViews() {
		listView = (XListView) findViewById(R.id.xl_function_mf);
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageView) findViewById(R.id.bt_classify_leftaa_bar);
		backButton.setVisibility(View.GONE);
		titleView.setText("2131165271");
		listView.setPullLoadEnable(true);
		// handler is a field initialized when the activity is constructed, so the loader gets a
		// non-null handler here.
		listLoader = new ListDataLoader(this, handler);
		adapter = new FreeListAdapter(this, this);
	}

	final void setupList() {
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new FreeItemClickListener(this));
	}

	final void loadData() {
		// Without a connection this only shows a toast and returns; nothing retries the load
		// later.
		if (!NetworkUtil.isConnected(getApplicationContext())) {
			ToastUtil.show(FreeActivity.this.getResources().getString(R.string.not_use_net));
			return;
		}
		c_2 httpUtils = new c_2();
		String url = "http://reg4.study-portal.example/index2.php?Grades=" + grade;
		httpUtils.a(com.a.a.d.b.d.GET, url, new FreeListCallback(this));
	}


	final void loadMore() {
		// Example with 25 items: 10 becomes 20, then 30 is capped to 25. items must already be
		// non-null when this runs.
		pageSize += 10;
		if (pageSize > items.size()) {
			pageSize = items.size();
		}
		listView.stopLoadMore();
	}
	final void refreshList() {
		// Both indicators are stopped, so a refresh also ends a load-more that is still showing.
		listView.stopRefresh();
		listView.stopLoadMore();
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = sdf.format(date);
		listView.setRefreshTime(dateString);
	}
	protected void showWifiWarning() {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setMessage(getResources().getString(R.string.warn_for_wifi));
		builder.setPositiveButton("确定", new WifiConfirmListener(this));
		builder.setNegativeButton("取消", new WifiCancelListener(this));
		builder.create().show();
	}
	/**
	 * Declared below its first use in initViews, but field initializers run at construction,
	 * before onCreate.
	 */
	Handler handler = new FreeHandler(this);
	@Override
	public void onRefresh() {
		// The two-second delay keeps the refresh header visible before FreeRefreshRunnable runs on
		// this handler.
		handler.postDelayed(new FreeRefreshRunnable(this), 2000);
	}

	protected void openWebVideo() {
		startActivity(new Intent(this, webView_video.class));
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new FreeLoadMoreRunnable(this), 2000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free);
		grade = getIntent().getStringExtra("Grades");
		loadData();
		initViews();
	}
}
