/*
 * Shows a tabbed screen for buying lesson time, with one LearnTimeBuyFragment page per tab title
 * and a bottom bar showing the chosen card's total price. A CardBean passed to
 * useMessageEventCourse is stored and styled into the price text. Tapping buy checks the login
 * state over the network, then opens either LoginActivity or LearnTimeOrderActivity with that
 * card. onCreate must bind views before wiring the adapter and before styling the tab strip, since
 * both use the fields that initView fills.
 */
package com.ixranor.ui.activity.live.charge;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixranor.R;
import com.ixranor.bean.CardBean;
import com.ixranor.bean.LoginStateBean;
import com.ixranor.lib.astuetz.PagerSlidingTabStrip;
import com.ixranor.ui.activity.order.LearnTimeBuyFragment;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;

public class LearnTimeBuyActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Sets both the page count and the tab labels, and each title is also passed to its page's
     * fragment, so adding an entry adds a page.
     */
    private String[] tabTitle= {"小学","初中","高中"};
    private LinearLayout ll_learntime_buy;
    private ViewPager vp_primary_middle_content;
    private PagerSlidingTabStrip tab_course_item;
    private PriamryMiddleAdapter reviseAdapter;

    private DisplayMetrics dm;
    private TextView tv_learntime_price,tv_learntime_buy;
    /**
     * Holds the last card given to useMessageEventCourse; onClick reads it when buy is tapped and
     * again when the login check answers.
     */
    private CardBean cardBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learntime_buy);
        initView();
        initData();
        setTabsValue();
    }


    /**
     * Stores the card even when it is null, but changes the bar only for a non-null card, so a
     * null leaves the previous price on screen.
     */
    @Override
    public void useMessageEventCourse(CardBean cardBean) {
        super.useMessageEventCourse(cardBean);
        this.cardBean = cardBean;

        if (cardBean != null) {
            ll_learntime_buy.setVisibility(View.VISIBLE);
            // A screen wider than tall gets a 15 px price and any other gets 60 px;
            // AbsoluteSizeSpan without its dip flag measures in pixels.
            if (CommonUtils.getScreenWidth(this) > CommonUtils.getScreenHeight(this)) {
                String str = "总计：\u00A5" + cardBean.price + "元";
                SpannableStringBuilder style = new SpannableStringBuilder(str);
                // Index 4 is just past the currency sign, and length minus 1 stops before the last
                // character, so only the price is coloured, sized and bolded; for a price of 25
                // the string has 7 characters and the spans cover indices 4 to 6, the two digits.
                style.setSpan(new ForegroundColorSpan(Color.rgb(206, 61, 58)), 4, str.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new AbsoluteSizeSpan(15), 4, str.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new StyleSpan(Typeface.BOLD), 4, str.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_learntime_price.setText(style);
            }else {
                String str = "总计：\u00A5" + cardBean.price + "元";
                SpannableStringBuilder style = new SpannableStringBuilder(str);
                style.setSpan(new ForegroundColorSpan(Color.rgb(206, 61, 58)), 4, str.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new AbsoluteSizeSpan(60), 4, str.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new StyleSpan(Typeface.BOLD), 4, str.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_learntime_price.setText(style);
            }
        }
    }

    /**
     * 设置tab上各个属性值
     */
    private void setTabsValue() {
        //获取当前屏幕的density.
        dm = getResources().getDisplayMetrics();
        //是否支持平分tab宽度，false的话生硬很难看
        tab_course_item.setShouldExpand(true);
        //分割线，设置为透明
        tab_course_item.setDividerColor(Color.TRANSPARENT);
        //底部下划线高度
        tab_course_item.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm));
        //游标高度
        tab_course_item.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm));
        //设置Tab标题文字颜色
        tab_course_item.setTextColor(R.color.title_gray);
        tab_course_item.setTextColorResource(R.color.title_gray);
    }

    private void initView() {
        ImageView iv_title_return = (ImageView) findViewById(R.id.iv_title_return);
        iv_title_return.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("购买作业辅导课时");
        vp_primary_middle_content = findViewById(R.id.vp_course_pager);
        tab_course_item = findViewById(R.id.tab_course_item);
        tv_learntime_price = findViewById(R.id.tv_learntime_price);
        tv_learntime_buy = findViewById(R.id.tv_learntime_buy);
        ll_learntime_buy = findViewById(R.id.ll_learntime_buy);
    }

    private void initData() {
        // On the call from onCreate the adapter is still null, so it is created and linked to the
        // tab strip; any later call would only refresh the pages.
        if (reviseAdapter == null) {
            reviseAdapter = new PriamryMiddleAdapter(getSupportFragmentManager());
            vp_primary_middle_content.setAdapter(reviseAdapter);
            tab_course_item.setViewPager(vp_primary_middle_content);
        }else {
            reviseAdapter.notifyDataSetChanged();
        }
        tv_learntime_buy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_return) {
            finish();
        }else if (v.getId() == R.id.tv_learntime_buy) {
            // A null price means no lesson pack has been picked yet, so the tap does nothing.
            if (cardBean.price == null) {
                //未选择课时，不能支付
                return;
            }

            // 每次进入课包支付前确认登录状态，若返回登录状态为0，则跳转至登录页
            Xutils.getInstance().get("https://www.deskmate-demo.example/space/api/login_check.php", new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    // A response that cannot be parsed, or that has no state, is dropped with no
                    // message, and the user stays on this screen.
                    LoginStateBean loginStateBean = JsonUtil.parseJsonToBean(result, LoginStateBean.class);
                    if (loginStateBean == null) {
                        return;
                    }
                    if (loginStateBean.state == null) {
                        return;
                    }
                    if ("0".equals(loginStateBean.state.loginstate)){
                        //退出登录，重新登录，并且清空本地登录缓存
                        SPUtil.saveBooleanData(mContext,"islanding",false);

                        Intent loginIntent = new Intent(mContext,  LoginActivity.class);
                        mContext.startActivity(loginIntent);
                        return;
                    }
                    // This is reached only when the login state is not "0", and it sends the card
                    // held when the response arrives.
                    LearnTimeOrderActivity.loadUrl(LearnTimeBuyActivity.this, cardBean,"learnTime");
                }
            });

        }
    }

    /**
     * FragmentPagerAdapter keeps the pages it creates in the fragment manager, so getItem runs for
     * a position only when that fragment is not already there.
     */
    public class PriamryMiddleAdapter extends FragmentPagerAdapter {
        public PriamryMiddleAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle[position];
        }

        @Override
        public Fragment getItem(int position) {
            return LearnTimeBuyFragment.newInstance(tabTitle[position]);
        }

        @Override
        public int getCount() {
            return tabTitle.length;
        }
    }
}
