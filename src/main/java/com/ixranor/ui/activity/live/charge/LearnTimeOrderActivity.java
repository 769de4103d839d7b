/*
 * Shows an order confirmation screen for a card passed in the launching intent, fetches its
 * pricing, coin balance and coupon from a server on each resume, and sends the user on toward
 * payment. onCreate reads the card and a type string, initView binds the views, and initData fills
 * in account details and wires the checkboxes. getHttp stores the parsed response in
 * person2PromoBean, which the checkbox listeners, countNumer and onClick all read. The two
 * checkboxes set number and promo_num, and countNumer subtracts both from the server price to show
 * the total. Submitting checks login state over the network, then opens either the login screen or
 * the pay screen with the coin count and coupon id.
 */
package com.ixranor.ui.activity.live.charge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.CardBean;
import com.ixranor.bean.LoginStateBean;
import com.ixranor.bean.Person2PromoBean;
import com.ixranor.ui.activity.order.SelectPayActivity1;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.BasePayActivity;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.NetWorkUtils;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;

import java.util.HashMap;

public class LearnTimeOrderActivity extends BasePayActivity implements View.OnClickListener{

    private ImageView iv_title_return;
    private TextView tv_title;
    private TextView tv_learntime_account;
    private TextView tv_learntime_phone;
    private TextView tv_learntime_title;
    private TextView tv_learntime_des;
    private TextView tv_learntime_price;
    private TextView tv_learntime_number;
    private TextView tv_learntime_finalprice;
    private TextView tv_learntime_finaltime;
    private TextView tv_learntime_submitorder;
    private CheckBox cb_learntime;
    /**
     * Card read from the "cardBean" extra; getHttp reads its fields without a null check, so start
     * this screen through loadUrl or an intent that carries it.
     */
    private CardBean cardBean;
    /**
     * "learnTime" and "one2one" each get their own layout tweaks in initData and getHttp; any
     * other value takes the default branch.
     */
    private String goToType;
    private TextView tv_learntime_grade;
    private TextView tv_order_title;
    private TextView tv_text_prompt;
    /**
     * Null until the first response parses, and replaced on every onResume fetch; the listeners
     * read it inside try blocks, so a tick before it loads just unticks again.
     */
    private Person2PromoBean person2PromoBean;
    private LinearLayout ll_learntime_number;

    private LinearLayout ll_learntime_promo;
    private TextView tv_learntime_promo;
    /**
     * Only the coin checkbox changes this, and unticking it resets it to 0; onClick passes it to
     * the pay screen as a string.
     */
    private int number=0;//同币
    private String id_2;// 优惠券id
    private int promo_num;//优惠券金额
    private CheckBox cb_learn_promo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learntime_order);
        cardBean = (CardBean) getIntent().getSerializableExtra("cardBean");
        goToType = getIntent().getStringExtra("goToType");
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from login or payment refetches, which can show the
        // unpaid-order dialog again and re-tick the coupon box.
        getHttp();
        if(NetWorkUtils.isNetwork(this)){
            boolean is_login = (boolean) SPUtil.getBooleanData(this,"islanding",false);
        }

    }


    private void initView(){
        iv_title_return = (ImageView) findViewById(R.id.iv_title_return);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("确认订单");
        tv_learntime_account = (TextView) findViewById(R.id.tv_learntime_account);
        tv_learntime_phone = (TextView) findViewById(R.id.tv_learntime_phone);
        tv_learntime_title = (TextView) findViewById(R.id.tv_learntime_title);
        tv_learntime_des = (TextView) findViewById(R.id.tv_learntime_des);
        tv_learntime_price = (TextView) findViewById(R.id.tv_learntime_price);
        tv_learntime_number = (TextView) findViewById(R.id.tv_learntime_number);
        tv_learntime_finalprice = (TextView) findViewById(R.id.tv_learntime_finalprice);
        tv_learntime_finaltime = (TextView) findViewById(R.id.tv_learntime_finaltime);
        tv_learntime_submitorder = (TextView) findViewById(R.id.tv_learntime_submitorder);
        tv_learntime_grade = (TextView) findViewById(R.id.tv_learntime_grade);
        cb_learntime = (CheckBox) findViewById(R.id.cb_learntime);
        tv_order_title = (TextView) findViewById(R.id.tv_order_title);
        tv_text_prompt = (TextView) findViewById(R.id.tv_text_prompt);
        ll_learntime_number  = (LinearLayout) findViewById(R.id.ll_learntime_number);

        ll_learntime_promo = (LinearLayout) findViewById(R.id.ll_learntime_promo);
        tv_learntime_promo = (TextView) findViewById(R.id.tv_learntime_promo);
        cb_learn_promo = (CheckBox) findViewById(R.id.cb_learn_promo);
    }

    private void initData(){

        String username = (String) SPUtil.getStringData(this,"username","");
        String phone = (String) SPUtil.getStringData(this,"phone","");
        tv_learntime_account.setText("充值账户："+username);
        if(TextUtils.isEmpty(phone)){
            tv_learntime_phone.setText("手机号：您未绑定手机号");
        }else{
            tv_learntime_phone.setText("手机号："+phone);
        }
        if(cardBean!=null){
            // The coin row and its hint show only when is_spend is exactly "yes"; the one2one
            // branch below may hide them again, because it runs afterwards.
            if(cardBean.is_spend.equals("yes")){
                ll_learntime_number.setVisibility(View.VISIBLE);
                tv_text_prompt.setVisibility(View.VISIBLE);
            }else{
                ll_learntime_number.setVisibility(View.GONE);
                tv_text_prompt.setVisibility(View.GONE);
            }
            // learnTime shows the tutoring minutes and a grade badge; a grade_type other than "1",
            // "2" or "3" leaves the badge text untouched.
            if ("learnTime".equals(goToType)){
                tv_learntime_finaltime.setVisibility(View.VISIBLE);
                tv_learntime_finaltime.setText(cardBean.tutor_time+"分钟");
                tv_learntime_grade.setVisibility(View.VISIBLE);
                switch (cardBean.grade_type) {
                    //小中高年级（1 是小学，2 是初中，3 是高中）
                    case "1":
                        tv_learntime_grade.setText("小");
                        break;
                    case "2":
                        tv_learntime_grade.setText("初");
                        break;
                    case "3":
                        tv_learntime_grade.setText("高");
                        break;
                }
            }else if ("one2one".equals(goToType)){
                tv_order_title.setVisibility(View.GONE);
                ll_learntime_number.setVisibility(View.GONE);
                tv_text_prompt.setVisibility(View.GONE);
            }

        }
        tv_learntime_submitorder.setOnClickListener(this);
        // Ticking parses the coin balance, so "30" gives number 30; if the response is missing or
        // coin is not an integer, the catch unticks the box. That re-enters this listener with
        // false, which sets number to 0.
        cb_learntime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    try {
                        number = Integer.parseInt(person2PromoBean.result.coin);
                    } catch (Exception e) {
                        // The nested call resets number and recomputes the total, then this outer
                        // call recomputes once more.
                        cb_learntime.setChecked(!isChecked);
                    }
                }else{
                    number=0;
                }
                countNumer();
            }
        });
        // Only the first coupon in the list is ever applied; on failure, the untick re-enters this
        // listener and clears id_2 and promo_num.
        cb_learn_promo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    try {
                        id_2 = person2PromoBean.result.promo.get(0).id;
                        promo_num = Integer.parseInt(person2PromoBean.result.promo.get(0).price);
                    } catch (Exception e) {
                        cb_learn_promo.setChecked(!isChecked);
                    }
                }else{
                    // Before the box is first toggled, id_2 is still null; after unticking it is
                    // an empty string, and either one is passed on in onClick.
                    id_2 = "";
                    promo_num = 0;
                }
                countNumer();
            }
        });
        //返回键点击事件
        iv_title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getHttp(){
        final HashMap<String,String> paramMap = new HashMap<>();
        // gid comes from card_class, falling back to bind_goods; if both are empty, the request is
        // sent with no gid at all.
        if(cardBean.card_class!=null && !TextUtils.isEmpty(cardBean.card_class)){
            paramMap.put("gid",cardBean.card_class);
        }else if(cardBean.bind_goods!=null && !TextUtils.isEmpty(cardBean.bind_goods)){
            paramMap.put("gid",cardBean.bind_goods);
        }
        Xutils.getInstance().post2("https://m.studyapp.example/api/promo/user_pay_info.php", paramMap, new Xutils.X2CallBack() {
            @Override
            public void onResponse(String s) {
                ELogUtils.e("dddddd "+s);
                // A null result, meaning nothing parsed, falls through to the else branch at the
                // end, which only hides the coupon row.
                person2PromoBean = JsonUtil.parseJsonToBean(s, Person2PromoBean.class);
                if(person2PromoBean!=null){
                    // For a failed status, the positive button opens login only when the message
                    // matches the not-logged-in text exactly; the negative button closes this
                    // screen.
                    if("false".equals(person2PromoBean.status)){
                        MyDialogUtils.onShowDialogFalse(LearnTimeOrderActivity.this,person2PromoBean.message, new MyDialogUtils.OnDialogClickListener() {
                            @Override
                            public void setPositiveButton() {
                                //登录页面
                                if(("请您登陆后再进行操作!").equals(person2PromoBean.message)){
                                    LoginActivity.openActivity(LearnTimeOrderActivity.this,"Finsh");
                                }
                            }

                            @Override
                            public void setNegativeButton() {
                                finish();
                            }
                        });
                    }else{
                        // With no result object, nothing on the page is filled in and the total is
                        // not recomputed.
                        if(person2PromoBean.result==null) return;
                        // A pending order brings up a pay-or-cancel dialog, but the page below is
                        // still filled in; the buttons pass the order's method, number and title
                        // to the inherited reAllPay and cancelAllPay.
                        if(person2PromoBean.result.order!=null){
                            MyDialogUtils.onShowDialogFalse(LearnTimeOrderActivity.this,"您有未支付的订单： \n"+person2PromoBean.result.title, "去支付", "取消订单", new MyDialogUtils.OnDialogClickListener() {
                                @Override
                                public void setPositiveButton() {
                                    reAllPay(person2PromoBean.result.order.method,person2PromoBean.result.order.orderNum,person2PromoBean.result.title);
                                }

                                @Override
                                public void setNegativeButton() {
                                    cancelAllPay(person2PromoBean.result.order.orderNum);
                                }
                            });
                        }
                        String str ="产品名称："+ person2PromoBean.result.title;
                        if ("learnTime".equals(goToType)) {
                            SPUtil.saveStringData(LearnTimeOrderActivity.this,"learnTime_buy","学习时间");
                            tv_order_title.setVisibility(View.INVISIBLE);
                            SpannableStringBuilder builder2 = new SpannableStringBuilder(str);
                            // The prefix is five characters, so the span from 5 to 9 colours and
                            // bolds the first four title characters; Math.min keeps the end inside
                            // short titles, so title "AB" gives length 7 and a span from 5 to 7.
                            builder2.setSpan(new ForegroundColorSpan(Color.rgb(253, 139, 2)), 5, Math.min(9, str.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            builder2.setSpan(new StyleSpan(Typeface.BOLD), 5, Math.min(9, str.length()), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            tv_learntime_title.setText(builder2);
                        } else if("one2one".equals(goToType)){
                            tv_order_title.setVisibility(View.GONE);
                            tv_learntime_title.setText(str);
                            SPUtil.saveStringData(LearnTimeOrderActivity.this,"order_buy","如果没有当初");
                        }else {
                            tv_order_title.setVisibility(View.VISIBLE);
                            tv_learntime_title.setText(str);
                        }
                        if (TextUtils.isEmpty(person2PromoBean.result.description)){
                            tv_learntime_des.setVisibility(View.GONE);
                        }else{
                            tv_learntime_des.setVisibility(View.VISIBLE);
                            tv_learntime_des.setText(person2PromoBean.result.description);
                        }
                        String str1 = "使用同币抵扣：" + person2PromoBean.result.coin+"个";
                        SpannableStringBuilder builder2 = new SpannableStringBuilder(str1);
                        // The span starts after the seven-character prefix and stops before the
                        // trailing unit character, so coin "30" gives length 10 and a span from 7
                        // to 9 covering "30".
                        builder2.setSpan(new ForegroundColorSpan(Color.rgb(206, 61, 58)), 7, str1.length()-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        tv_learntime_number.setText(builder2);

                        if (person2PromoBean.result.promo!=null&& person2PromoBean.result.promo.size()>0){
                            ll_learntime_promo.setVisibility(View.VISIBLE);
                            tv_learntime_promo.setText("您拥有一张优惠券¥"+person2PromoBean.result.promo.get(0).price);
                            // Ticking fires the coupon listener, which sets id_2 and promo_num and
                            // recomputes; if the box is already ticked from an earlier resume, no
                            // change event fires and the old values stay.
                            cb_learn_promo.setChecked(true);
                        }else{
                            ll_learntime_promo.setVisibility(View.INVISIBLE);
                        }

                        tv_learntime_price.setText("¥" + person2PromoBean.result.price + "元");
                        // Recomputed here so the total reflects the fresh price even if neither
                        // checkbox changes.
                        countNumer();
                    }
                }else{
                    ll_learntime_promo.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 计算
     */
    private void countNumer() {
        // Total is price minus coins minus coupon, floored at zero: price 100, number 30,
        // promo_num 20 gives 50, while price 40 gives 0. Any failure, such as no response yet or a
        // non-integer price, falls back to the card's own price with no deductions.
        String str1 ;
        try {
            if(Integer.parseInt(person2PromoBean.result.price)-number-promo_num>0){
                str1 = "总计：¥"+(Integer.parseInt(person2PromoBean.result.price)-number-promo_num)+"元";
            }else{
                str1 = "总计：¥0元";
            }
        } catch (Exception e) {
             str1 = "总计：¥"+cardBean.price+"元";
        }
        SpannableStringBuilder builder1 = new SpannableStringBuilder(str1);
        // The four-character prefix ends with the currency sign, so the spans cover only the
        // amount before the trailing unit character; "总计：¥50元" has length 7, giving a span from 4
        // to 6 over "50".
        builder1.setSpan(new ForegroundColorSpan(Color.rgb(206, 61, 58)), 4, str1.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The single-argument AbsoluteSizeSpan takes pixels, so 20dp is converted first.
        int size = CommonUtils.dip2px(this, 20);
        builder1.setSpan(new AbsoluteSizeSpan(size), 4, str1.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder1.setSpan(new StyleSpan(Typeface.BOLD), 4, str1.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_learntime_finalprice.setGravity(Gravity.CENTER_VERTICAL);
        tv_learntime_finalprice.setText(builder1);
    }

    /**
     * Starts this screen with the two extras under the same keys that onCreate reads back.
     */
    public static void loadUrl(Context ctx, CardBean cardBean, String goToType){
        Intent intent = new Intent(ctx, LearnTimeOrderActivity.class);
        intent.putExtra("cardBean", cardBean);
        intent.putExtra("goToType", goToType);
        ctx.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_learntime_submitorder:
                // Submit does nothing until a response with a result has loaded; the card must
                // also carry a non-null price.
                if (person2PromoBean!=null && person2PromoBean.result!=null){
                    // The title is saved under this key before the login check, so it is stored
                    // even when the user is sent to log in.
                    SPUtil.saveStringData(mContext,"buy_nianka",person2PromoBean.result.title);//购买的时候存储的东西
                    if (cardBean.price!=null){
                        // Login state is checked again on every submit; an unparseable reply or a
                        // missing state object silently does nothing.
                        Xutils.getInstance().get("https://www.studyapp.example/space/api/login_check.php", new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String s) {
                                LoginStateBean loginBean = JsonUtil.parseJsonToBean(s,LoginStateBean.class);
                                if (loginBean==null) return;
                                if (loginBean.state==null)return;
                                // loginstate "0" clears the saved login flag and opens login; any
                                // other value opens the pay screen with the card, coin count,
                                // type, coupon id and the code 119.
                                if("0".equals(loginBean.state.loginstate)){
                                    //未登录状态
                                    SPUtil.saveBooleanData(mContext,"islanding",false);
                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                    startActivity(intent);
                                }else{
                                    //登录状态
                                    SelectPayActivity1.loadUrl(LearnTimeOrderActivity.this,cardBean, number+"",goToType,id_2, 119);
                                }
                            }
                        });
                    }
                }
                break;
        }
    }
}
