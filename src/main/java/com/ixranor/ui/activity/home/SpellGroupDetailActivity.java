/*
 * Shows the details of one group-buy order, identified by the "spell_ddno" extra. Every onResume
 * sends a GET with the stored username and order number. The response is parsed into
 * GroupOrderdetailedBean, and the callback then does four things: toggles the success, in-progress
 * or failed sections by group_status; fills the price and time rows; starts a countdown to
 * group_time; and rebuilds the member grid adapter. onCreate must look up all views before the
 * first onResume, because the callback writes into those fields.
 */
package com.ixranor.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.adapter.GroupOrderDetailedAdapter;
import com.ixranor.bean.GroupOrderdetailedBean;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;
import com.ixranor.widget.CountDownView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class SpellGroupDetailActivity extends BaseActivity{

    /**
     * Its column count is reset on each response from group_type, the group size.
     */
    private GridView gv_spell_group;
    private CountDownView countDownView;
    private String spell_ddno;
    private TextView tv_spell_peoples;
    private Button bt_invite_spell;
    private ImageView  iv_title_return;
    private ImageView  iv_order_detail;
    private RelativeLayout rl_spell_youhui,rl_coin_pay,rl_pay_money,rl_pay_method,rl_pay_time,rl_order_state,rl_valid_time,rl_success_time;
    private TextView tv_detail_title,tv_detail_money,tv_coin_pay,tv_pay_money,tv_pay_method,tv_pay_time,tv_order_state,tv_valid_time,tv_success_time;
    private TextView tv_spell_youhui;
    private LinearLayout ll_spell_failed;
    private LinearLayout ll_spell_success,ll_have_people,ll_count_time;
    private TextView  tv_zutuan_success,tv_zutuan_failed;
    /**
     * Replaced by every response and read only inside the response callback.
     */
    private GroupOrderdetailedBean orderdetailedBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spell_group_detail);
        Intent intent = getIntent();
        // Can be null. initHttp then sends the request with no parameters.
        spell_ddno = intent.getStringExtra("spell_ddno");
        initView();
        initData();

    }

    /**
     * Only looks up views, plus setting the fixed title. Visibility and text are set later by the
     * response callback.
     */
    private void initView() {
        countDownView = findViewById(R.id.count_down_view);
        gv_spell_group = (GridView) findViewById(R.id.gv_spell_group);
        tv_spell_peoples = (TextView) findViewById(R.id.tv_spell_peoples);
        bt_invite_spell = (Button) findViewById(R.id.bt_invite_spell);
        iv_title_return = (ImageView) findViewById(R.id.iv_title_return);

        //标题
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("订单详情");
        //订单详情图标
        iv_order_detail = findViewById(R.id.iv_order_detail);
        //下面的详情订单
        rl_coin_pay = findViewById(R.id.rl_coin_pay);
        rl_pay_money = findViewById(R.id.rl_pay_money);
        rl_pay_method = findViewById(R.id.rl_pay_method);
        rl_pay_time = findViewById(R.id.rl_pay_time);
        rl_order_state = findViewById(R.id.rl_order_state);
        rl_valid_time = findViewById(R.id.rl_valid_time);
        rl_spell_youhui = findViewById(R.id.rl_spell_youhui);
        rl_success_time = findViewById(R.id.rl_success_time);

        tv_detail_title = findViewById(R.id.tv_detail_title);
        tv_detail_money = findViewById(R.id.tv_detail_money);
        tv_coin_pay = findViewById(R.id.tv_coin_pay);
        tv_pay_money = findViewById(R.id.tv_pay_money);
        tv_pay_method = findViewById(R.id.tv_pay_method);
        tv_pay_time = findViewById(R.id.tv_pay_time);
        tv_order_state = findViewById(R.id.tv_order_state);
        tv_valid_time = findViewById(R.id.tv_valid_time);
        tv_spell_youhui = findViewById(R.id.tv_spell_youhui);
        tv_success_time = findViewById(R.id.tv_success_time);
        ll_spell_failed = findViewById(R.id.ll_spell_failed);
        ll_spell_success = findViewById(R.id.ll_spell_success);
        ll_have_people = findViewById(R.id.ll_have_people);

        tv_zutuan_success = findViewById(R.id.tv_zutuan_success);
        tv_zutuan_failed = findViewById(R.id.tv_zutuan_failed);
        ll_count_time = findViewById(R.id.ll_count_time);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The order is fetched on every resume, not once in onCreate. Coming back to this screen
        // refreshes the group status, member list and countdown.
        initHttp();
    }

    private void initHttp() {
        String username = SPUtil.getStringData(this, "username", null);
        HashMap<String, String> params = new HashMap<>();
        // The two parameters are added together or not at all. If either the username or the order
        // number is empty, the GET is sent with an empty map.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(spell_ddno)) {
            params.put("user_name", username);
            params.put("out_trade", spell_ddno);
        }
        //请求拼团详细信息
        Xutils.getInstance().get("https://m.classapp.example/api/group_buy/group_order.php", params, new Xutils.X2CallBack() {

            @Override
            public void onResponse(String result) {
                // A null parse result skips every view update, so the screen keeps whatever it
                // showed before.
                orderdetailedBean = JsonUtil.parseJsonToBean(result, GroupOrderdetailedBean.class);
                if(orderdetailedBean != null) {
                    // request_status must be non-null. A "false" status also leaves earlier values
                    // on screen.
                    if (orderdetailedBean.request_status.equals("false")) {
                        return;
                    }
                    // group_type must be a numeric string; this parse is outside the try block.
                    // Example: "3" gives a three-column grid.
                    gv_spell_group.setNumColumns(Integer.parseInt(orderdetailedBean.group_type));
                    // There are three states: "拼团成功", "拼团中", and anything else, which is shown as
                    // failed. The success branch shows rl_success_time and rl_valid_time.
                    if(orderdetailedBean.group_status.equals("拼团成功")){
                        ll_spell_success.setVisibility(View.VISIBLE);
                        ll_spell_failed.setVisibility(View.GONE);
                        tv_zutuan_success.setVisibility(View.VISIBLE);
                        ll_have_people.setVisibility(View.GONE);
                        tv_zutuan_failed.setVisibility(View.GONE);
                        rl_success_time.setVisibility(View.VISIBLE);
                        rl_valid_time.setVisibility(View.VISIBLE);
                        bt_invite_spell.setVisibility(View.GONE);
                        ll_count_time.setVisibility(View.GONE);
                    }else if(orderdetailedBean.group_status.equals("拼团中")){
                        ll_spell_success.setVisibility(View.GONE);
                        ll_spell_failed.setVisibility(View.GONE);
                        tv_zutuan_success.setVisibility(View.GONE);
                        ll_have_people.setVisibility(View.VISIBLE);
                        tv_zutuan_failed.setVisibility(View.GONE);
                        rl_success_time.setVisibility(View.GONE);
                        rl_valid_time.setVisibility(View.GONE);
                        bt_invite_spell.setVisibility(View.VISIBLE);
                        ll_count_time.setVisibility(View.VISIBLE);
                    }else {
                        ll_spell_success.setVisibility(View.GONE);
                        ll_spell_failed.setVisibility(View.VISIBLE);
                        tv_zutuan_success.setVisibility(View.GONE);
                        ll_have_people.setVisibility(View.GONE);
                        tv_zutuan_failed.setVisibility(View.VISIBLE);
                        rl_success_time.setVisibility(View.GONE);
                        rl_valid_time.setVisibility(View.GONE);
                        bt_invite_spell.setVisibility(View.GONE);
                        ll_count_time.setVisibility(View.VISIBLE);

                    }
                    if (orderdetailedBean.goods_title != null) {
                        tv_detail_title.setText(orderdetailedBean.goods_title);
                    }
                    //实际金额
                    if (orderdetailedBean.Amounts != null) {
                        // ".00" is appended as text to whatever the server sent. Example: Amounts
                        // "199" shows "¥ 199.00".
                        tv_detail_money.setText("¥ " + orderdetailedBean.Amounts+".00");
                    }
                    //虚拟币金额
                    if (orderdetailedBean.coin != null) {
                        tv_coin_pay.setText("¥ " + orderdetailedBean.coin+".00");
                    }
                    //拼团优惠
                    if (orderdetailedBean.group_refund != null) {
                        tv_spell_youhui.setText("¥ " + orderdetailedBean.group_refund+".00");
                    }
                    //合计金额  实付金额 Amounts
                    if (orderdetailedBean.Amounts != null) {
                        // The total row and the header price both show Amounts.
                        tv_pay_money.setText("¥ " + orderdetailedBean.Amounts+".00");
                    }
                    //支付方式
                    if (orderdetailedBean.payment_type != null) {
                        tv_pay_method.setText(orderdetailedBean.payment_type);
                    }
                    //下单时间
                    if (orderdetailedBean.Card_star_time != null) {
                        // The server's timestamps pass through CommonUtils.timeDate before
                        // display. The countdown below relies on that output matching the
                        // "yyyy-MM-dd HH:mm:ss" pattern.
                        tv_pay_time.setText(CommonUtils.timeDate(orderdetailedBean.Card_star_time));
                    }
                    //成团时间
                    if (orderdetailedBean.group_time != null) {
                        tv_success_time.setText(CommonUtils.timeDate(orderdetailedBean.group_time));
                    }
                    //订单状态
                    if (orderdetailedBean.group_status != null) {
                        tv_order_state.setText(orderdetailedBean.group_status);
                    }
                    //有效期
                    if (orderdetailedBean.Card_end_time != null) {
                        tv_valid_time.setText(CommonUtils.timeDate(orderdetailedBean.Card_end_time));
                    }

                    // group_time is used twice: as the displayed success time above and as the
                    // countdown deadline here.
                    String group_time = orderdetailedBean.group_time;//拼团时效
                    String s = CommonUtils.timeDate(group_time);//拼团时效
                    // The current time comes from CommonUtils.getTime, is formatted by
                    // stampToDate2, and must parse with the same pattern as the deadline.
                    String s1 = CommonUtils.stampToDate2(CommonUtils.getTime()+"");//服务器时间
                    try {
                        // Any exception from parsing or from the countdown setup below is caught
                        // and shows the "拼团结束" toast instead.
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date d3 = df.parse(s);
                        Date d4 = df.parse(s1);
                        // k is the time left in milliseconds. When the deadline has passed, k is
                        // negative and the block is skipped with no toast and no countdown.
                        long k = d3.getTime() - d4.getTime();
                        if (k >= 0) {
                            // Worked example: k = 90061000 gives day 1, hour 25 - 24 = 1, min 1501
                            // - 1440 - 60 = 1, ss 90061 - 86400 - 3600 - 60 = 1.
                            long day = k / 86400000;
                            long hour = k / 3600000 - day * 24;
                            long min = (k / 60000) - (day * 24 * 60) - hour * 60;
                            long ss = k / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
                            ELogUtils.e("ssss222222"+day+"天"+hour+"小时"+min+"分"+ss+"秒");
                            // All whole days are folded back into hour. Example: day 1,
                            // hour 1 gives 25.
                            hour += day * 24;
                            if(orderdetailedBean.data != null) {
                                // Open slots equal group size minus current members. Example:
                                // group_type "3" with 1 entry in data shows "2".
                                tv_spell_peoples.setText("" + (Integer.parseInt(orderdetailedBean.group_type) - orderdetailedBean.data.size()));
                                // The pieces are joined without zero padding, e.g. hour 25 gives
                                // "33:1:1". CommonUtils.getStringDate2 converts that string, and
                                // the result is added to the current time to get the end time.
                                countDownView.setCountDownTime(System.currentTimeMillis() + CommonUtils.getStringDate2(hour + 8 + ":" + min + ":" + ss));
                                // The countdown starts only when the deadline is still ahead and a
                                // member list was returned.
                                countDownView.start();
                            }
                        }
                    } catch (Exception e1) {
                        EToastUtils.showLongToast("拼团结束");
                    }





                    // A new adapter is built on every response from the current member list and
                    // the parsed group size, replacing the previous one.
                    GroupOrderDetailedAdapter groupOrderDetailedAdapter = new GroupOrderDetailedAdapter(SpellGroupDetailActivity.this,orderdetailedBean.data,Integer.parseInt(orderdetailedBean.group_type));
                    gv_spell_group.setAdapter(groupOrderDetailedAdapter);
                }
            }

            @Override
            public void onError() {

            }
        });

    }

    private void initData() {
        bt_invite_spell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_per_id = SPUtil.getStringData(SpellGroupDetailActivity.this, "user_per_id", "");
            }
        });

        iv_title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title arrow just finishes, with no extra navigation.
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
