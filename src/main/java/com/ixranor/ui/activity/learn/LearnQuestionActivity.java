/*
 * Shows the user's tutoring question records as a paged pull-to-refresh list, and each row opens
 * the reply screen for its question. httpResult fetches one page: a refresh (bl true) clears and
 * replaces the list, while a load-more appends to it. An empty page either ends load-more or shows
 * the no-record view. count holds the current page number, shared by refresh and load-more, and
 * the adapter is created once and then notified.
 */
package com.ixranor.ui.activity.learn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.adapter.MyLearnQuestionAdapter1;
import com.ixranor.bean.LearnMyQuestionBean;
import com.ixranor.lib.listview.XListView;
import com.ixranor.ui.activity.person.ReplyReceivedActivity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LearnQuestionActivity extends BaseActivity implements XListView.IXListViewListener {


    private XListView personal_question_list;
    /**
     * Page number of the last request. It is reset to 1 on refresh, incremented on load-more, and
     * decremented when a load-more response cannot be parsed.
     */
    private int count;
    private MyLearnQuestionAdapter1 myAdapter;
    private String subject = "0";
    private LinearLayout ll_not_record;
    /**
     * Shared with the adapter, so it is cleared and appended in place rather than replaced.
     */
    private ArrayList<LearnMyQuestionBean.LearnQuestionList> list = new ArrayList<LearnMyQuestionBean.LearnQuestionList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_question);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("辅导记录");
        ImageView iv_title_return = (ImageView) findViewById(R.id.iv_title_return);
        personal_question_list = (XListView) findViewById(R.id.personal_question_list);
        ll_not_record = (LinearLayout) findViewById(R.id.ll_not_record);
        //1.网络请求，默认显示全部
        count = 1;
        // A null adapter makes the first non-empty response create and attach one.
        myAdapter = null;
        httpResult(1, subject, true);
        iv_title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        personal_question_list.setPullRefreshEnable(true);
        personal_question_list.setPullLoadEnable(true, 0);
        personal_question_list.setXListViewListener(this);
        personal_question_list.setFooterDividersEnabled(false);
        personal_question_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                if (list != null) {
                    // The list view's header takes position 0, so row position 1 maps to list item
                    // 0.
                    String id = list.get(position - 1).id;
                    String username = SPUtil.getStringData(LearnQuestionActivity.this, "username", null);
                    Intent intent = new Intent(LearnQuestionActivity.this, ReplyReceivedActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("username", username);
                    startActivity(intent);
                }
            }
        });
    }

    private void httpResult(int count2, String subject2, final boolean bl) {
        showProgress();
        Xutils xutils = Xutils.getInstance();
        // The page number comes from count2; the subject sent is always 0.
        xutils.get("https://ask.studyapp.example/my_ask.php?page=" + count2 + "&subject=0", new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                dismissProgress();
                LearnMyQuestionBean bean = JsonUtil.parseJsonToBean(result, LearnMyQuestionBean.class);
                if (null != bean) {
                    personal_question_list.setVisibility(View.VISIBLE);
                    ll_not_record.setVisibility(View.GONE);

                    //解析数据
                    List<LearnMyQuestionBean.LearnQuestionList> tempList = bean.list;
                    if (null != tempList && tempList.size() > 0) {
                        // A refresh replaces the list contents; a load-more appends to them.
                        if (bl) {
                            list.clear();
                        }
                        list.addAll(tempList);
                        if (null == myAdapter) {
                            myAdapter = new MyLearnQuestionAdapter1(LearnQuestionActivity.this, list);
                            personal_question_list.setAdapter(myAdapter);
                        } else {
                            myAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty page after earlier pages turns off load-more and shows a
                        // no-more-data toast. An empty first page or empty refresh clears the list
                        // and shows the no-record view.
                        if (!bl && list != null && list.size() > 0) {
                            personal_question_list.setPullLoadEnable(false, 1);
                            personal_question_list.stopLoadMore();
                            EToastUtils.showLongToast("没有更多数据了");
                        } else {
                            list.clear();
                            if (null != myAdapter) {
                                myAdapter.notifyDataSetChanged();
                            }
                            personal_question_list.setVisibility(View.GONE);
                            ll_not_record.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A load-more response that cannot be parsed keeps the loaded pages and lets
                    // the same page be requested again; otherwise the list is hidden.
                    if (!bl && list.size() > 0) {
                        count--;
                    } else {
                        personal_question_list.setVisibility(View.GONE);
                        ll_not_record.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    @Override
    public void onRefresh() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A refresh restarts from page 1 and turns load-more back on, which an earlier
                // empty page may have turned off.
                count = 1;
                personal_question_list.setPullLoadEnable(true, 0);
                httpResult(count, subject, true);
                // onLoad stops the indicators right after the request is sent, before the response
                // arrives, and stamps the refresh time.
                onLoad();

            }
        }, 2 * 1000);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                geneItems();
            }
        }, 1500);
    }

    /**
     * geneItems(增加数据)
     *
     */
    private void geneItems() {
        // The page is advanced before the request. If the response cannot be parsed, httpResult
        // steps it back so the same page is requested next time.
        count++;
        httpResult(count, subject, false);
        personal_question_list.stopLoadMore();
    }

    /**
     * Stops both indicators and shows the current time, in yyyy-MM-dd HH:mm:ss form, as the last
     * refresh time.
     */
    private void onLoad() {
        personal_question_list.stopRefresh();
        personal_question_list.stopLoadMore();
        Date day = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = df.format(day);
        personal_question_list.setRefreshTime(date);
    }

}
