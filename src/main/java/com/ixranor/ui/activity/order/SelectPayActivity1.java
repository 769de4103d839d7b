/*
 * Lets a signed-in user choose how to pay for a card purchase, using the extras placed in the
 * intent by loadUrl, and then starts that payment. onCreate copies the extras into fields.
 * initView binds the rows, and initEvent then hides rows and attaches listeners, so initView has
 * to run first. onClick checks the stored login flag before acting: most rows call allPay with a
 * method string, the landscape-only row calls WechatPay, the cash row opens OrderDetailActivity
 * and the phone row opens a hotline dialog. WechatPay posts the order and opens PayresultActivity
 * with the parsed reply, and onDestroy posts backEven over EventBus when it was set.
 */
package com.ixranor.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.AllPayBean;
import com.ixranor.bean.CardBean;
import com.ixranor.ui.activity.home.PayresultActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.BasePayActivity;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.LoginUtil;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.NetWorkUtils;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class SelectPayActivity1 extends BasePayActivity implements View.OnClickListener {


    private RelativeLayout rl_pay_weixin;
    private RelativeLayout rl_pay_zhifubao;
    private RelativeLayout rl_pay_huodao;
    private RelativeLayout rl_pay_dianhua;
    private RelativeLayout rl_pay_yinlian;
    /**
     * Amount string from the intent. It is passed as the spend value to allPay and WechatPay and
     * is also forwarded to OrderDetailActivity.
     */
    private String coinNum;
    private CardBean cardBean;
    /**
     * Purchase kind supplied by the caller. In initEvent, the values "learnTime" and "one2one"
     * hide the cash and phone payment rows.
     */
    private String goToType;
    private String promo_code;
    private String promo_num;
    private String order_num;
    /**
     * loadUrl sets this to "1" or "2" only for two known calling screens. When it is non-empty,
     * onDestroy sends it back as a "back_pay" event.
     */
    private String backEven;
    private RelativeLayout rl_spay_wechat;
    private TextView tv_xianjinpay;
    private TextView tv_wechat_spay;
    private ImageView bt_classify_leftaa_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pay);
        coinNum = getIntent().getStringExtra("coinNum");
        cardBean = (CardBean) getIntent().getSerializableExtra("cardBean");
        goToType = getIntent().getStringExtra("goToType");
        promo_code = getIntent().getStringExtra("promo_code");
        backEven = getIntent().getStringExtra("backEven");
        // loadUrl adds no promo_num extra, so when the screen is started that way this is null and
        // is forwarded to OrderDetailActivity as null.
        promo_num = getIntent().getStringExtra("promo_num");
        initView();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (NetWorkUtils.isNetwork(this)) {
            if (SPUtil.getBooleanData(this, "islanding", false)) {

            }
        }
    }

    @Override
    public void useEventBus(MessageEvent event) {
        super.useEventBus(event);
        // Events with other tags are handled only by the base class call above.
        if ("finishSevenPay".equals(event.tag)) {
            finish();
            LoginUtil.defaultPerson(this);
        }
    }

    private void initEvent() {
        // Landscape means the screen width is greater than the height. For example, 1920x1080
        // shows the row that calls WechatPay directly, while 1080x1920 keeps it hidden.
        Boolean flage = CommonUtils.getScreenWidth(this) > CommonUtils.getScreenHeight(this);
        if (flage) {//横屏
            tv_wechat_spay.setVisibility(View.VISIBLE);
            rl_spay_wechat.setVisibility(View.VISIBLE);
        }
        if ("learnTime".equals(goToType) || "one2one".equals(goToType)) {//智能学习时长不能支持货到付款
            // INVISIBLE rather than GONE keeps the space these rows take in the layout. Their
            // click listeners are still registered below.
            rl_pay_huodao.setVisibility(View.INVISIBLE);
            rl_pay_dianhua.setVisibility(View.INVISIBLE);
            tv_xianjinpay.setVisibility(View.INVISIBLE);
        }
        rl_pay_weixin.setOnClickListener(this);
        rl_pay_zhifubao.setOnClickListener(this);
        rl_pay_huodao.setOnClickListener(this);
        rl_pay_dianhua.setOnClickListener(this);
        rl_pay_yinlian.setOnClickListener(this);
        rl_spay_wechat.setOnClickListener(this);
        bt_classify_leftaa_bar.setOnClickListener(new View.OnClickListener() { //返回键
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        rl_pay_weixin = (RelativeLayout) findViewById(R.id.rl_pay_weixin);
        rl_pay_huodao = (RelativeLayout) findViewById(R.id.rl_pay_huodao);
        rl_pay_dianhua = (RelativeLayout) findViewById(R.id.rl_pay_dianhua);
        rl_pay_zhifubao = (RelativeLayout) findViewById(R.id.rl_pay_zhifubao);
        rl_pay_yinlian = (RelativeLayout) findViewById(R.id.rl_pay_yinlian);

        rl_spay_wechat = (RelativeLayout) findViewById(R.id.rl_spay_wechat);
        tv_xianjinpay = (TextView) findViewById(R.id.tv_xianjinpay);
        TextView tv_number = (TextView) findViewById(R.id.tv_number);

        bt_classify_leftaa_bar = (ImageView) findViewById(R.id.iv_title_return);
        tv_wechat_spay = (TextView) findViewById(R.id.tv_wechat_spay);
        // The hotline number comes from stored preferences, with a built-in fallback used when
        // none was saved.
        String hotline = SPUtil.getStringData(this, "hotline", "4000-0000-00");
        tv_number.setText("拨打电话：" + hotline);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择支付方式");

    }

    /**
     * Every row first needs the stored login flag. Without it, the login screen opens with
     * "noFinish" and no payment starts. The same stored username is then passed to every payment
     * call.
     */
    @Override
    public void onClick(View v) {
        String username = SPUtil.getStringData(this, "username", "");
        boolean islanding = SPUtil.getBooleanData(this, "islanding", false);
        if (!islanding) {//没登录跳转到登录界面
            LoginActivity.openActivity(this, "noFinish");
            return;
        }
        CommonUtils.getToken();
        if (v.getId() == R.id.rl_pay_weixin) {
            allPay(cardBean, coinNum, promo_code, username, "wechat");
        } else if (v.getId() == R.id.rl_pay_zhifubao) {
            allPay(cardBean, coinNum, promo_code, username, "alipay");
        } else if (v.getId() == R.id.rl_pay_huodao) {
            // Cash on delivery sends no payment request. It only forwards the order extras to
            // OrderDetailActivity.
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("coinNum", coinNum);
            intent.putExtra("cardBean", cardBean);
            intent.putExtra("promo_code", promo_code);
            intent.putExtra("promo_num", promo_num);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_pay_dianhua) {// 电话支付
            MyDialogUtils.onHotline(this);
        } else if (v.getId() == R.id.rl_pay_yinlian) {
            allPay(cardBean, coinNum, promo_code, username, "unionpay");
        } else if (v.getId() == R.id.rl_spay_wechat) {
            // This is the only row that bypasses allPay, and initEvent shows it only in landscape.
            WechatPay(cardBean, coinNum, promo_code, username, "wechat");
        }
    }

    /**
     * 微信支付
     */
    private void WechatPay(CardBean cardBean, String spend, String promo_code, String username, String method) {

        // The request always carries user, token, method and spend. The terrace, goods and
        // promo_code keys are added only when their conditions below are met.
        HashMap<String, String> params = new HashMap<>();
        params.put("user", username);
        String token = CommonUtils.getToken();
        params.put("token", token);
        params.put("method", method);
        params.put("spend", spend);
        // The channel metadata value chooses the terrace code. A value outside 1 to 11 and 13,
        // such as 12 or an empty value, adds no terrace key.
        String umengChannel = CommonUtils.getAppMetaData(this, "UMENG_CHANNEL");
        if (!TextUtils.isEmpty(umengChannel) && umengChannel.equals("1")) {
            params.put("terrace", "360yypt");
        } else if (!TextUtils.isEmpty(umengChannel) && umengChannel.equals("2")) {
            params.put("terrace", "yyb");
        } else if (!TextUtils.isEmpty(umengChannel) && umengChannel.equals("3")) {
            params.put("terrace", "xiaomi");
        } else if (!TextUtils.isEmpty(umengChannel) && umengChannel.equals("4")) {
            params.put("terrace", "bdsjzs");
        } else if (!TextUtils.isEmpty(umengChannel) && umengChannel.equals("5")) {
            params.put("terrace", "az");
        } else if (!TextUtils.isEmpty(umengChannel) && umengChannel.equals("6")) {
            params.put("terrace", "wdj");
        } else if (!TextUtils.isEmpty(umengChannel) && umengChannel.equals("7")) {
            params.put("terrace", "huawei");
        } else if (!TextUtils.isEmpty(umengChannel) && umengChannel.equals("8")) {
            params.put("terrace", "oppo");
        } else if (!TextUtils.isEmpty(umengChannel) && umengChannel.equals("9")) {
            params.put("terrace", "tz100");
        } else if (!TextUtils.isEmpty(umengChannel) && umengChannel.equals("10")) {
            params.put("terrace", "vivo");
        } else if (!TextUtils.isEmpty(umengChannel) && umengChannel.equals("11")) {
            params.put("terrace", "yhk-shu");
        } else if (!TextUtils.isEmpty(umengChannel) && umengChannel.equals("13")) {
            params.put("terrace", "jrtt");
        }
        // card_class takes priority over bind_goods, and if both are empty no goods key is sent.
        // cardBean is dereferenced here, so the intent must contain it.
        if (!TextUtils.isEmpty(cardBean.card_class)) {
            params.put("goods", cardBean.card_class);
        } else if (!TextUtils.isEmpty(cardBean.bind_goods)) {
            params.put("goods", cardBean.bind_goods);
        }
        if (!TextUtils.isEmpty(promo_code)) {
            params.put("promo_code", promo_code);
        }

        // Both callbacks dismiss the progress indicator shown here, so every reply path clears it,
        // including a failed parse.
        showProgress();
        Xutils.getInstance().post2("https://m.payapp.example/api/app_pay.php", params, new Xutils.X2CallBack() {
            @Override
            public void onResponse(String result) {
                dismissProgress();
                ELogUtils.e("支付结果 " + result);
                AllPayBean allPayBean = JsonUtil.parseJsonToBean(result, AllPayBean.class);
                // A reply that cannot be parsed ends here silently, with no result screen.
                if (allPayBean == null) {
                    return;
                }

                // Code "1014" also ends without opening the result screen.
                if ("1014".equals(allPayBean.code)) {
                    return;
                }
                // Code "1006" chooses the success image and any other code chooses the failure
                // image. Both paths open the result screen.
                if ("1006".equals(allPayBean.code)) {
                    resultPay(allPayBean.message, R.drawable.pay_success, allPayBean);
                } else {
                    resultPay(allPayBean.message, R.drawable.pay_fail, allPayBean);
                }
            }

            @Override
            public void onError() {
                dismissProgress();
            }
        });
    }

    /**
     * Copies the reply's pay_mthod, end_time, gift_str and amount into PayresultActivity's intent
     * under the keys card, member_end_time, add_month and amount.
     */
    private void resultPay(String title, int img, AllPayBean allPayBean) {
        Intent intent = new Intent(this, PayresultActivity.class);
        intent.putExtra("card", allPayBean.pay_mthod);
        intent.putExtra("member_end_time", allPayBean.end_time);
        intent.putExtra("add_month", allPayBean.gift_str);
        intent.putExtra("amount", allPayBean.amount);
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 22 from any activity started for a result also closes this screen. The
        // base class still receives the result afterwards.
        if (22 == resultCode) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The event is posted before super.onDestroy, while this activity still exists, and only
        // when a caller-specific backEven was set.
        if (!TextUtils.isEmpty(backEven)) {
            EventBus.getDefault().post(new MessageEvent("back_pay", backEven));
        }
        super.onDestroy();
    }

    /**
     * getLocalClassName returns the caller's class name relative to the app package, and these
     * string matches choose backEven "1" or "2". Any other caller gets no backEven, so onDestroy
     * posts nothing. The screen is started for a result, so when it finishes the caller's
     * onActivityResult runs with requestCode.
     */
    public static void loadUrl(Activity activity, CardBean cardBean, String coinNum, String goToType,
                               String promoCode, int requestCode) {
        Intent intent = new Intent(activity, SelectPayActivity1.class);
        if (activity.getLocalClassName().equals("ui.activity.charge.LearnOrderActivity")) {
            intent.putExtra("backEven", "1");
        } else if (activity.getLocalClassName().equals("ui.activity.charge.GoidCardActivity")) {
            intent.putExtra("backEven", "2");
        }
        intent.putExtra("cardBean", cardBean);
        intent.putExtra("coinNum", coinNum);
        intent.putExtra("goToType", goToType);
        intent.putExtra("promo_code", promoCode);
        activity.startActivityForResult(intent, requestCode);
    }
}
