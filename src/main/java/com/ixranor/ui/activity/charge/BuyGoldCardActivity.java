/*
 * Shows a membership purchase screen whose pages are the windows of two embedded activities,
 * LearnOrderActivity and GoidCardActivity, hosted through a LocalActivityManager. onCreate builds
 * both page views, then isGoid asks the server which cards apply and, in its callback, fills
 * mViews, sets the adapter and shows either two tabs or one label. pagerAdapter reads mViews
 * directly, so the adapter is set only after the list is filled. An EventBus message tagged
 * "pay_tel" starts a call-phone permission check that ends in the hotline dialog.
 */
package com.ixranor.ui.activity.charge;

import android.Manifest;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixranor.R;
import com.ixranor.bean.BuyIsGoidBean;
import com.ixranor.mode.PermissionModel;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.PermissionHelper;
import com.ixranor.utils.Xutils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员充值界面
 * 公有方法：
 * isGoid()判断VIP自己是什么VIP
 */

public class BuyGoldCardActivity extends BaseActivity {

    /**
     * Owns the embedded activities; dispatchCreate must run on it before startActivity is called.
     */
    private LocalActivityManager manager;
    /**
     * Pages of the pager, filled only in the isGoid callback; list order is page order, so with
     * both cards index 0 is the diamond view and index 1 the gold view.
     */
    private List<View> mViews = new ArrayList<>();
    /**
     * Decor views of the embedded activities, built in onCreate before the server replies so
     * either one can be added to mViews later.
     */
    private View viewDiamond, viewGoid;
    private TextView mTextview_buy_diamond;
    private TextView mTextview_buy_goid;
    private ViewPager mVp_card;
    private TextView mTextview_buy_one_diamond;
    private ImageView mIv_title_return;
    private PermissionHelper mPermissionHelper;
    /**
     * Single CALL_PHONE entry handed to PermissionHelper in useEventBus; its values are passed as
     * they stand.
     */
    private PermissionModel[] mPermissionModels = new PermissionModel[]{
            new PermissionModel("拨打电话", Manifest.permission.CALL_PHONE, "我们需要您允许开启拨打电话权限 ", 5)
    };

    /**
     * Serves the existing instances in mViews rather than inflating new ones; instantiateItem
     * returns the view itself as the page key, which isViewFromObject then matches by identity.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {

        //配合adapter使用
        @Override
        public int getCount() {
            return mViews.size();
        }

        //判断当前View是不是当前对象
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        //销毁View
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same instance that instantiateItem added, so it can be attached again
            // when the user pages back.
            container.removeView(mViews.get(position));
        }

        //实例化View
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViews.get(position));
            return  mViews.get(position);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_gold_card);

        //把两个充值Activity嵌入为ViewPager的页面
        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);

        Intent intent1 = new Intent(this, LearnOrderActivity.class);

        // startActivity returns the embedded activity's Window; its decor view is the root used as
        // a page, and the string ids name each child inside the manager.
        viewDiamond = manager.startActivity("viewDiamond", intent1).getDecorView();
        Intent intent2 = new Intent(this, GoidCardActivity.class);
        viewGoid = manager.startActivity("viewGoid", intent2).getDecorView();
        mIv_title_return = (ImageView) findViewById(R.id.iv_title_return);
        mTextview_buy_diamond = (TextView) findViewById(R.id.textview_buy_diamond);
        mTextview_buy_goid = (TextView) findViewById(R.id.textview_buy_goid);
        mVp_card = (ViewPager) findViewById(R.id.vp_card);
        mTextview_buy_one_diamond = (TextView) findViewById(R.id.textview_buy_one_diamond);

        //判断VIP自己是什么VIP
        isGoid();
        mVp_card.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                System.out.println("onPageScrolled:" + position + ":" + positionOffset + ":" + positionOffsetPixels + ":positionOffsetPixels");
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 maps to the diamond tab and any other position to the gold tab,
                // matching the two-card page order.
                if (position == 0) {
                    mTextview_buy_diamond.setSelected(true);
                    mTextview_buy_goid.setSelected(false);
                } else {
                    mTextview_buy_diamond.setSelected(false);
                    mTextview_buy_goid.setSelected(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mIv_title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTextview_buy_diamond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tabs only jump the pager; the tab highlight itself changes through
                // onPageSelected.
                mVp_card.setCurrentItem(0);
            }
        });
        mTextview_buy_goid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVp_card.setCurrentItem(1);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void useEventBus(MessageEvent event) {
        // Acts only when both tag and number equal "pay_tel"; any other event is ignored.
        if (event.tag.equals("pay_tel") && event.number.equals("pay_tel")) {
            // A new helper is built per event, and its listener is set before applyPermissions so
            // a later grant still opens the hotline dialog.
            mPermissionHelper = new PermissionHelper(this, mPermissionModels);

            mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
                @Override
                public void onAfterApplyAllPermission() {
                    MyDialogUtils.onHotline(BuyGoldCardActivity.this);
                }
            });

            // When the permission is already held, the dialog opens at once without a request.
            if (mPermissionHelper.isAllRequestedPermissionGranted()) {

                MyDialogUtils.onHotline(BuyGoldCardActivity.this);
            } else {
                mPermissionHelper.applyPermissions();
            }
        }
    }

    /**
     * 判断VIP自己是什么VIP
     */
    public void isGoid() {
        // Paired with dismissProgress at the end of onResponse.
        showProgress();
        //办卡信息展示
        Xutils.getInstance().get("https://www.api-host.example/api/xiaodu/card_show.php?method=tzphone", new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                BuyIsGoidBean buyIsGoidBean = JsonUtil.parseJsonToBean(result, BuyIsGoidBean.class);
                // Status is compared as the string "200"; a null bean or other status adds no
                // pages.
                if (buyIsGoidBean != null && buyIsGoidBean.getStatus().equals("200")) {
                    // For example, getZuanshi "1" with getHuangjin "0" shows only the diamond page
                    // under a single label, "0" with "1" shows only the gold page, and "1" with
                    // "1" shows both tabs; any other pair adds no page and sets no adapter.
                    if (buyIsGoidBean.getData().getZuanshi().equals("1") && buyIsGoidBean.getData().getHuangjin().equals("0")) {
                        mTextview_buy_diamond.setVisibility(View.GONE);
                        mTextview_buy_goid.setVisibility(View.GONE);
                        mTextview_buy_one_diamond.setText("钻石VIP");
                        mTextview_buy_one_diamond.setVisibility(View.VISIBLE);
                        mTextview_buy_one_diamond.setSelected(true);
                        mViews.add(viewDiamond);

                        // Setting the adapter after the add lets getCount see the filled list.
                        mVp_card.setAdapter(pagerAdapter);
                    } else if (buyIsGoidBean.getData().getZuanshi().equals("0") && buyIsGoidBean.getData().getHuangjin().equals("1")) {
                        mTextview_buy_diamond.setVisibility(View.GONE);
                        mTextview_buy_goid.setVisibility(View.GONE);
                        mTextview_buy_one_diamond.setText("黄金VIP");
                        mTextview_buy_one_diamond.setVisibility(View.VISIBLE);
                        mTextview_buy_one_diamond.setSelected(true);
                        mViews.add(viewGoid);
                        mVp_card.setAdapter(pagerAdapter);
                    } else if (buyIsGoidBean.getData().getZuanshi().equals("1") && buyIsGoidBean.getData().getHuangjin().equals("1")) {
                        mTextview_buy_diamond.setVisibility(View.VISIBLE);
                        mTextview_buy_goid.setVisibility(View.VISIBLE);
                        mTextview_buy_one_diamond.setVisibility(View.GONE);

                        mViews.add(viewDiamond);
                        mViews.add(viewGoid);
                        mVp_card.setAdapter(pagerAdapter);
                        //判断当前页面
                        if (buyIsGoidBean.getData().getNow() != null && !buyIsGoidBean.getData().getNow().equals("")) {
                            if (buyIsGoidBean.getData().getNow().equals("0")) {
                                //表示钻石
                                mTextview_buy_diamond.setSelected(true);
                                mVp_card.setCurrentItem(0);
                            }
                            if (buyIsGoidBean.getData().getNow().equals("1")) {
                                //表示黄金
                                mTextview_buy_goid.setSelected(true);
                                mVp_card.setCurrentItem(1);
                            }
                            if (buyIsGoidBean.getData().getNow().equals("2")) {
                                mTextview_buy_diamond.setSelected(true);
                                mVp_card.setCurrentItem(0);
                            }
                        }
                    }
                }
                // Runs after any parsed response, whatever its status or card values.
                dismissProgress();
            }
        });
    }


}
