/*
 * Shows a home screen with a server-fed image carousel, three shortcut tiles and a twelve-tile
 * course grid, and each of these opens MagicWebViewActivity with a page address in "mUrl" and a
 * fixed "ac_title". The saved "islanding" flag drives three things: the productName label, whether
 * the banner request carries the saved username, and whether the second and third shortcuts open
 * their page or go to LoginActivity. onCreate wires things up in the order initView, initTop,
 * initBanner. onResume rereads the flag, so the label follows logins made on other screens.
 */
package com.ixranor.ui.activity.magic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixranor.R;
import com.ixranor.global.DeskMate100Application;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;
import com.ixranor.utils.banner.GlideImageLoader;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MagicActivity extends Activity {

    /**
     * Label whose text is reset on every onResume; initView must find it before that first read.
     */
    private TextView productName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic);
        // Stores true under "isAgreePrivacy" each time this screen is created, before any view
        // setup.
        SPUtil.saveBooleanData(this, "isAgreePrivacy",true);
        initView();
        initTop();
        initBanner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than in onCreate, so coming back from LoginActivity updates the label:
        // "个人中心" when the flag is true, "登录" when it is false or was never saved.
        if (SPUtil.getBooleanData(this,"islanding",false)) {
            productName.setText("个人中心");
        } else {
            productName.setText("登录");
        }
    }

    private void initView() {
        productName = findViewById(R.id.productName);
    }

    private void initBanner() {
        Banner topBanner = findViewById(R.id.topBanner);
        topBanner.setImageLoader(new GlideImageLoader());
        // POST form fields; user is added only when the flag is set, so a signed-out request sends
        // only action and show.
        Map<String, String> map = new HashMap<>();
        map.put("action", "app_get_ban");
        map.put("show", "1");
        if (SPUtil.getBooleanData(this,"islanding",false)){
            map.put("user", SPUtil.getStringData(this, "username", null));
        }
        Xutils.getInstance().post( "https://www.edu-portal.example/manager/ad/api.php?", map, new Xutils.X2CallBack() {
            @Override
            public void onResponse(String s) {
                MagicBannerBean bannerBean = JsonUtil.parseJsonToBean(s, MagicBannerBean.class);
                // The banner is shown only when parsing gives a bean with code 200 and at least
                // one data entry; anything else, including a null parse result, hides it.
                if (bannerBean != null && bannerBean.code == 200 && bannerBean.data != null && bannerBean.data.size() > 0) {
                    topBanner.setVisibility(View.VISIBLE);
                    List<String> images = new ArrayList<>();
                    // Images are built in the same order as bannerBean.data, so the click index
                    // also indexes data: with three ads, tapping the second image gives index 1
                    // and opens data.get(1).ad_links_app.
                    for (MagicBannerBean.DataBean datum : bannerBean.data) {
                        System.out.println("datum.ad_img_app:"+datum.ad_img_app);
                        images.add(datum.ad_img_app);
                    }
                    topBanner.setImages(images);
                    topBanner.setDelayTime(2000);// 设置轮播图片间隔时间  单位ms
                    topBanner.start();// 开始轮播
                    topBanner.setOnBannerListener(index -> {
                        String appLinks = bannerBean.data.get(index).ad_links_app;
                        System.out.println("appLinks:" + appLinks);
                        Intent it = new Intent(MagicActivity.this, MagicWebViewActivity.class);
                        it.putExtra("mUrl", appLinks);
                        it.putExtra("ac_title", "学伴乐园");
                        startActivity(it);
                    });
                } else {
                    topBanner.setVisibility(View.GONE);
                }
            }

            // A failed request leaves the banner with the visibility the layout gave it.
            @Override
            public void onError() {

            }
        });

    }

    /**
     * top1 opens the shop page for everyone; top2 and top3 need the flag set and otherwise start
     * LoginActivity instead of their page.
     */
    private void initTop() {
        LinearLayout top1 = findViewById(R.id.top1);
        top1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(MagicActivity.this, MagicWebViewActivity.class);
                it.putExtra("mUrl", "https://m.edu-portal.example/activity/shop/");
                it.putExtra("ac_title", "学伴乐园");
                startActivity(it);
            }
        });
        LinearLayout top2 = findViewById(R.id.top2);
        top2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SPUtil.getBooleanData(MagicActivity.this,"islanding",false)) {
                    Intent intent = new Intent(MagicActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent it = new Intent(MagicActivity.this, MagicWebViewActivity.class);
                    it.putExtra("mUrl", "https://m.edu-portal.example/record/");
                    it.putExtra("ac_title", "学伴乐园");
                    startActivity(it);
                }
            }
        });
        LinearLayout top3 = findViewById(R.id.top3);
        top3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SPUtil.getBooleanData(MagicActivity.this,"islanding",false)) {
                    Intent intent = new Intent(MagicActivity.this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent it = new Intent(MagicActivity.this, MagicWebViewActivity.class);
                    it.putExtra("mUrl", "https://m.edu-portal.example/personal/");
                    it.putExtra("ac_title", "学伴乐园");
                    startActivity(it);
                }
            }
        });
        RecyclerView recyBom = findViewById(R.id.recyBom);
        // Three columns laid out vertically, so the twelve products fill four rows.
        recyBom.setLayoutManager(new GridLayoutManager(this, 3,LinearLayoutManager.VERTICAL,false));
        ProductTopAdapter topAdapter = new ProductTopAdapter(getProductList(), this);
        recyBom.setAdapter(topAdapter);
    }

    /**
     * The order is load-bearing: ProductTopAdapter picks each tile's address from its position, so
     * the first entry gets child_home and the twelfth gets toefl. Inserting or moving an entry
     * shifts every address after it.
     */
    private List<ProductTop> getProductList() {
        List<ProductTop> productTopList = new ArrayList<>();
        // 添加产品数据
        productTopList.add(new ProductTop("幼儿家庭教育", R.drawable.im04));
        productTopList.add(new ProductTop("小学家庭教育", R.drawable.im05));
        productTopList.add(new ProductTop("初中家庭教育", R.drawable.im06));
        productTopList.add(new ProductTop("高中家庭教育", R.drawable.im07));
        productTopList.add(new ProductTop("国学课堂", R.drawable.im08));
        productTopList.add(new ProductTop("才艺培养", R.drawable.im09));
        productTopList.add(new ProductTop("书法课堂", R.drawable.im10));
        productTopList.add(new ProductTop("朗诵课堂", R.drawable.im11));
        productTopList.add(new ProductTop("音乐美术", R.drawable.im12));
        productTopList.add(new ProductTop("安全教育", R.drawable.im14));
        productTopList.add(new ProductTop("学习方法", R.drawable.im15));
        productTopList.add(new ProductTop("托福雅思", R.drawable.im16));
        return productTopList;
    }

    /**
     * From API 21 it has the window draw the status bar background and sets it gray, and from API
     * 23 it also sets the light-status-bar flag so the icons turn dark. Below 21 it makes the bar
     * translucent and lays a gray view of status-bar height over the decor view.
     */
    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 5.0 以上版本
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int color = Color.parseColor("#FF9E9E9E"); // 设置颜色
            window.setStatusBarColor(color); // 设置状态栏颜色
            // 设置状态栏文字图标颜色
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decor = window.getDecorView();
                int ui = decor.getSystemUiVisibility();
                // ORed into the current flags so the system UI flags already set stay in place.
                ui |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // 设置浅色背景
                decor.setSystemUiVisibility(ui);
            }
        } else {
            // 5.0 以下版本
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // 设置状态栏颜色为灰色
            View statusBarView = new View(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight());
            statusBarView.setBackgroundColor(Color.parseColor("#FF9E9E9E"));
            ((ViewGroup) window.getDecorView()).addView(statusBarView, lp);
        }
    }

    /**
     * Reads the platform dimen status_bar_height in pixels; getIdentifier returns 0 when it is
     * absent, and the result then stays 0, giving a zero-height view.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        Log.d("ddddd  onBackPressed","1");
        // Calls the application's closeA before the default handling finishes this activity.
        DeskMate100Application.closeA();
        super.onBackPressed();
    }
}
