/*
 * Shows the state of a group-buy order identified by the "spell_ddno" extra. Each time the screen
 * resumes it fetches the order, fills a grid with the current members, shows how many places
 * remain and starts a countdown to the group's deadline. onCreate reads the extra and wires the
 * buttons once, while onResume re-runs the request, so the data is reloaded whenever the screen
 * returns to the foreground. The parsed order bean is kept in a field and drives the grid adapter,
 * the column count and the remaining-member text.
 */
package com.ixranor.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.adapter.GroupOrderDetailedAdapter;
import com.ixranor.bean.GroupOrderdetailedBean;
import com.ixranor.ui.activity.MainActivity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;
import com.ixranor.widget.CountDownView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 拼团页面
 */
public class SpellGroupSuccessActivity extends BaseActivity {
    private TextView tv_spell_peoples;
    private GridView gv_spell_group;
    private Button bt_invite_spell;
    private Button bt_check_order;
    private String spell_ddno;
    /**
     * Holds the most recent parsed server response; it is replaced by every request that onResume
     * triggers.
     */
    private GroupOrderdetailedBean orderdetailedBean;
    private ImageView iv_title_return;
    private CountDownView countDownView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spell_success);
        Intent intent = getIntent();
        // May be null when the extra is absent; initHttp then sends no query parameters, and the
        // detail screen receives null.
        spell_ddno = intent.getStringExtra("spell_ddno");
        initView();
        initData();
    }

    private void initView() {
        countDownView = findViewById(R.id.count_down_view);
        gv_spell_group = (GridView) findViewById(R.id.gv_spell_group);
        tv_spell_peoples = (TextView) findViewById(R.id.tv_spell_peoples);
        bt_invite_spell = (Button) findViewById(R.id.bt_invite_spell);
        bt_check_order = (Button) findViewById(R.id.bt_check_order);
        iv_title_return = (ImageView) findViewById(R.id.iv_title_return);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request runs here rather than in onCreate so the order is reloaded whenever the
        // screen comes back to the foreground.
        initHttp();
    }

    private void initData() {
        bt_invite_spell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtil.getStringData(SpellGroupSuccessActivity.this, "user_per_id", "");
            }
        });
        bt_check_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same order number on, so the detail screen loads the same group.
                Intent intent1 = new Intent(SpellGroupSuccessActivity.this, SpellGroupDetailActivity.class);
                intent1.putExtra("spell_ddno", spell_ddno);
                startActivity(intent1);
            }
        });
        iv_title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the main screen and finishes this one, so going back later does not return
                // here.
                Intent intent = new Intent(SpellGroupSuccessActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    private void initHttp() {
        String username = SPUtil.getStringData(this, "username", null);


        HashMap<String, String> params = new HashMap<>();
        // Both values must be non-empty for either to be sent; otherwise the GET goes out with an
        // empty parameter map.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(spell_ddno)) {
            params.put("user_name", username);
            params.put("out_trade", spell_ddno);
        }
        Xutils.getInstance().get("https://m.tutorhub.example/api/group_buy/group_order.php", params, new Xutils.X2CallBack() {
            @Override
            public void onResponse(String response) {
                orderdetailedBean = JsonUtil.parseJsonToBean(response, GroupOrderdetailedBean.class);
                if (orderdetailedBean != null) {
                    // A "false" status stops here, leaving the grid, the count and the countdown
                    // untouched.
                    if (orderdetailedBean.request_status.equals("false")) {
                        return;
                    } else {
                        // The deadline and the current time are both rendered as strings that must
                        // match the pattern below; a mismatch makes parse throw and ends in the
                        // catch that shows the ended toast.
                        String score_expire = CommonUtils.timeDate(orderdetailedBean.group_time);
                        String time = "" + CommonUtils.getTime();
                        String format = CommonUtils.stampToDate2(time);

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date startTime = null;
                        try {
                            startTime = sdf.parse(score_expire);
                            Date endTime = sdf.parse(format);

                            long diff = startTime.getTime() - endTime.getTime();//这样得到的差值是毫秒级别

                            // A negative difference means the deadline has passed, so nothing in
                            // this branch runs, but the adapter below is still set.
                            if (diff >= 0) {
                                // Splits the milliseconds into days, hours, minutes and seconds;
                                // for diff = 90,061,000 this gives 1 day, 1 hour, 1 minute and 1
                                // second.
                                long days = diff / (1000 * 60 * 60 * 24);

                                long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                                long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
                                long second = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
                                ELogUtils.e("ssss222222" + days + "天" + hours + "小时" + minutes + "分" + second + "秒");
                                // The whole days are folded into hours.
                                if (days == 1) {
                                    // With the example of 1 day and 1 hour, hours becomes 25; the
                                    // days > 3 branch applies the same days * 24 rule in general.
                                    hours = hours + 24;
                                } else if (days == 2) {
                                    hours = hours + 48;
                                } else if (days == 3) {
                                    hours = hours + 72;
                                } else if (days > 3) {
                                    hours = hours + days * 24;
                                }

                                if (orderdetailedBean.data != null) {
                                    // group_type is the group size and becomes the column count,
                                    // so a group of 3 shows its members in one row of 3; a
                                    // non-numeric value throws and is caught as the ended case.
                                    gv_spell_group.setNumColumns(Integer.parseInt(orderdetailedBean.group_type));
                                    // Remaining places are the group size minus the current
                                    // members; for example 3 - 1 shows "2".
                                    tv_spell_peoples.setText("" + (Integer.parseInt(orderdetailedBean.group_type) - orderdetailedBean.data.size()));
                                    // The remaining time is rebuilt as an "h:m:s" string, with 8
                                    // added to the hours, converted by CommonUtils.getStringDate2
                                    // and added to the current clock to form the countdown's end
                                    // time.
                                    countDownView.setCountDownTime(System.currentTimeMillis() + CommonUtils.getStringDate2(hours + 8 + ":" + minutes + ":" + second));
                                    countDownView.start();

                                }

                            }
                        } catch (Exception e) {
                            //拼团结束
                            EToastUtils.showLongToast("拼团结束");
                        }

                    }

                    // Runs after every parsed response that is not "false", whether or not the
                    // countdown branch ran, so the member grid is filled even after the deadline;
                    // the group size is passed along with the member list.
                    GroupOrderDetailedAdapter groupOrderStartAdapter = new GroupOrderDetailedAdapter(SpellGroupSuccessActivity.this, orderdetailedBean.data, Integer.parseInt(orderdetailedBean.group_type));
                    gv_spell_group.setAdapter(groupOrderStartAdapter);
                }
            }

            @Override
            public void onError() {

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
