/*
 * Loads the signed-in user's orders, lists them, and sends each tapped order either to payment or
 * to a detail screen. onCreate binds the views first and then sends a GET with the username read
 * through SPUtil. The response callback parses the reply into NewMyOrderBean, keeps its data list
 * in orderList and gives that same list to NewMyOrderAdapter. The click listener reads orderList
 * by adapter position. Routing depends on keywords in the order title and on whether the status
 * equals "未支付".
 */
package com.ixranor.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixranor.R;
import com.ixranor.adapter.NewMyOrderAdapter;
import com.ixranor.bean.NewMyOrderBean;
import com.ixranor.ui.activity.home.SpellGroupDetailActivity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;
import com.ixranor.widget.SpacesItemDecoration;

import java.util.HashMap;
import java.util.List;

public class NewMyOrderActivity extends BaseActivity {

    private RecyclerView rv_myorder_record;
    private LinearLayout ll_myorder_no;
    private ImageView iv_title_return;
    private TextView tv_title;
    private NewMyOrderAdapter newMyOrderAdapter;
    private NewMyOrderBean newMyOrderBean;
    /**
     * Assigned only in the response callback, and it is the same list object given to the adapter,
     * so a position from a click indexes the row that was tapped.
     */
    private List<NewMyOrderBean.MyOrderData> orderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_my_order);
        // initView must run before initHttp, because the response callback uses rv_myorder_record
        // and ll_myorder_no, which stay null until they are bound here.
        initView();
        initHttp();
    }

    private void initView() {
        rv_myorder_record = (RecyclerView) findViewById(R.id.rv_myorder_record);
        iv_title_return = (ImageView) findViewById(R.id.iv_title_return);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_myorder_no = (LinearLayout) findViewById(R.id.ll_myorder_no);

        tv_title.setText("我的订单");

        rv_myorder_record.setLayoutManager(new LinearLayoutManager(this));
        SpacesItemDecoration decoration = new SpacesItemDecoration(15);
        rv_myorder_record.addItemDecoration(decoration);
        // Tells RecyclerView that adapter changes do not resize the RecyclerView itself, so
        // changes in content do not trigger a new layout pass for it.
        rv_myorder_record.setHasFixedSize(true);
        iv_title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initHttp() {
        // Reads the username from preferences with an empty-string default, and the request is
        // sent whether or not a username was stored.
        String username = SPUtil.getStringData(this, "username", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("user_name", username);

        Xutils.getInstance().get("https://www.api-host.example/space/api/order.php", map, new Xutils.X2CallBack() {
            @Override
            public void onResponse(String result) {
                // A reply that fails to parse leaves the bean null and falls through to the
                // empty-state layout in the outer else.
                newMyOrderBean = JsonUtil.parseJsonToBean(result, NewMyOrderBean.class);
                if (newMyOrderBean != null) {
                    // Only a null data field switches to the empty-state layout; an empty list
                    // still gets an adapter and shows an empty RecyclerView.
                    if (newMyOrderBean.data != null) {
                        orderList = newMyOrderBean.data;
                        newMyOrderAdapter = new NewMyOrderAdapter(NewMyOrderActivity.this, orderList);
                        rv_myorder_record.setAdapter(newMyOrderAdapter);
                        newMyOrderAdapter.setOnItemClickListener(new NewMyOrderAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The order kind is recognised by a keyword in its title
                                if (orderList.get(position).title != null && orderList.get(position).title.contains("拼团")) {
                                    // "拼团" orders are handled apart from all others: unpaid ones
                                    // go to SelectPaySpellActivity with their group_num, and any
                                    // other status opens SpellGroupDetailActivity keyed by
                                    // out_trade_no under "spell_ddno".
                                    if (orderList.get(position).status.equals("未支付")) {
                                        SelectPaySpellActivity.loadUrl(
                                                NewMyOrderActivity.this, orderList.get(position).gid, "0",
                                                null, null,
                                                orderList.get(position).group_num, 1, orderList.get(position).title
                                                , orderList.get(position).out_trade_no);
                                    } else {
                                        Intent intent = new Intent(NewMyOrderActivity.this, SpellGroupDetailActivity.class);
                                        intent.putExtra("spell_ddno", orderList.get(position).out_trade_no);
                                        startActivity(intent);
                                    }
                                } else {
                                    // The intent is built up front with the title, which the
                                    // detail screen uses to choose its visible rows. The unpaid
                                    // branches below call SelectPaySpellActivity.loadUrl instead
                                    // and never start this intent.
                                    Intent intent = new Intent(NewMyOrderActivity.this, NewMyOrderDetailActivity.class);
                                    intent.putExtra("title", orderList.get(position).title);
                                    // The keyword tests run in order and the first match wins. A
                                    // title containing both "在线" and "商城" takes this branch with
                                    // type "1" and never reaches the shop branch.
                                    if (orderList.get(position).title != null && orderList.get(position).title.contains("在线")) {
                                        if (orderList.get(position).status.equals("未支付")) {
                                            SelectPaySpellActivity.loadUrl(NewMyOrderActivity.this, orderList.get(position).gid, "0", null, null, null, 1, orderList.get(position).title
                                                    , orderList.get(position).out_trade_no);
                                        } else {
                                            // The detail screen sends method, type and out_trade
                                            // as request parameters: "online" with type "1" here,
                                            // "2" for "专职家教", "3" for "作业辅导", "shop" or "daofu"
                                            // with an empty type.
                                            intent.putExtra("method", "online");
                                            intent.putExtra("type", "1");
                                            intent.putExtra("out_trade", orderList.get(position).out_trade_no);
                                            startActivity(intent);
                                        }

                                    } else if (orderList.get(position).title != null && orderList.get(position).title.contains("专职家教")) {
                                        if (orderList.get(position).status.equals("未支付")) {
                                            SelectPaySpellActivity.loadUrl(NewMyOrderActivity.this, orderList.get(position).gid, "0", null, null, null, 1, orderList.get(position).title
                                                    , orderList.get(position).out_trade_no);
                                        } else {
                                            intent.putExtra("method", "online");
                                            // Paid "专职家教" orders use type "2".
                                            intent.putExtra("type", "2");
                                            intent.putExtra("out_trade", orderList.get(position).out_trade_no);
                                            startActivity(intent);
                                        }

                                    } else if (orderList.get(position).title != null && orderList.get(position).title.contains("作业辅导")) {
                                        if (orderList.get(position).status.equals("未支付")) {
                                            SelectPaySpellActivity.loadUrl(NewMyOrderActivity.this, orderList.get(position).gid, "0", null, null, null, 1, orderList.get(position).title
                                                    , orderList.get(position).out_trade_no);
                                        } else {
                                            intent.putExtra("method", "online");
                                            // Paid "作业辅导" orders use type "3".
                                            intent.putExtra("type", "3");
                                            intent.putExtra("out_trade", orderList.get(position).out_trade_no);
                                            startActivity(intent);
                                        }
                                    } else if (orderList.get(position).title != null && orderList.get(position).title.contains("商城")) {
                                        // Only this branch checks status for null first, so a null
                                        // status here opens the shop detail screen.
                                        if (orderList.get(position).status != null && orderList.get(position).status.equals("未支付")) {
                                            SelectPaySpellActivity.loadUrl(NewMyOrderActivity.this, orderList.get(position).gid, "0", null, null, null, 1, orderList.get(position).title
                                                    , orderList.get(position).out_trade_no);
                                        } else {
                                            intent.putExtra("method", "shop");
                                            intent.putExtra("type", "");
                                            intent.putExtra("out_trade", orderList.get(position).out_trade_no);
                                            startActivity(intent);
                                        }

                                    } else if (orderList.get(position).title != null && orderList.get(position).title.contains("货到付款")) {
                                        // "货到付款" orders skip the status check and always open the
                                        // detail screen with method "daofu".
                                        intent.putExtra("method", "daofu");
                                        intent.putExtra("type", "");
                                        intent.putExtra("out_trade", orderList.get(position).out_trade_no);
                                        startActivity(intent);
                                    } else {
                                        // Titles with none of the keywords, including null titles,
                                        // are handled like online orders: unpaid ones go to
                                        // payment and the rest open the detail screen with type
                                        // "1".
                                        if (orderList.get(position).status.equals("未支付")) {
                                            SelectPaySpellActivity.loadUrl(NewMyOrderActivity.this, orderList.get(position).gid, "0", null, null, null, 1, orderList.get(position).title
                                                    , orderList.get(position).out_trade_no);
                                        } else {
                                            intent.putExtra("method", "online");
                                            intent.putExtra("type", "1");
                                            intent.putExtra("out_trade", orderList.get(position).out_trade_no);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            }

                        });
                    } else {
                        // Swaps the list for the empty-state layout when the reply has no data.
                        ll_myorder_no.setVisibility(View.VISIBLE);
                        rv_myorder_record.setVisibility(View.GONE);
                    }
                } else {
                    ll_myorder_no.setVisibility(View.VISIBLE);
                    rv_myorder_record.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError() {

            }
        });
    }


}
