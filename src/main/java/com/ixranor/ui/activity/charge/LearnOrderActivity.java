/*
 * Shows the purchasable membership card types fetched from a server, lets the user pick one,
 * optionally apply a coin deduction and a coupon, and shows the resulting price before handing off
 * to a payment-selection screen. onCreate finds the views, wires the listeners, then requests the
 * card list. That response selects the first card through initPos, which in turn requests the
 * selected card's coin and coupon info through getHttp and finally recomputes the price in
 * countNumer. The selected card, the coin/coupon response, the deducted coin count, the coupon id
 * and the coupon amount are fields shared by these steps and read again when the pay button builds
 * its Intent.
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
import android.view.Display;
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
import com.ixranor.adapter.CardProductAdapter;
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
 * Order screen for learning cards; payment plumbing comes from BasePayActivity, while this class
 * owns card selection and the price shown to the user.
 */
public class LearnOrderActivity extends BasePayActivity {
    private ImageView iv_title_return;
    private MyListView2 rv_learn_cards;
    private MyListScrollView online_myscrollview;
    private BuyCardTypeAdapter adapter;
    private CardProductAdapter productAdapter;
    private ArrayList<CardBean> productList;
    private GridView gv_card_type;
    private TextView tv_title;
    private TextView tv_top_text;
    private TextView tv_pay_price;
    private LearnCardPicturePriceBean1 cardListBean;
    private Button bt_service_tel;
    /**
     * Physical screen diagonal in inches, computed once in initView; it decides the tablet layout
     * and is passed to each CardProductAdapter.
     */
    private double screenInches;
    private ImageView iv_spellcard_type;
    private TextView tv_user_agreement;
    private TextView tv_private_policy;
    /**
     * Card currently selected in the grid; set by initPos and compared by identity in getHttp's
     * callbacks to drop responses meant for an earlier selection.
     */
    private CardBean positionCardBean;
    private RelativeLayout ll_learntime_number;
    private LinearLayout ll_pay_information;
    private CheckBox cb_learntime;
    private TextView tv_learntime_number;
    private CheckBox cb_learn_promo;
    private TextView tv_xdu_detail;
    private RelativeLayout ll_learntime_promo;
    private TextView tv_learntime_promo;
    /**
     * Coins to deduct from the price; 0 unless the coin checkbox is checked and the server's coin
     * value parsed as an int.
     */
    private int number = 0;
    /**
     * Coupon id sent to the payment screen; null until the coupon checkbox has been toggled at
     * least once, and "" after it is unchecked.
     */
    private String proId;
    /**
     * Coupon amount subtracted in countNumer; reset to 0 when the coupon box is unchecked.
     */
    private int promo_num;
    /**
     * Per-card coin and coupon info from the last accepted getHttp response; null before any reply
     * or after a failed request for the current card.
     */
    private Person2PromoBean person2PromoBean;
    private PermissionHelper mPermissionHelper;
    /**
     * Phone-call permission description, with a prompt text and a request value, for the
     * permission helper.
     */
    private PermissionModel[] mPermissionModels = new PermissionModel[]{
            new PermissionModel("拨打电话", Manifest.permission.CALL_PHONE, "我们需要您允许开启拨打电话权限 ", 5)
    };
    private Button bt_huawei_pay;

    /**
     * Setup order matters: initView must run before initData, because the listeners are attached
     * to the views it finds. initHttp runs last, since its response reads both the views and the
     * listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learncard_buy);
        initView();
        initData();
        initHttp();
        initOrder();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // Clears the "duBuyActivity" preference so the "no" marker written when the detail page
        // was opened does not outlive this screen.
        SPUtil.saveStringData(LearnOrderActivity.this, "duBuyActivity", null);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the helper can continue its own permission flow for the matching
        // request code.
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);// 权限申请结果会回调这，运行运行时权限封装机制
    }


    /**
     * Receives MessageEvents on the main thread. For the "back_pay" tag it only compares the event
     * number and keeps no result, so the event changes no state here.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void useEventBus(MessageEvent event) {
        if (event.tag.equals("back_pay")) {
            event.number.equals("2");
        }
    }

    private void initView() {
        // Starts each visit with the "duBuyActivity" marker cleared; the detail-link click sets it
        // to "no" before opening the web page.
        SPUtil.saveStringData(LearnOrderActivity.this, "duBuyActivity", null);
        rv_learn_cards = (MyListView2) findViewById(R.id.rv_learn_cards);
        online_myscrollview = (MyListScrollView) findViewById(R.id.online_myscrollview);
        tv_xdu_detail = (TextView) findViewById(R.id.tv_xdu_detail);
        // Keeps the embedded list from taking focus, so the surrounding scroll view is not pulled
        // to the list when it is filled.
        rv_learn_cards.setFocusable(false);
        ll_learntime_number = (RelativeLayout) findViewById(R.id.ll_learntime_number);
        ll_pay_information = (LinearLayout) findViewById(R.id.ll_pay_information);
        tv_learntime_number = (TextView) findViewById(R.id.tv_learntime_number);
        cb_learntime = (CheckBox) findViewById(R.id.cb_learntime);
        ll_learntime_promo = (RelativeLayout) findViewById(R.id.ll_learntime_promo);
        tv_learntime_promo = (TextView) findViewById(R.id.tv_learntime_promo);
        cb_learn_promo = (CheckBox) findViewById(R.id.cb_learn_promo);
        // Uses the real display size in pixels, including system bars, so the diagonal reflects
        // the physical panel rather than the usable window.
        Point realSize = new Point();
        Display ds = this.getWindowManager().getDefaultDisplay();
        ds.getRealSize(realSize);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Pixel count divided by pixels-per-inch gives inches on each axis. The int/float division
        // keeps the fraction. Example: 1600 px at 320 xdpi gives 5 inches; 2560 px at 320 ydpi
        // gives 8 inches; sqrt(25 + 64) is about 9.43.
        double x = Math.pow(realSize.x / dm.xdpi, 2);
        double z = Math.pow(realSize.y / dm.ydpi, 2);
        screenInches = Math.sqrt(x + z);
        iv_title_return = (ImageView) findViewById(R.id.iv_title_return);
        iv_title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
        // Tablet layout applies only when both tests pass: a diagonal over 7 inches and a
        // screen-size bucket of at least LARGE. Either test alone leaves the phone sizes from the
        // layout file.
        if (screenInches > 7 && isPad(this)) {
            bt_huawei_pay.setTextSize(30);
            tv_pay_price.setTextSize(30);
            // Checkboxes do not scale with text size, so they are enlarged with view scale to
            // match the 30sp text.
            cb_learn_promo.setScaleX((float) 1.8);
            cb_learn_promo.setScaleY((float) 1.8);
            cb_learntime.setScaleX((float) 1.8);
            cb_learntime.setScaleY((float) 1.8);
            gv_card_type.setHorizontalSpacing(30);
            gv_card_type.setVerticalSpacing(30);
            int screenWidth = CommonUtils.getScreenWidth(LearnOrderActivity.this);
            int screenHeight = CommonUtils.getScreenHeight(LearnOrderActivity.this);
            ViewGroup.LayoutParams layoutParams = iv_spellcard_type.getLayoutParams();
            // Gives the card image a 6:18 (one third) height-to-width ratio of the screen width;
            // for example, a 1200 px wide screen gives a 400 px tall image.
            layoutParams.height = (screenWidth * 6) / 18;
            iv_spellcard_type.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams_2 = ll_pay_information.getLayoutParams();
            layoutParams_2.height = CommonUtils.dip2px(LearnOrderActivity.this, 110);
            ll_pay_information.setLayoutParams(layoutParams_2);
            ViewGroup.LayoutParams layoutParams_3 = ll_learntime_number.getLayoutParams();
            layoutParams_3.height = CommonUtils.dip2px(LearnOrderActivity.this, 80);
            ll_learntime_number.setLayoutParams(layoutParams_3);
            // One LayoutParams instance is shared by both labels, so a later change to it affects
            // both views.
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMarginStart(50);
            tv_learntime_number.setLayoutParams(layoutParams1);
            tv_learntime_promo.setLayoutParams(layoutParams1);
            tv_learntime_number.setTextSize(20);
            tv_learntime_promo.setTextSize(20);
            ViewGroup.LayoutParams layoutParams_5 = ll_learntime_promo.getLayoutParams();
            layoutParams_5.height = CommonUtils.dip2px(LearnOrderActivity.this, 80);
            ll_learntime_promo.setLayoutParams(layoutParams_5);


        }


    }




    /**
     * Loads the card list for the stored username and fills the type grid. It then selects the
     * first card, which starts the per-card coin/coupon request, and builds the highlighted
     * activity text. A progress indicator stays up until one of the early returns or the end of
     * the callback dismisses it.
     */
    private void initHttp() {
        showProgress();
        String name = SPUtil.getStringData(LearnOrderActivity.this, "username", "");
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.put("username", name);
        getParams.put("method", "tzphone");
        getParams.put("cardType", "1");
        Xutils.getInstance().get("https://reg1.study.example/phone_pay_info.php", getParams, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                cardListBean = JsonUtil.parseJsonToBean(result, LearnCardPicturePriceBean1.class);
                // An unparseable response leaves the grid empty and no card selected; the pay
                // button's own null check then makes it do nothing.
                if (cardListBean == null) {
                    dismissProgress();
                    return;
                }


                if (cardListBean != null && cardListBean.cardlist != null) {
                    productList = cardListBean.cardlist;
                } else {
                    dismissProgress();
                    return;
                }
                adapter = new BuyCardTypeAdapter(LearnOrderActivity.this, productList);
                gv_card_type.setAdapter(adapter);
                // The grid sits inside a scroll view, so its height is fixed to fit all rows
                // instead of letting it scroll on its own.
                setGridViewHeightBasedOnChildren(gv_card_type);
                String duDetail = "";
                String str = "";
                // Selects the first card by default, which fills the details and price and starts
                // getHttp for that card.
                initPos(0);
                // The link text is added only when a detail URL exists, matching the click
                // handler, which opens a page only when that URL is set.
                if (cardListBean.activity_url != null && !cardListBean.activity_url.equals("")) {
                    str = "点击查看详情";
                }
                // Builds the text as the activity description followed by the link text, or the
                // link text alone. With neither, the detail line keeps its layout text and the
                // method ends early.
                if (cardListBean.activity_str != null && !cardListBean.activity_str.equals("")) {
                    duDetail = cardListBean.activity_str + str;

                } else if (!str.equals("")) {

                    duDetail = str;
                } else {
                    dismissProgress();
                    return;
                }
                if (duDetail != null) {
                    // Colors only the link-text part orange, so it reads as the tappable part of
                    // the line.
                    SpannableString ss = matcherSearchText(Color.rgb(224, 129, 57), duDetail, str);
                    tv_xdu_detail.setText(ss);
                }
                dismissProgress();
            }
        });

    }

    /**
     * Colors each match of keyword in text with the given color and returns the spanned copy. The
     * keyword is compiled as a regular expression, so any regex metacharacters in it are not taken
     * literally.
     */
    public SpannableString matcherSearchText(int color, String text, String keyword) {
        SpannableString ss = new SpannableString(text);
        Pattern pattern = Pattern.compile(keyword);
        Matcher matcher = pattern.matcher(ss);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ss.setSpan(new ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * 计算订单金额
     */
    private void countNumer() {
        // Displayed price = server price − deducted coins − coupon amount, floored at zero.
        // Example: price "100", 20 coins, a 30 coupon gives "¥ 50". With 80 coins and a 30 coupon
        // the result is −10, so "¥ 0" is shown.
        String num = "";
        try {

            int length = (Integer.parseInt(person2PromoBean.result.price) - number - promo_num);
            if (length > 0) {
                num = "¥ " + length;
            } else {
                num = "¥ " + 0;
            }

        } catch (Exception e) {
            // Reached when no coin/coupon info is held yet or its price is not an integer; the
            // card's own list price is shown then, with no deductions.
            num = "¥ " + positionCardBean.price;
        }
        tv_pay_price.setText(num);
    }

    private void initData() {
        tv_xdu_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the activity detail page only when the card-list response supplied a URL.
                // The "no" marker is saved first so it is already set when the page opens.
                if (cardListBean != null) {
                    if (cardListBean.activity_url != null && !cardListBean.activity_url.equals("")) {
                        SPUtil.saveStringData(LearnOrderActivity.this, "duBuyActivity", "no");
                        Intent intent = new Intent(LearnOrderActivity.this, WebActivity.class);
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
        //同币抵扣
        cb_learntime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking takes the whole coin balance from the server response. If that value is
                // missing or not an int, the box is unchecked again. That re-enters this listener
                // with false, which zeroes the count, and the price is recomputed on both passes.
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
        //优惠券
        cb_learn_promo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the first coupon in the response is ever applied; a missing or unparseable
                // coupon reverts the check through the same re-entrant path as the coin box.
                if (isChecked) {
                    try {
                        proId = person2PromoBean.result.promo.get(0).id;
                        promo_num = Integer.parseInt(person2PromoBean.result.promo.get(0).price);
                    } catch (Exception e) {
                        cb_learn_promo.setChecked(!isChecked);
                    }


                } else {
                    proId = "";

                    promo_num = 0;
                }
                countNumer();
            }
        });

        bt_huawei_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects rapid repeat taps so one tap cannot start two login checks and two
                // payment screens.
                if (CommonUtils.isFastDoubleClick()) {
                    EToastUtils.showToast("请勿频繁点击");
                    return;
                }
                // Nothing to pay for until the card list has loaded with at least one card.
                if (cardListBean == null || cardListBean.cardlist == null || cardListBean.cardlist.size() == 0)
                    return;
                // Confirms the session with the server before paying. A "0" login state clears the
                // local "islanding" flag and sends the user to log in; any other state opens
                // payment selection. A missing or unparseable reply does nothing.
                Xutils.getInstance().get("https://www.study.example/space/api/login_check.php", new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        LoginStateBean loginBean = JsonUtil.parseJsonToBean(result, LoginStateBean.class);
                        if (loginBean != null && loginBean.state != null) {
                            if ("0".equals(loginBean.state.loginstate)) {
                                SPUtil.saveBooleanData(DeskMate100Application.getContext(), "islanding", false);
                                Intent intent1 = new Intent(LearnOrderActivity.this, LoginActivity.class);
                                startActivity(intent1);
                            } else {
                                Intent intent = new Intent(LearnOrderActivity.this, SelectPayActivity1.class);
                                // Passes the selected card and the current deductions; the counts
                                // go as strings, and the result comes back to this activity under
                                // request code 119.
                                intent.putExtra("cardBean", positionCardBean);
                                intent.putExtra("coinNum", "" + number);
                                intent.putExtra("goToType", "learnCard");
                                intent.putExtra("promo_code", proId);
                                intent.putExtra("promo_num", "" + promo_num);
                                LearnOrderActivity.this.startActivityForResult(intent, 119);

                            }
                        }
                    }


                });

            }
        });
        gv_card_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Re-selection resets both discount boxes and requests the new card's coin/coupon
                // info.
                initPos(position);
            }
        });
        bt_service_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a "pay_tel" event instead of dialing here; the listener is elsewhere, and
                // this screen's own handler ignores that tag.
                EventBus.getDefault().post(new MessageEvent("pay_tel", "pay_tel"));
            }
        });
        tv_user_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(LearnOrderActivity.this, WebActivity.class);
                it.putExtra("mUrl", "https://m.study.example/other/agreement.html?remove");
                it.putExtra("judgeLogin", true);
                it.putExtra("isShow", false);
                it.putExtra("ac_title", "用户协议");
                it.putExtra("isfinish", "yes");
                startActivity(it);
            }
        });
        tv_private_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(LearnOrderActivity.this, WebActivity.class);
                it.putExtra("mUrl", "https://m.study.example/other/privacy.html?remove");
                it.putExtra("judgeLogin", true);
                it.putExtra("isShow", false);
                it.putExtra("ac_title", "隐私政策");
                it.putExtra("isfinish", "yes");
                startActivity(it);
            }
        });
    }

    /**
     * Requests coin balance and coupon data for the selected card. The card's goods id comes from
     * card_class, or else from bind_goods, or is left out when both are empty. The response
     * updates the coin label, the coupon row and the price.
     */
    private void getHttp() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (positionCardBean != null) {
            if (positionCardBean.card_class != null && !TextUtils.isEmpty(positionCardBean.card_class)) {
                map.put("gid", positionCardBean.card_class);
            } else if (positionCardBean.bind_goods != null && !TextUtils.isEmpty(positionCardBean.bind_goods)) {
                map.put("gid", positionCardBean.bind_goods);
            }
        }
        // Captures the card this request belongs to; if the user picks another card before the
        // reply arrives, both callbacks see a different positionCardBean and discard the result.
        final CardBean requestCard = positionCardBean;
        Xutils.getInstance().post2("https://m.study.example/api/promo/user_pay_info.php", map, new Xutils.X2CallBack() {
            @Override
            public void onResponse(String result) {
                ELogUtils.e("dddddd " + result);
                if (requestCard != positionCardBean) {
                    return;
                }
                person2PromoBean = JsonUtil.parseJsonToBean(result, Person2PromoBean.class);
                if (person2PromoBean != null) {
                    // A "false" status shows the server message in a dialog. Its positive button
                    // opens login only for one exact login prompt text; its negative button closes
                    // this screen.
                    if ("false".equals(person2PromoBean.status)) {
                        MyDialogUtils.onShowDialogFalse(LearnOrderActivity.this, person2PromoBean.message, new MyDialogUtils.OnDialogClickListener() {
                            @Override
                            public void setPositiveButton() {
                                if ("请您登陆后再进行操作!".equals(person2PromoBean.message)) {
                                    LoginActivity.openActivity(LearnOrderActivity.this, "Finsh");
                                }
                            }

                            @Override
                            public void setNegativeButton() {
                                finish();
                            }
                        });
                        return;
                    } else {
                        // Highlights only the coin count: the prefix is 7 characters and the span
                        // stops before the final unit character. Example: coin "30" makes a
                        // 10-character string, so the span covers indices 7 to 9, which is "30".
                        String str1 = "使用同币抵扣：" + person2PromoBean.result.coin + "个";
                        SpannableStringBuilder style = new SpannableStringBuilder(str1);
                        style.setSpan(new ForegroundColorSpan(Color.rgb(206, 61, 58)), 7, str1.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        tv_learntime_number.setText(style);
                        // The coupon row appears only when at least one coupon exists. Otherwise
                        // it is hidden and the box unchecked, so a coupon from a previous card
                        // cannot stay applied.
                        if (person2PromoBean.result.promo != null && person2PromoBean.result.promo.size() > 0) {
                            ll_learntime_promo.setVisibility(View.VISIBLE);
                            tv_learntime_promo.setText("您拥有一张优惠券：¥" + person2PromoBean.result.promo.get(0).price);
                        } else {
                            ll_learntime_promo.setVisibility(View.GONE);
                            cb_learn_promo.setChecked(false);
                        }
                        // Recomputes with the fresh server price, replacing the list price that
                        // initPos displayed.
                        countNumer();

                    }
                }


            }

            @Override
            public void onError() {
                // Clears stale info only for the current card, so countNumer falls back to the
                // card's list price.
                if (requestCard == positionCardBean) {
                    person2PromoBean = null;
                }
            }
        });
    }

    /**
     * 设置位置
     *
     * @param position
     */
    private void initPos(int position) {
        // Unchecks both boxes before switching cards. Their listeners zero the deductions, so
        // nothing carries over to the new card. An out-of-range position or any other failure is
        // swallowed, leaving the previous selection shown.
        try {
            cb_learntime.setChecked(false);
            cb_learn_promo.setChecked(false);
            if (null != productList) {
                // The material list shows the selected card's items.
                productAdapter = new CardProductAdapter(LearnOrderActivity.this, productList.get(position).material, screenInches);
                rv_learn_cards.setAdapter(productAdapter);
                CommonUtils.setListViewHeightBasedOnChildren(rv_learn_cards);
                // The selection must be assigned before getHttp, because getHttp reads it for the
                // request and for its stale-response check.
                positionCardBean = productList.get(position);
                getHttp();
                // The coin row is shown only to users flagged as logged in locally and only for
                // cards marked "yes" as spendable.
                if (SPUtil.getBooleanData(LearnOrderActivity.this, "islanding", false)) {
                    if ("yes".equals(positionCardBean.is_spend)) {
                        ll_learntime_number.setVisibility(View.VISIBLE);

                    } else {
                        ll_learntime_number.setVisibility(View.GONE);
                    }
                } else {
                    ll_learntime_number.setVisibility(View.GONE);
                }

                Glide.with(LearnOrderActivity.this)
                        .load(productList.get(position).photo)
                        .placeholder(R.drawable.image)
                        .error(R.drawable.image)
                        .crossFade()
                        .dontAnimate()
                        .into(iv_spellcard_type);
                tv_top_text.setText(productList.get(position).description);
                // Shows the list price at once; countNumer overwrites it when the coin/coupon
                // reply arrives.
                tv_pay_price.setText("¥ " + productList.get(position).price);
                // The grid adapter is told the new position so it can redraw its highlighted cell;
                // it is null only before the card list has loaded.
                if (adapter != null) {
                    adapter.setPos(position);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            return;
        }
    }


    public static void startSelf(Context context) {
        // Launches BuyGoldCardActivity, not this class, from any Context; a non-Activity context
        // would need FLAG_ACTIVITY_NEW_TASK, which is not added here.
        Intent intent = new Intent(context, BuyGoldCardActivity.class);
        context.startActivity(intent);
    }

    /**
     * 方法描述：setGridViewHeightBasedOnChildren</br>
     * 方法功能描述：动态设置GridView的高度
     */
    public void setGridViewHeightBasedOnChildren(GridView gridView) {
        // 获取GridView对应的Adapter
        BuyCardTypeAdapter listAdapter = (BuyCardTypeAdapter) gridView.getAdapter();
        // Measuring needs a BuyCardTypeAdapter; the cast throws if the grid holds another adapter
        // type.
        if (listAdapter == null) {
            return;
        }
        int numColumns = 0;
        int verticalSpacing = 0;
        int h = 0;
        Class<?> classgrid = gridView.getClass();

        // GridView exposes no getters here for the requested column count and spacing, so the
        // private fields are read by reflection. If the lookup throws, both values stay 0.
        try {
            Field column = classgrid.getDeclaredField("mRequestedNumColumns");
            column.setAccessible(true);
            numColumns = (Integer) column.get(gridView);
            Field spaceDate = classgrid.getDeclaredField("mRequestedHorizontalSpacing");
            spaceDate.setAccessible(true);
            verticalSpacing = (Integer) spaceDate.get(gridView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no column count known, the grid keeps its current height rather than risking a
        // division by zero.
        if (numColumns == 0) {

            return;
        } else {
            int rowCount = 0;
            // Rounds up to whole rows: 5 items in 2 columns gives 5 % 2 = 1, so 5 / 2 + 1 = 3
            // rows; 4 items gives exactly 2.
            if (listAdapter.getCount() % numColumns > 0) {
                rowCount = listAdapter.getCount() / numColumns + 1;
            } else {
                rowCount = listAdapter.getCount() / numColumns;
            }
            //计算item总高度
            for (int i = 0; i < rowCount; i++) {
                View listItem = listAdapter.getView(i, null, gridView);
                // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural height
                // without the grid's width constraint.
                listItem.measure(0, 0); // 计算子项View 的宽高
                h += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            // 获取GridView的布局参数
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            // Adds one spacing gap between each pair of rows. Example: 3 rows of 100 px with 30 px
            // spacing gives 300 + 30 × 2 = 360 px.
            params.height = h + verticalSpacing * (rowCount - 1);
            // 设置GridView的布局参数
            gridView.setLayoutParams(params);
        }
    }

    /**
     * 判断是否是平板
     *
     * @param context
     * @return
     */
    private Boolean isPad(Context context) {
        // Masks the screen-size bits of the configuration and treats LARGE or XLARGE as a tablet;
        // initView pairs this with the diagonal test.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
