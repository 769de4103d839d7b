/*
 * Lets a signed-in user choose a payment method for a group-buy order, then passes that choice to
 * SpellGroupPay along with the order values it received. loadUrl puts goodsId, coinNum, goToType,
 * promo_code, groupType, title and orderNum into the intent. onCreate reads them back into fields,
 * then initView binds the views and initEvent attaches the listeners.
 */
package com.ixranor.ui.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.BasePayActivity;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.SPUtil;

public class SelectPaySpellActivity extends BasePayActivity implements View.OnClickListener {


    private RelativeLayout rl_pay_weixin;
    private RelativeLayout rl_pay_zhifubao;
    private RelativeLayout rl_pay_yinlian;
    /**
     * Both values come straight from the intent and are passed unchanged to SpellGroupPay.
     */
    private String coinNum, goodsId;
    private String goToType;
    private String promo_code;
    private ImageView bt_classify_leftaa_bar;
    private String groupType;
    private String title;
    private String orderNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pay_spell);
        coinNum = getIntent().getStringExtra("coinNum");
        goToType = getIntent().getStringExtra("goToType");
        promo_code = getIntent().getStringExtra("promo_code");
        goodsId = getIntent().getStringExtra("goodsId");
        groupType = getIntent().getStringExtra("groupType");
        title = getIntent().getStringExtra("title");
        orderNum = getIntent().getStringExtra("orderNum");
        initView();
        initEvent();
    }

    private void initEvent() {

        rl_pay_weixin.setOnClickListener(this);
        rl_pay_zhifubao.setOnClickListener(this);
        // The anonymous listener set two lines below replaces this one. As a result, the back icon
        // finishes the screen and never reaches onClick.
        bt_classify_leftaa_bar.setOnClickListener(this);
        rl_pay_yinlian.setOnClickListener(this);
        bt_classify_leftaa_bar.setOnClickListener(new View.OnClickListener() { //返回键
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        rl_pay_weixin = (RelativeLayout) findViewById(R.id.rl_pay_weixin);
        rl_pay_zhifubao = (RelativeLayout) findViewById(R.id.rl_pay_zhifubao);
        rl_pay_yinlian = (RelativeLayout) findViewById(R.id.rl_pay_yinlian);
        bt_classify_leftaa_bar = (ImageView) findViewById(R.id.iv_title_return);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("支付中心");

    }

    /**
     * Login is checked before the double-click guard, so a tap while signed out always opens the
     * login screen, here with an empty argument. A fast repeat tap shows a toast and starts no
     * payment. The three rows differ only in the method string they pass.
     */
    @Override
    public void onClick(View v) {
        String username = SPUtil.getStringData(this, "username", "");
        boolean islanding = SPUtil.getBooleanData(this, "islanding", false);
        if (!islanding) {//没登录跳转到登录界面
            LoginActivity.openActivity(this, "");
            return;
        }
        CommonUtils.getToken();
        if (CommonUtils.isFastDoubleClick()) {
            EToastUtils.showLongToast("请勿频繁点击");
            return;
        }
        if (v.getId() == R.id.rl_pay_weixin) {
            SpellGroupPay(goodsId, groupType, coinNum, promo_code, username, "wechat", title, orderNum);
        } else if (v.getId() == R.id.rl_pay_zhifubao) {
            SpellGroupPay(goodsId, groupType, coinNum, promo_code, username, "alipay", title, orderNum);
        } else if (v.getId() == R.id.rl_pay_yinlian) {//银联
            SpellGroupPay(goodsId, groupType, coinNum, promo_code, username, "unionpay", title, orderNum);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 22 from a started activity closes this screen before the base class
        // handles the result.
        if (22 == resultCode) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The screen is started for a result with the given requestCode, so the caller is notified
     * when it finishes. Unlike SelectPayActivity1, no backEven extra is set here.
     */
    public static void loadUrl(Activity activity, String goodsId, String coinNum, String goToType, String
            promoCode, String groupType, int requestCode, String title, String orderNum) {
        Intent intent = new Intent(activity, SelectPaySpellActivity.class);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("coinNum", coinNum);
        intent.putExtra("goToType", goToType);
        intent.putExtra("promo_code", promoCode);
        intent.putExtra("groupType", groupType);
        intent.putExtra("title", title);
        intent.putExtra("orderNum", orderNum);
        activity.startActivityForResult(intent, requestCode);
    }
}
