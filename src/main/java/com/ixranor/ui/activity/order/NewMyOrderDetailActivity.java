/*
 * Shows one order's details. The extras set by NewMyOrderActivity (method, out_trade, type, title)
 * decide which rows are visible and form the details request. initView reads the extras and binds
 * views, initData uses title to hide rows that do not apply, and initHttp sends the stored
 * username with the other three extras and fills the text views from NewMyOrderDetailBean. A field
 * missing from the reply leaves its view at the layout's text, and the logistics list is filled
 * only when the reply carries tracking entries.
 */
package com.ixranor.ui.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.adapter.OrderLogisticsAdapter;
import com.ixranor.bean.NewMyOrderDetailBean;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewMyOrderDetailActivity extends BaseActivity {

    /**
     * Copied from the launch intent in initView. Each is null if the caller did not set that
     * extra.
     */
    private String method;
    private String out_trade;
    private String type;
    private String title;
    private ImageView iv_title_return;
    private TextView tv_title;
    private PullToRefreshListView lv_logistics_state;
    private OrderLogisticsAdapter adapter;
    private LinearLayout ll_logistics_state;
    private TextView tv_detail_title, tv_detail_money, tv_coin_pay, tv_coin_goodpay, tv_pay_money
            , tv_pay_method, tv_pay_time, tv_order_state, tv_valid_time, tv_logistics_company, tv_logistics_number;
    private RelativeLayout rl_coin_pay, rl_pay_money, rl_pay_method, rl_pay_time, rl_order_state, rl_valid_time
            , rl_logistics_company, rl_logistics_number;
    private ImageView iv_order_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_orderdetail);
        initView();
        initData();
        // initHttp must follow initView, because the request map reads method, out_trade and type,
        // which initView assigns.
        initHttp();
    }

    private void initView() {
        method = getIntent().getStringExtra("method");
        out_trade = getIntent().getStringExtra("out_trade");
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");

        iv_title_return = (ImageView) findViewById(R.id.iv_title_return);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("订单详情");
        lv_logistics_state = (PullToRefreshListView) findViewById(R.id.lv_logistics_state);
        ll_logistics_state = (LinearLayout) findViewById(R.id.ll_logistics_state);
        iv_order_detail = (ImageView) findViewById(R.id.iv_order_detail);

        rl_coin_pay = (RelativeLayout) findViewById(R.id.rl_coin_pay);
        rl_pay_money = (RelativeLayout) findViewById(R.id.rl_pay_money);
        rl_pay_method = (RelativeLayout) findViewById(R.id.rl_pay_method);
        rl_pay_time = (RelativeLayout) findViewById(R.id.rl_pay_time);
        rl_order_state = (RelativeLayout) findViewById(R.id.rl_order_state);
        rl_valid_time = (RelativeLayout) findViewById(R.id.rl_valid_time);
        rl_logistics_company = (RelativeLayout) findViewById(R.id.rl_logistics_company);
        rl_logistics_number = (RelativeLayout) findViewById(R.id.rl_logistics_number);
        tv_detail_title = (TextView) findViewById(R.id.tv_detail_title);
        tv_detail_money = (TextView) findViewById(R.id.tv_detail_money);
        tv_coin_pay = (TextView) findViewById(R.id.tv_coin_pay);
        tv_coin_goodpay = (TextView) findViewById(R.id.tv_coin_goodpay);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        tv_pay_method = (TextView) findViewById(R.id.tv_pay_method);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_valid_time = (TextView) findViewById(R.id.tv_valid_time);
        tv_logistics_company = (TextView) findViewById(R.id.tv_logistics_company);
        tv_logistics_number = (TextView) findViewById(R.id.tv_logistics_number);

    }

    private void initData() {
        try {
            // Two independent steps run here. The first decides whether the logistics block is
            // visible, and the second, an else-if chain, hides rows. A title containing "商城" and
            // "在线" keeps the block visible but hides the company and number rows, because "在线" is
            // tested first in the chain.
            if (title.contains("商城") || title.contains("货到付款")) {
                ll_logistics_state.setVisibility(View.VISIBLE);
            } else {
                ll_logistics_state.setVisibility(View.GONE);
            }

            if (title.contains("在线") || title.contains("作业辅导")) {
                rl_logistics_company.setVisibility(View.GONE);
                rl_logistics_number.setVisibility(View.GONE);
            } else if (title.equals("活动")) {
                rl_logistics_company.setVisibility(View.GONE);
                rl_logistics_number.setVisibility(View.GONE);
                iv_order_detail.setVisibility(View.GONE);
            } else if (title.contains("商城")) {
                rl_valid_time.setVisibility(View.GONE);
            } else if (title.contains("货到付款")) {
                rl_pay_time.setVisibility(View.GONE);
                rl_valid_time.setVisibility(View.GONE);
            } else if (title.contains("专职家教")) {
                rl_valid_time.setVisibility(View.GONE);
                rl_logistics_company.setVisibility(View.GONE);
                rl_logistics_number.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

        iv_title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initHttp() {
        String username = SPUtil.getStringData(this, "username", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("user_name", username);
        map.put("method", method);
        map.put("out_trade", out_trade);
        map.put("type", type);

        // The GET carries user_name, method, out_trade and type. Any of these may be null if the
        // matching extra or preference was absent.
        Xutils.getInstance().get("https://www.api-host.example/space/api/order_details.php", map, new Xutils.X2CallBack() {
            @Override
            public void onResponse(String result) {
                NewMyOrderDetailBean bean = JsonUtil.parseJsonToBean(result, NewMyOrderDetailBean.class);
                if (bean != null) {
                    // Each field is checked on its own, so a partial reply fills only the views it
                    // covers and leaves the rest at the layout text.
                    if (bean.data != null) {
                        if (bean.data.goods_name != null) {
                            tv_detail_title.setText(bean.data.goods_name);
                        }
                        if (bean.data.price != null) {
                            // Amounts get the ¥ sign and a space before them, so a price of "99"
                            // shows as "¥ 99". The three amount fields below use the same pattern.
                            tv_detail_money.setText("\u00A5 " + bean.data.price);
                        }
                        if (bean.data.coin != null) {
                            tv_coin_pay.setText("\u00A5 " + bean.data.coin);
                        }
                        if (bean.data.promo != null) {
                            tv_coin_goodpay.setText("\u00A5 " + bean.data.promo);
                        }
                        if (bean.data.goods_price != null) {
                            tv_pay_money.setText("\u00A5 " + bean.data.goods_price);
                        }
                        if (bean.data.pay_type != null) {
                            tv_pay_method.setText(bean.data.pay_type);
                        }
                        if (bean.data.time != null) {
                            // Both timestamps go through CommonUtils.timeDate, which decides how
                            // the date is shown.
                            tv_pay_time.setText(CommonUtils.timeDate(bean.data.time));
                        }
                        if (bean.data.company_status != null) {
                            tv_order_state.setText(bean.data.company_status);
                        }
                        if (bean.data.end_time != null) {
                            tv_valid_time.setText(CommonUtils.timeDate(bean.data.end_time));
                        }
                        if (bean.data.company != null) {
                            tv_logistics_company.setText(bean.data.company);
                        }
                        if (bean.data.numbers != null) {
                            tv_logistics_number.setText(bean.data.numbers);
                        }
                    }
                    // A new list and adapter are made on each reply, and only when company_res has
                    // at least one entry.
                    List<NewMyOrderDetailBean.CompanyResData> companyResDataList = new ArrayList<>();
                    if (bean.data != null && bean.data.company_res != null && bean.data.company_res.size() != 0) {
                        companyResDataList.clear();
                        companyResDataList.addAll(bean.data.company_res);
                        adapter = new OrderLogisticsAdapter(NewMyOrderDetailActivity.this, companyResDataList);
                        lv_logistics_state.setAdapter(adapter);
                    } else {
                        // With no tracking entries, the logistics block is hidden even for "商城" or
                        // "货到付款" titles that initData made visible.
                        ll_logistics_state.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }


}
