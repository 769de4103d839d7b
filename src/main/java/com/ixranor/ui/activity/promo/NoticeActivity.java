/*
 * Shows a paged list of notices or news items fetched over HTTP, with pull-down to reload the
 * first page and pull-up to append the next page. onCreate reads the news type from the launching
 * intent. initView then sets up the list and title, and for non-news screens it also fills the
 * list from a cached first page in shared preferences. onResume always clears the list and
 * requests page 1. The refresh listeners and loadMore call initData, whose asynchronous callback
 * fills the shared listbean and the adapter, and tapping a row opens its detail page in
 * WebActivity.
 */
package com.ixranor.ui.activity.promo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.adapter.NoticeAdapter;
import com.ixranor.bean.NoticeBean;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;
import com.ixranor.webview.WebActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity {

    private PullToRefreshListView ptr_complete_course;
    /**
     * Backing list handed to the adapter once; every later reload clears or appends to this same
     * list and then notifies the adapter, so it must not be reassigned.
     */
    private List<NoticeBean.DataBean.ResultBean> listbean = new ArrayList<>();
    private NoticeAdapter completeCourseAdapter;
    private ImageView ivTitleReturn;
    private TextView tvTitle;
    /**
     * Last parsed response, from either the preference cache or the network; loadMore reads it to
     * decide whether another page is worth requesting.
     */
    private NoticeBean oneOrdersBean;
    /**
     * Current page number, reset to 1 by onResume and by pull-down, and incremented by each
     * pull-up.
     */
    private int count;
    private String news_type;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        // Read before initView, which picks the title and data source from it; null when the
        // intent carries no such extra.
        news_type = getIntent().getStringExtra("news_type");
        initView();
    }

    private void initView() {
        ptr_complete_course = (PullToRefreshListView) findViewById(R.id.ptr_complete_course);

        ptr_complete_course.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        ptr_complete_course.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        ptr_complete_course.getLoadingLayoutProxy(true, false).setReleaseLabel("松开刷新...");

        ptr_complete_course.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        ptr_complete_course.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        ptr_complete_course.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        // Both directions start enabled; later code drops to pull-from-start only once no further
        // page can be loaded.
        ptr_complete_course.setMode(PullToRefreshBase.Mode.BOTH);

        ivTitleReturn = (ImageView) findViewById(R.id.iv_title_return);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The value "2" selects the news title and skips the cache; any other value, including
        // null, shows notices.
        if (!TextUtils.isEmpty(news_type)&&news_type.equals("2")){
            tvTitle.setText("教育资讯");
        }else {
            tvTitle.setText("公告");
            // Cached JSON for the notice list, shown immediately until the network request from
            // onResume replaces it; an empty or unparseable string leaves oneOrdersBean null and
            // disables pull-up.
            String stringData = SPUtil.getStringData(this, "oneOrdersBean", "");
            oneOrdersBean = JsonUtil.parseJsonToBean(stringData, NoticeBean.class);
            if (oneOrdersBean != null) {
                if (oneOrdersBean != null && oneOrdersBean.getData() != null) {
                    ptr_complete_course.setMode(PullToRefreshBase.Mode.BOTH);
                    listbean.clear();
                    listbean.addAll(oneOrdersBean.getData().getResult());
                    if (completeCourseAdapter == null) {
                        completeCourseAdapter = new NoticeAdapter(this,listbean);
                        ptr_complete_course.setAdapter(completeCourseAdapter);
                    } else {
                        completeCourseAdapter.notifyDataSetChanged();
                    }

                } else if (listbean != null && listbean.size() > 0 && oneOrdersBean.getData() != null) {
                    ptr_complete_course.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    ptr_complete_course.getLoadingLayoutProxy(false, true).setReleaseLabel("已加载全部...");
                    ptr_complete_course.onRefreshComplete();
                }
            } else {
                ptr_complete_course.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                ptr_complete_course.getLoadingLayoutProxy(false, true).setReleaseLabel("已加载全部...");
                ptr_complete_course.onRefreshComplete();
            }
        }

        ivTitleReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRefresh();
    }

    /**
     * Requests one page and updates the list in the callback; isRefresh true replaces the list and
     * false appends, so page 2 adds its results after the rows of page 1.
     */
    private void initData(int page, final boolean isRefresh) {
        String username = SPUtil.getStringData(this, "username", null);
        String url;
        // The news_type query parameter is only added when the intent supplied a non-empty value.
        if (!TextUtils.isEmpty(news_type)){
             url = "https://www.notice-host.example/manager/solo/api/common/solo_news_title.php?&news_type="+news_type+"&token=" + CommonUtils.getHour() + "&user_name=" + username + "&page=" + page;
        }else {
             url = "https://www.notice-host.example/manager/solo/api/common/solo_news_title.php?&token=" + CommonUtils.getHour() + "&user_name=" + username + "&page=" + page;
        }
        Xutils.getInstance().get(url, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                oneOrdersBean = JsonUtil.parseJsonToBean(result, NoticeBean.class);
                // A null parse result means the response could not be read, so pull-up is turned
                // off and the spinner is stopped.
                if (oneOrdersBean != null) {
                    if (oneOrdersBean != null && oneOrdersBean.getData() != null) {
                        // A refresh also re-enables pull-up, which an earlier empty or unreadable
                        // response may have switched off.
                        if (isRefresh) {
                            ptr_complete_course.setMode(PullToRefreshBase.Mode.BOTH);
                            listbean.clear();
                        }
                        listbean.addAll(oneOrdersBean.getData().getResult());
                        if (completeCourseAdapter == null) {
                            completeCourseAdapter = new NoticeAdapter(NoticeActivity.this,listbean);
                            ptr_complete_course.setAdapter(completeCourseAdapter);
                        } else {
                            completeCourseAdapter.notifyDataSetChanged();
                        }
                    } else if (listbean != null && listbean.size() > 0 && oneOrdersBean.getData() == null) {
                        ptr_complete_course.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        ptr_complete_course.getLoadingLayoutProxy(false, true).setReleaseLabel("已加载全部...");
                        ptr_complete_course.onRefreshComplete();
                    }
                } else {
                    ptr_complete_course.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    ptr_complete_course.getLoadingLayoutProxy(false, true).setReleaseLabel("已加载全部...");
                    ptr_complete_course.onRefreshComplete();
                }
            }
        });
    }

    private void initRefresh() {
        /**
         *      下拉刷新和上拉加载更多的实现
         */
        ptr_complete_course.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Runs after a two-second delay; the spinner is stopped right after the request is
                // sent, not when its response arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        count = 1;
                        // The list is emptied and shown empty before page 1 is requested, then
                        // refilled in the callback.
                        listbean.clear();
                        if (completeCourseAdapter != null) {
                            completeCourseAdapter.notifyDataSetChanged();
                        }
                        initData(count, true);
                        ptr_complete_course.onRefreshComplete();
                    }
                }, 2000);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadMore();
                    }
                }, 1500);
            }
        });

        ptr_complete_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NoticeActivity.this, WebActivity.class);
                // Position is reduced by one because the pull-to-refresh list places its header
                // row before the data rows; the detail URL gets an extra suffix before WebActivity
                // loads it.
                intent.putExtra("mUrl", listbean.get(position - 1).getDetail_url() + "&remove");
                intent.putExtra("judgeLogin", true);
                intent.putExtra("isShow", false);
                // The detail screen title is the current screen title with a suffix appended.
                intent.putExtra("ac_title", tvTitle.getText() + "详情");
                intent.putExtra("isfinish", "yes");
                startActivity(intent);
            }
        });

    }

    /**
     * Advances the page even when no request is sent; after onResume count is 1, so the first
     * pull-up requests page 2, but if the last response had no data count still rises and nothing
     * is fetched.
     */
    private void loadMore() {
        count++;
        if (oneOrdersBean != null && oneOrdersBean.getData() != null) {
            initData(count, false);//加载更多
        }
        // Stops the pull-up spinner at once, whether or not a request went out.
        ptr_complete_course.onRefreshComplete();
    }



    /**
     * Runs after onCreate and each time the screen returns, so the list is always reloaded from
     * page 1 and any cached rows shown by initView are replaced.
     */
    @Override
    public void onResume() {
        super.onResume();
        count = 1;
        listbean.clear();
        if (completeCourseAdapter != null) {
            completeCourseAdapter.notifyDataSetChanged();
        }
        initData(count, true);
    }
}
