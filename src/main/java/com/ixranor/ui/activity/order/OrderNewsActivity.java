/*
 * Shows the order from the previous screen for confirmation and sends it to the server. The bean,
 * coin amount, promo code and formatted price arrive as Intent extras and are displayed once in
 * onCreate. Taps on the submit button are throttled to one request per second. http() posts the
 * form, and on an "ok" reply it sets result 1001, opens OrderSuccessActivity and finishes, which
 * lets the previous screen close itself too.
 */
package com.ixranor.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.OrderDataBean;
import com.ixranor.bean.OrderNewBean;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import net.sourceforge.simcpux.MD5;

/**
 * Desc 订单确认
 */
public class OrderNewsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_news_card;
    private TextView tv_news_number;
    private TextView tv_news_name;
    private TextView tv_news_phone;
    private TextView tv_news_address;

    private TextView tv_order_des;

    private ImageView bt_classify_leftaa_bar;
    private Button btn_order_submit;

    private OrderDataBean orderDataBean;
    private String coinNum;
    private String promo_code;
    private String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actitity_order_news);
        Intent intent = getIntent();
        orderDataBean = (OrderDataBean) intent.getSerializableExtra("order_data");
        coinNum = intent.getStringExtra("coinNum");
        promo_code = intent.getStringExtra("promo_code");
        price = intent.getStringExtra("price");

        findID();
        if (orderDataBean != null) {
            tv_news_card.setText(orderDataBean.title);
            tv_news_number.setText("商品数量：" + orderDataBean.cardNumber + "张");
            tv_news_name.setText("收货人：" + orderDataBean.cardName);
            tv_news_phone.setText("手机号码：" + orderDataBean.cardPhone);
            tv_news_address.setText("收货地址：" + orderDataBean.cardProvince + orderDataBean.cardDetail);
        }
        countPrice1();
        initEvent();
    }

    private void countPrice1() {
        if (orderDataBean != null) {
            Integer.parseInt(orderDataBean.cardNumber);
        }
        // Shows the price string exactly as OrderDetailActivity formatted it, after a fixed
        // prefix.
        tv_order_des.setText("您" + price);
    }


    private void initEvent() {
        bt_classify_leftaa_bar.setOnClickListener(this);
        btn_order_submit.setOnClickListener(new View.OnClickListener() {
            // Debounce held per listener instance. A tap counts only if more than 1000 ms have
            // passed since the last accepted tap, so taps at t, t+500 and t+1200 send two
            // requests. lastClickTime starts at 0, so the first tap always passes.
            public static final int MIN_CLICK_DELAY_TIME = 1000;
            private long lastClickTime = 0;

            @Override
            public void onClick(View v) {
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    http();
                }

            }
        });
    }

    private void findID() {
        tv_news_card = (TextView) findViewById(R.id.tv_news_card);
        tv_news_number = (TextView) findViewById(R.id.tv_news_number);
        tv_news_name = (TextView) findViewById(R.id.tv_news_name);
        tv_news_phone = (TextView) findViewById(R.id.tv_news_phone);
        tv_news_address = (TextView) findViewById(R.id.tv_news_address);
        tv_order_des = (TextView) findViewById(R.id.tv_order_des);

        bt_classify_leftaa_bar = (ImageView) findViewById(R.id.iv_title_return);
        btn_order_submit = (Button) findViewById(R.id.btn_order_submit);
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is routed here; the submit button has its own listener.
        switch (view.getId()) {
            case R.id.iv_title_return:
                finish();
                break;
            default:
                break;
        }
    }

    private void http() {
        ELogUtils.e("tag", "订单走了几次");
        HashMap<String, String> map = new HashMap<>();
        // Falls back to a fixed label when nothing is stored under "username".
        String username = SPUtil.getStringData(this, "username", "app订购");
        map.put("user_name", username);
        // The token is the MD5 of today's local date as yyyy-MM-dd followed by a fixed suffix, so
        // it changes daily and follows the device clock.
        String format2 = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        String s = format2.toString() + "YOUR_TOKEN_SALT";
        String messageDigest = MD5.getMessageDigest(s.getBytes());
        map.put("token", messageDigest);
        map.put("card", orderDataBean.cardType);
        map.put("city", orderDataBean.cardProvince);
        map.put("tel", orderDataBean.cardPhone);
        map.put("real_name", orderDataBean.cardName);
        map.put("address", orderDataBean.cardDetail);
        map.put("number", orderDataBean.cardNumber);
        // Maps the bean and extras onto the server's parameter names; spend carries coinNum, and
        // absent extras go in as null values.
        map.put("spend", coinNum);
        map.put("promo_code", promo_code);
        Xutils.getInstance().post("https://www.shop-portal.example/online/app_order_card.php", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                try {
                    OrderNewBean newsBean = JsonUtil.parseJsonToBean(result, OrderNewBean.class);
                    // Success is recognised only by order_pay equal to "ok". Any other reply shows
                    // the server's message, or a generic failure text when parsing returns null.
                    if (newsBean != null && "ok".equals(newsBean.order_pay)) {
                        Intent intent = new Intent(OrderNewsActivity.this, OrderSuccessActivity.class);
                        // The result has to be set before finish so that OrderDetailActivity
                        // receives 1001 and closes.
                        setResult(1001, intent);
                        startActivity(intent);
                        finish();
                    }else {
                        EToastUtils.showToast(newsBean != null ? newsBean.message : "提交失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    EToastUtils.showToast("提交失败");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
