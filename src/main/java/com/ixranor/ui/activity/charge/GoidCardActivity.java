/*
 * Sells membership cards: on creation it fetches the card list over HTTP, fills a grid of card
 * types and selects the first one. Selecting a card in initPos resets both discount checkboxes,
 * shows the card's image, description and price, and calls getHttp to fetch the user's coin
 * balance and coupons for that card into person2PromoBean. The two checkboxes store their
 * deductions in number and promo_num, and countNumer recomputes the shown price from those shared
 * fields. The pay button confirms login with the server, then hands the selected card, coin count
 * and coupon to the payment screen.
 */
package com.ixranor.ui.activity.charge;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.adapter.BuyCardTypeAdapter;
import com.ixranor.adapter.CardProductTwoAdapter;
import com.ixranor.bean.CardBean;
import com.ixranor.bean.LearnCardPicturePriceBean1;
import com.ixranor.bean.LoginStateBean;
import com.ixranor.bean.Person2PromoBean;
import com.ixranor.global.DeskMate100Application;
import com.ixranor.mode.PermissionModel;
import com.ixranor.ui.activity.order.SelectPayActivity1;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.BasePayActivity;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.PermissionHelper;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;
import com.ixranor.webview.WebActivity;
import com.ixranor.widget.MyListScrollView;
import com.ixranor.widget.MyListView2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Overrides the base class's useEventBus hook; on large screens it also enlarges text, checkboxes
 * and row heights in initView.
 */
public class GoidCardActivity extends BasePayActivity {
    private ImageView iv_title_return;
    private GridView gv_card_type;
    private TextView tv_title;

    private ImageView iv_spellcard_type;
    private TextView tv_top_text, tv_pay_price;

    private Button bt_service_tel;
    private Button bt_huawei_pay;
    private PermissionHelper mPermissionHelper;

    private TextView tv_xdu_detail;

    private TextView tv_user_agreement, tv_private_policy;
    private LearnCardPicturePriceBean1 cardListBean;
    private ArrayList<CardBean> productList;
    private BuyCardTypeAdapter adapter;
    private MyListView2 rv_learn_cards;
    private CardProductTwoAdapter productAdapter;
    private MyListScrollView online_myscrollview;
    /**
     * Physical screen diagonal in inches, set in initView; it gates the tablet layout and is
     * passed to the product list adapter.
     */
    private double screenInches;

    //增加学次影响的控件
    private RelativeLayout ll_learntime_number;//同次
    private LinearLayout ll_pay_information;//全部布局
    private CheckBox cb_learntime;//是否选中同次
    private TextView tv_learntime_number;//同次信息说明

    //增加优惠券控件
    private RelativeLayout ll_learntime_promo;//优惠券布局
    private CheckBox cb_learn_promo;//是否选中优惠券
    private TextView tv_learntime_promo;//优惠券说明

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView finds the views that initData attaches listeners to, and
        // initHttp comes last because its reply calls initPos, which toggles checkboxes whose
        // listeners must already be set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learncard_buy_diamond);
        initView();
        initData();
        initHttp();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //拨打电话权限
    private PermissionModel[] mPermissionModels = {
            new PermissionModel("拨打电话", Manifest.permission.CALL_PHONE, "我们需要您允许开启拨打电话权限 ", 5),
    };

    //增加学次，优惠券要用到的信息
    private Person2PromoBean person2PromoBean;//同次信息
    /**
     * Coin deduction, which is 0 while the coin checkbox is unchecked; countNumer subtracts it
     * from the fetched price and the pay button sends it as "coinNum".
     */
    private int number = 0;//同次次数
    /**
     * Coupon amount, defaulting to 0 and reset to 0 when the coupon box is unchecked.
     */
    private int promo_num;//优惠券金额
    /**
     * Stays null until the coupon checkbox is first toggled, then holds the first coupon's id or
     * "".
     */
    private String proId;//优惠券ID
    private String coupon = "0";//用户勾选是否使用优惠券

    /**
     * Set only in initPos; getHttp compares it by reference to tell whether a reply still belongs
     * to the current selection.
     */
    private CardBean positionCardBean;//用户勾选的图片商品

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void useEventBus(MessageEvent event) {
        if (event.tag.equals("back_pay")) {
            event.number.equals("2");
        }
    }

    private void initView() {
        // Clears the flag that the detail link sets to "no"; onDestroy clears it again.
        SPUtil.saveStringData(this, "duBuyActivity", null);
        rv_learn_cards = (MyListView2) findViewById(R.id.rv_learn_cards);
        rv_learn_cards.setFocusable(false);

        //同次选择布局
        ll_learntime_number = (RelativeLayout) findViewById(R.id.ll_learntime_number);
        //全部信息布局
        ll_pay_information = (LinearLayout) findViewById(R.id.ll_pay_information);
        //同次文本
        tv_learntime_number = (TextView) findViewById(R.id.tv_learntime_number);
        //同次按钮
        cb_learntime = (CheckBox) findViewById(R.id.cb_learntime);
        //优惠券布局
        ll_learntime_promo = (RelativeLayout) findViewById(R.id.ll_learntime_promo);
        //优惠券文本
        tv_learntime_promo = (TextView) findViewById(R.id.tv_learntime_promo);
        //优惠券按钮
        cb_learn_promo = (CheckBox) findViewById(R.id.cb_learn_promo);
        online_myscrollview = (MyListScrollView) findViewById(R.id.online_myscrollview);

        tv_xdu_detail = (TextView) findViewById(R.id.tv_xdu_detail);

        // The real size includes system bars; dividing pixels by xdpi and ydpi gives the width and
        // height in inches, and the diagonal follows from Pythagoras, e.g. 1600x2560 at 320 dpi
        // gives 5 and 8 inches, sqrt(25+64) ≈ 9.43.
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(point);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenInches = Math.sqrt(Math.pow(point.x / dm.xdpi, 2) + Math.pow(point.y / dm.ydpi, 2));
        //返回按钮
        iv_title_return = (ImageView) findViewById(R.id.iv_title_return);
        iv_title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //网格布局
        tv_title = (TextView) findViewById(R.id.tv_title);
        gv_card_type = (GridView) findViewById(R.id.gv_card_type);

        tv_title.setText("会员中心");

        tv_top_text = (TextView) findViewById(R.id.tv_top_text);

        tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);

        bt_service_tel = (Button) findViewById(R.id.bt_service_tel);
        bt_huawei_pay = (Button) findViewById(R.id.bt_huawei_pay);

        iv_spellcard_type = (ImageView) findViewById(R.id.iv_spellcard_type);

        tv_user_agreement = (TextView) findViewById(R.id.tv_user_agreement);
        tv_private_policy = (TextView) findViewById(R.id.tv_private_policy);
        // Tablet styling applies only when the diagonal exceeds 7 inches and the configuration
        // reports a large or extra-large screen; checkboxes are scaled 1.8x and grid spacing is
        // set to 30 px.
        if (screenInches > 7 && isPad(this)) {
            bt_huawei_pay.setTextSize(30f);
            tv_pay_price.setTextSize(30f);

            cb_learn_promo.setScaleX(1.8f);
            cb_learn_promo.setScaleY(1.8f);
            cb_learntime.setScaleX(1.8f);
            cb_learntime.setScaleY(1.8f);
            gv_card_type.setHorizontalSpacing(30);
            gv_card_type.setVerticalSpacing(30);
            int i = CommonUtils.getScreenWidth(this);
            CommonUtils.getScreenHeight(this);
            ViewGroup.LayoutParams layoutParams = iv_spellcard_type.getLayoutParams();
            // The card image height becomes one third of the screen width, e.g. 1800 px wide gives
            // 600 px.
            layoutParams.height = i * 6 / 18;
            iv_spellcard_type.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams2 = ll_pay_information.getLayoutParams();
            layoutParams2.height = CommonUtils.dip2px(GoidCardActivity.this, 110);
            ll_pay_information.setLayoutParams(layoutParams2);

            ViewGroup.LayoutParams layoutParams3 = ll_learntime_number.getLayoutParams();
            layoutParams3.height = CommonUtils.dip2px(GoidCardActivity.this, 80);
            ll_learntime_number.setLayoutParams(layoutParams3);
            // The same LayoutParams instance is given to both description TextViews, so both get a
            // 50 px start margin.
            RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams5.setMarginStart(50);
            tv_learntime_number.setLayoutParams(layoutParams5);
            tv_learntime_promo.setLayoutParams(layoutParams5);
            tv_learntime_number.setTextSize(20f);
            tv_learntime_promo.setTextSize(20f);

            ViewGroup.LayoutParams layoutParams4 = ll_learntime_promo.getLayoutParams();
            layoutParams4.height = CommonUtils.dip2px(GoidCardActivity.this, 80);
            ll_learntime_promo.setLayoutParams(layoutParams4);


        }

    }

    private void initHttp() {
        // The progress indicator is dismissed on every path through onResponse: a failed parse, a
        // null card list, or a completed update.
        showProgress();
        // An absent username is sent as an empty string; the method and cardType values fixed here
        // choose which card list the server returns.
        String username = SPUtil.getStringData(this, "username", "");
        HashMap<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("method", "tzphone");
        params.put("cardType", "2");
        Xutils.getInstance().get("https://reg1.payapp.example/phone_pay_info.php", params, new Xutils.XCallBack() {
            private String duDetail;
            // Label for the detail link; it stays "" when the reply has no activity_url, and it is
            // the text that gets highlighted.
            private String str = "";

            @Override
            public void onResponse(String result) {
                cardListBean = JsonUtil.parseJsonToBean(result, LearnCardPicturePriceBean1.class);
                if (cardListBean != null) {
                    if (cardListBean.cardlist == null) {
                        dismissProgress();
                        return;
                    }
                    productList = cardListBean.cardlist;
                    adapter = new BuyCardTypeAdapter(GoidCardActivity.this, productList);
                    gv_card_type.setAdapter(adapter);
                    // Must follow setAdapter, because the height calculation reads the adapter's
                    // item count and item views.
                    setGridViewHeightBasedOnChildren(gv_card_type);
                    // Selecting position 0 also starts the per-card coin and coupon request.
                    initPos(0);
                    if (cardListBean.activity_url != null && !cardListBean.activity_url.equals("")) {
                        str = "点击查看详情";
                    }
                    // With activity text the label is appended to it; with only a URL the label
                    // alone is shown; with neither, tv_xdu_detail is left as laid out.
                    if (cardListBean.activity_str != null && !cardListBean.activity_str.equals("")) {
                        duDetail = cardListBean.activity_str + str;
                        SpannableString styledText = GoidCardActivity.this.matcherSearchText(Color.rgb(224, 129, 57), duDetail,
                                str);
                        tv_xdu_detail.setText(styledText);
                    } else {
                        if (!str.equals("")) {
                            if (str != null) {
                                duDetail = str;
                                SpannableString styledText = GoidCardActivity.this.matcherSearchText(Color.rgb(224, 129, 57), duDetail,
                                        str);
                                tv_xdu_detail.setText(styledText);
                            }
                        }
                    }
                }
                dismissProgress();
            }

        });
    }

    /**
     * Colors every match of keyword in text; keyword is compiled as a regular expression, so
     * characters with regex meaning are treated as pattern syntax, not literally.
     */
    public SpannableString matcherSearchText(int color, String text, String keyword) {
        SpannableString spannableString = new SpannableString(text);
        Pattern pattern = Pattern.compile(keyword);
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 计算价格
     */
    private void countNumer() {
        //初始化价格
        String price = "";
        int num = 0;
        try {
            if (Integer.parseInt(person2PromoBean.result.price) - number - promo_num > 0) {
                num = Integer.parseInt(person2PromoBean.result.price) - number - promo_num;
                price = "¥ " + num;
            } else {
                price = "¥ " + 0;
            }
        } catch (Exception e) {
            price = "¥ " + positionCardBean.price;
        }
        tv_pay_price.setText(price);
    }

    private void initData() {
        tv_xdu_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link does nothing until the card list has loaded and only when the reply
                // carried an activity_url; the flag is set to "no" before WebActivity opens.
                if (cardListBean != null) {
                    if (cardListBean.activity_url != null) {
                        SPUtil.saveStringData(GoidCardActivity.this, "duBuyActivity", "no");
                        Intent intent = new Intent(GoidCardActivity.this, WebActivity.class);
                        intent.putExtra("mUrl", cardListBean.activity_url);
                        intent.putExtra("judgeLogin", true);
                        intent.putExtra("isShow", false);
                        intent.putExtra("ac_title", "详情");
                        intent.putExtra("isfinish", "yes");
                        startActivity(intent);
                    }
                }
            }
        });

        //同次的选择
        cb_learntime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // On check it reads the coin balance; if the data is missing or not an integer, it
                // unchecks itself, which re-enters this listener with false, so number goes to 0
                // and countNumer runs for both calls.
                if (isChecked) {
                    try {
                        number = Integer.parseInt(person2PromoBean.result.coin);
                    } catch (Exception e) {
                        cb_learntime.setChecked(!isChecked);
                    }
                } else {
                    number = 0;
                }
                countNumer();

            }
        });

        //优惠券的选择
        cb_learn_promo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the first coupon is used. A missing list, an empty list or a non-integer
                // price makes the box uncheck itself; the re-entrant call then clears proId and
                // promo_num, undoing an id that was already assigned.
                if (isChecked) {
                    try {
                        //优惠券ID和值
                        proId = person2PromoBean.result.promo.get(0).id;
                        promo_num = Integer.parseInt(person2PromoBean.result.promo.get(0).price);
                    } catch (Exception e) {
                        cb_learn_promo.setChecked(!isChecked);
                    }
                } else {
                    //清空
                    proId = "";
                    promo_num = 0;
                }
                countNumer();
            }
        });

        bt_huawei_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeated taps only show a toast, so at most one login check is started per
                // accepted tap.
                if (CommonUtils.isFastDoubleClick()) {
                    EToastUtils.showToast("请勿频繁点击");
                    return;
                }
                if (cardListBean != null) {
                    if (cardListBean.cardlist != null) {
                        if (cardListBean.cardlist.size() != 0) {
                            // The pay flow starts only after a non-empty card list has loaded; a
                            // reply that fails to parse or has no state does nothing.
                            Xutils.getInstance().get("https://www.payapp.example/space/api/login_check.php",new Xutils.XCallBack(){
                                @Override
                                public void onResponse(String result) {
                                    Intent intent;
                                    LoginStateBean loginStateBean = JsonUtil.parseJsonToBean(result, LoginStateBean.class);
                                    if (loginStateBean == null) {
                                        return;
                                    }
                                    if (loginStateBean.state == null) {
                                        return;
                                    }
                                    // A "0" login state clears the local "islanding" flag, which
                                    // initPos reads to decide whether to show the coin row, and
                                    // opens the login screen.
                                    if ("0".equals(loginStateBean.state.loginstate)) {
                                        SPUtil.saveBooleanData(DeskMate100Application.getContext(), "islanding", false);
                                        intent = new Intent(GoidCardActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    } else {
                                        intent = new Intent(GoidCardActivity.this, SelectPayActivity1.class);
                                        intent.putExtra("cardBean", positionCardBean);
                                        // Coin and coupon amounts are sent as strings, "0" when
                                        // unchecked; the result comes back under request code 119.
                                        intent.putExtra("coinNum", number + "");
                                        intent.putExtra("goToType", "learnCard");
                                        intent.putExtra("promo_code", proId);
                                        intent.putExtra("promo_num", promo_num + "");
                                        GoidCardActivity.this.startActivityForResult(intent, 119);
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });

        gv_card_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap reselects the card, resetting discounts and fetching that card's coin
                // and coupon data again.
                initPos(position);
            }
        });


        bt_service_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call is not placed here; the "pay_tel" event is posted on the default
                // EventBus for a subscriber to handle.
                EventBus.getDefault().post(new MessageEvent("pay_tel", "pay_tel"));

            }
        });

        //用户协议，隐私政策

        tv_user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both policy links open WebActivity with the same extras as the detail link and
                // differ only in URL and title.
                Intent intent = new Intent(GoidCardActivity.this, WebActivity.class);
                intent.putExtra("mUrl", "https://m.payapp.example/other/agreement.html?remove");
                intent.putExtra("judgeLogin", true);
                intent.putExtra("isShow", false);
                intent.putExtra("ac_title", "用户协议");
                intent.putExtra("isfinish", "yes");
                startActivity(intent);
            }
        });

        tv_private_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoidCardActivity.this, WebActivity.class);
                intent.putExtra("mUrl", "https://m.payapp.example/other/privacy.html?remove");
                intent.putExtra("judgeLogin", true);
                intent.putExtra("isShow", false);
                intent.putExtra("ac_title", "隐私政策");
                intent.putExtra("isfinish", "yes");
                startActivity(intent);

            }
        });


    }

    /**
     * Sends the card's card_class as "gid", or bind_goods when card_class is empty; with neither,
     * or no selected card, no gid is sent.
     */
    private void getHttp() {
        HashMap<String, String> params = new HashMap<>();
        if (positionCardBean != null) {
            if (positionCardBean.card_class != null && !TextUtils.isEmpty(positionCardBean.card_class)) {
                params.put("gid", "" + positionCardBean.card_class);
            } else if (positionCardBean.bind_goods != null && !TextUtils.isEmpty(positionCardBean.bind_goods)) {
                params.put("gid", "" + positionCardBean.bind_goods);
            }
        }
        // Snapshot of the selection at request time. If the user taps card A and then card B
        // before A's reply arrives, requestCard is A and positionCardBean is B, so A's reply is
        // dropped and cannot overwrite B's coin and coupon data.
        final CardBean requestCard = positionCardBean;
        Xutils.getInstance().post2("https://m.payapp.example/api/promo/user_pay_info.php", params, new Xutils.X2CallBack() {
            @Override
            public void onResponse(String result) {
                ELogUtils.e("dddddd " + result);
                if (requestCard != positionCardBean) {
                    return;
                }
                //此处干页面的刷新
                person2PromoBean = JsonUtil.parseJsonToBean(result, Person2PromoBean.class);
                if (person2PromoBean != null) {
                    // On a "false" status the failed reply is kept in person2PromoBean; the
                    // positive button opens login only for that exact not-logged-in message, and
                    // the negative button closes this screen.
                    if ("false".equals(person2PromoBean.status)) {
                        MyDialogUtils.onShowDialogFalse(GoidCardActivity.this, person2PromoBean.message, new MyDialogUtils.OnDialogClickListener() {
                            @Override
                            public void setPositiveButton() {
                                if ("请您登陆后再进行操作!".equals(person2PromoBean.message)) {
                                    LoginActivity.openActivity(GoidCardActivity.this, "Finsh");
                                }
                            }

                            @Override
                            public void setNegativeButton() {
                                GoidCardActivity.this.finish();
                            }
                        });
                    } else {
                        //获取同次信息是否更新
                        String coinNumber = "使用同币抵扣：";
                        // The prefix is 7 characters, so the span from 7 to length-1 colors the
                        // coin count but not the trailing unit; coin "15" gives length 10 and span
                        // 7 to 9.
                        coinNumber = coinNumber + person2PromoBean.result.coin + "个";
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(coinNumber);
                        stringBuilder.setSpan(new ForegroundColorSpan(Color.rgb(206, 61, 58)), 7, coinNumber.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        tv_learntime_number.setText(stringBuilder);
                        //获取优惠券的金额并把该模块显示出来,现在显示的是第一个数
                        if (person2PromoBean.result.promo != null && person2PromoBean.result.promo.size() > 0) {
                            ll_learntime_promo.setVisibility(View.VISIBLE);
                            String promo = "您拥有一张优惠券：";
                            promo = promo + "¥" + person2PromoBean.result.promo.get(0).price;
                            tv_learntime_promo.setText(promo);
                        } else {
                            ll_learntime_promo.setVisibility(View.GONE);
                            cb_learn_promo.setChecked(false);
                        }
                        // Recomputes with the new fetched price; initPos unchecked both boxes
                        // before the request, so the deductions are 0 unless the user checked a
                        // box before the reply arrived.
                        countNumer();
                    }
                }
            }

            @Override
            public void onError() {
                // Cleared only if the failed request is still current, so countNumer falls back to
                // the card price and both checkboxes reject being checked.
                if (requestCard == positionCardBean) {
                    person2PromoBean = null;
                }
            }
        });
    }

    private void initPos(int position) {
        // Any exception, such as a position outside productList, ends the update where it happened
        // without any message, because the catch block is empty.
        try {
            //商品切换 全部取消
            cb_learntime.setChecked(false);
            cb_learn_promo.setChecked(false);
            if (productList != null) {
                // The product list adapter is built once, from the first card's material, and is
                // not rebuilt when another card is selected.
                if (productAdapter == null) {
                    productAdapter = new CardProductTwoAdapter(this, productList.get(0).material, screenInches);
                    rv_learn_cards.setAdapter(productAdapter);
                    CommonUtils.setListViewHeightBasedOnChildren(rv_learn_cards);
                }

                positionCardBean = productList.get(position);
                getHttp();
                //判断同次是否显示
                if (SPUtil.getBooleanData(GoidCardActivity.this, "islanding", false) && "yes".equals(positionCardBean.is_spend)) {
                    ll_learntime_number.setVisibility(View.VISIBLE);
                } else {
                    ll_learntime_number.setVisibility(View.GONE);
                }
                Glide.with(this).load(productList.get(position).photo).placeholder(R.drawable.image).error(R.drawable.image).crossFade().dontAnimate().into(iv_spellcard_type);
                tv_top_text.setText(productList.get(position).description);
                tv_pay_price.setText("¥ " + productList.get(position).price);

                if (adapter != null) {
                    // Tells the grid adapter which position to mark as selected, then redraws the
                    // grid.
                    adapter.setPos(position);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
    }

    public static void startSelf(Context context) {
        Intent intent = new Intent(context, GoidCardActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sizes the grid so all rows show without inner scrolling. The column count and horizontal
     * spacing are read from private fields by reflection; getDeclaredField only looks at the
     * runtime class itself, so a GridView subclass, or any reflection failure, leaves col at 0 and
     * the height unchanged.
     */
    public void setGridViewHeightBasedOnChildren(GridView gridView) {
        // 获取GridView对应的Adapter
        BuyCardTypeAdapter adapter = (BuyCardTypeAdapter) gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        Class clazz = gridView.getClass();
        int col = 0;
        int h = 0;
        try {
            Field field = clazz.getDeclaredField("mRequestedNumColumns");
            field.setAccessible(true);
            col = (int) field.get(gridView);

            Field h_field = clazz.getDeclaredField("mRequestedHorizontalSpacing");
            h_field.setAccessible(true);
            h = (int) h_field.get(gridView);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (col == 0) return;
        int rows = 0;// item总数除以每行列数
        int totalHeight = 0;// 总高度
        int items = adapter.getCount();

        // Rows are items divided by columns, rounded up: 5 items in 2 columns gives 3 rows.
        if (items % col > 0) {
            rows = items / col + 1;
        } else {
            rows = items / col;
        }
        for (int i = 0; i < rows; i++) {
            // One item view is measured per row, with unspecified size constraints, taking items
            // 0..rows-1 as the row heights.
            View listItem = adapter.getView(i, null, gridView);
            listItem.measure(0, 0); // 计算子项视图的宽高

            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();

        // Adds the horizontal-spacing value once for each gap between rows, e.g. three 200 px rows
        // with 30 spacing gives 600 + 60 = 660.
        params.height = totalHeight + (h * (rows - 1));
        // 设置GridView布局参数
        gridView.setLayoutParams(params);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private Boolean isPad(Context con) {
        // True for the large and extra-large screen size buckets, since those are the values at or
        // above SCREENLAYOUT_SIZE_LARGE.
        return (con.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the detail-link flag when the screen is destroyed, as initView does on creation.
        SPUtil.saveStringData(this, "duBuyActivity", null);
    }

}
