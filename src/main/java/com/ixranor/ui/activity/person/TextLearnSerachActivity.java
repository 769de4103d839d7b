/*
 * Lists answers to questions similar to one question, one page at a time. ask_id and title come
 * from the intent, and searchMessage requests a page by number, token and ask_id. Its callback
 * clears searchList for a first page, appends the returned rows, and then creates or notifies the
 * adapter. Pull-to-refresh resets the page counter to 1 after 2000 ms, and load-more advances it
 * after 1500 ms. Tapping a row opens ReplyReceivedActivity for that row.
 */
package com.ixranor.ui.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixranor.R;
import com.ixranor.adapter.TextMyListViewSearchAdapter;
import com.ixranor.bean.TextWorkSearchBean;
import com.ixranor.lib.listview.XListView;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.Xutils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class TextLearnSerachActivity extends AppCompatActivity implements XListView.IXListViewListener {
    private ArrayList<TextWorkSearchBean.DataBeanX.DataBean> searchList = new ArrayList<>();
    private TextWorkSearchBean workSearchBean;

    private TextMyListViewSearchAdapter adapter;
    private XListView xlv_learn_search;
    private Handler handler = new Handler();
    private TextView tv_title;
    private ImageView iv_title_return;
    private String ask_id;
    private String title;
    private LinearLayout ln_dont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_learn_serach);
        ask_id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
        xlv_learn_search = findViewById(R.id.xlv_learn_search);
        tv_title = findViewById(R.id.tv_title);
        iv_title_return = findViewById(R.id.iv_title_return);
        ln_dont = findViewById(R.id.ln_dont);
        tv_title.setText("相似问题答案");
        iv_title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        xlv_learn_search.setPullRefreshEnable(true);
        xlv_learn_search.setPullLoadEnable(true, 0);
        xlv_learn_search.setXListViewListener(this);
        xlv_learn_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TextLearnSerachActivity.this, ReplyReceivedActivity.class);
                // The list puts a header row at position 0, so the first data row at position 1
                // maps to index 0.
                String answeri = String.valueOf(searchList.get(position - 1).getId());
                String ask_answer_content = searchList.get(position - 1).getAsk_answer_content();
                intent.putExtra("id", answeri);
                // The answer content goes under the "username" key, which ReplyReceivedActivity
                // compares with the stored login name.
                intent.putExtra("username", ask_answer_content);
                startActivity(intent);
            }
        });


        // The counter starts at page 1, matching the first request.
        count = 1;
        searchMessage(ask_id, 1, true);
    }



    private void searchMessage(String ask_id, int count, boolean isClear) {
        HashMap<String, String> param = new HashMap<>();
        param.put("page", "" + count);
        param.put("access_token", CommonUtils.getToken());
        param.put("ask_id", ask_id);

        Xutils.getInstance().get("https://ask.studysite.example/api/similar_ask_search.php?", param, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                workSearchBean = JsonUtil.parseJsonToBean(result, TextWorkSearchBean.class);
                if (workSearchBean != null) {
                    // True for the first load and for refresh, so page 1 replaces the list, while
                    // load-more appends.
                    if (isClear) {
                        searchList.clear();
                    }
                    if (workSearchBean.getData() != null) {
                        // Rows are appended before the status is checked, so any reply carrying
                        // data adds to the list.
                        searchList.addAll(workSearchBean.getData().getData());

                    }
                    // Status 200 shows or refreshes the list. Status 300 with rows already loaded
                    // means there are no more pages; with no rows it shows the server message and
                    // hides the list.
                    if (200 == workSearchBean.getStatus()) {

                        if (adapter == null) {
                            adapter = new TextMyListViewSearchAdapter(TextLearnSerachActivity.this, searchList, title);
                            xlv_learn_search.setAdapter(adapter);
                        }else {
                            adapter.notifyDataSetChanged();
                        }

                    }else if (workSearchBean.getStatus() == 300) {
                        if (searchList.size() > 0) {
                            EToastUtils.showLongToast("已经加载全部");
                        } else {
                            EToastUtils.showToast(workSearchBean.getMessage());
                            xlv_learn_search.setVisibility(View.INVISIBLE);
                        }

                    }
                } else {
                    // An unparseable reply shows the ln_dont view.
                    ln_dont.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // After 2000 ms the counter resets and page 1 is requested. onLoad stops the indicators as
        // soon as the request is sent, not when the reply arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                count = 1;
                searchMessage(ask_id, count, true);
                onLoad();
            }
        }, 2000);

    }

    //上拉加载更多
    private int count;

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMore();
            }
        }, 1500);
    }

    private void loadMore() {
        // Incremented before the request, so after page 1 the next call asks for page 2.
        count++;
        searchMessage(ask_id, count, false);
        // The load-more indicator stops once the request is sent, without waiting for the reply.
        xlv_learn_search.stopLoadMore();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void onLoad() {
        xlv_learn_search.stopRefresh();
        xlv_learn_search.stopLoadMore();
        Date now = new Date();
        // The refresh time is shown as year-month-day hour:minute:second.
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String nowtime = date.format(now);
        xlv_learn_search.setRefreshTime(nowtime);
    }
}
