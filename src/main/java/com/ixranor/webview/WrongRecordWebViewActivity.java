/*
 * Shows a portal page in a WebView and turns some of its links into native purchase screens.
 * onCreate reads the URL and title from the intent, builds the views, configures the WebView,
 * writes the session cookies and loads the page, then starts a timed progress animation. That
 * animation and the WebView callbacks share mProgress90 and mPageFinish to decide who completes
 * the bar: the timer fills it to 900, and either the page-finished callback or real load progress
 * takes it to the end, hiding it and showing a divider line. MyWebViewClient sends the shop,
 * search and record links to purchase screens or a membership dialog, and rewrites and reloads all
 * other links with fresh cookies.
 */
package com.ixranor.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.ui.activity.charge.LearnOnlineBuyActivity;
import com.ixranor.ui.activity.charge.LearnOrderActivity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.NetWorkUtils;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.VIPUtils;

import java.util.Locale;

public class WrongRecordWebViewActivity extends BaseActivity implements View.OnClickListener {
    private String mUrl;//请求网络URL
    private WebView wv_detail;
    private ProgressBar mProgressBar;
    private TextView tv_line;
    private MyWebChromeClient mWebChromeClient;
    /**
     * Set once the timed animation reaches 900. mPageFinish records that the page finished before
     * that point. Both are only touched on the main thread, by posted runnables and WebView
     * callbacks.
     */
    public boolean mProgress90;
    public boolean mPageFinish;
    private TextView tv_title;
    private String ac_title;
    private ImageView iv_title_return;
    private boolean judgeLogin;  //是否需要判断登入

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come first, because initView puts ac_title into the title view and the load below
        // uses mUrl.
        getIntentData();
        setContentView(R.layout.activity_course_record_webview);
        initView();
        initWebView();
        // Cookies are written before the first load so the initial request carries the session.
        synCookies(this, mUrl.toString());
        wv_detail.loadUrl(mUrl);
        // The animation starts after loadUrl, so it runs in parallel with the real page load.
        startProgress();

    }

    public void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clears all session cookies in the store before the saved values are written, so each
        // call rebuilds them from SPUtil.
        cookieManager.removeSessionCookie();//移除  
        String string = SPUtil.getStringData(context,"fastweb_title",null);
        String cookie = SPUtil.getStringData(context,"PHPSESSID",null);
        String userNameTitle =  SPUtil.getStringData(context, "user_name_title", null);
       // 注意：在cookie中，PHPSESSID用=连接，所以=之间不能有空格等符号
        if (isPortalHost(url)) {
            cookieManager.setCookie(url, "PHPSESSID="+cookie);
            cookieManager.setCookie(url, "fastweb_title="+string);
            cookieManager.setCookie(url, "user_name_title="+userNameTitle);
        }

        CookieSyncManager.getInstance().sync();
    }

    private static boolean isPortalHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("study-portal.example") || host.endsWith(".study-portal.example");
    }
    private void initView()
    {
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText(ac_title);
        wv_detail = (WebView) findViewById(R.id.wv_detail);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_progress);
        tv_line=(TextView)findViewById(R.id.tv_line);
        iv_title_return=(ImageView)findViewById(R.id.iv_title_return);
        iv_title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initBack();
            }
        });
    }
    private void initBack()
    {
        if (wv_detail.canGoBack()) {
            wv_detail.goBack();
        } else {
            finish();
        }
    }
    /**
     * Back is always consumed here, and initBack decides between going back a page and finishing;
     * other keys return false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            initBack();
            return true;
        }
        return false;
    }



    /**
     * Without an intent the fields keep their defaults: null URL and title, and judgeLogin false.
     */
    private void getIntentData() {
        //获取Url
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra("mUrl");
             ac_title =getIntent().getStringExtra("ac_title");
            judgeLogin=getIntent().getBooleanExtra("judgeLogin",false);
        }
    }

    private void initWebView() {
        mProgressBar.setVisibility(View.VISIBLE);
        tv_line.setVisibility(View.GONE);

        WebSettings webSettings = wv_detail.getSettings();
        webSettings.setSaveFormData(true);
        // Follows the normal HTTP cache rules, unlike the cache-first mode of the other web
        // screens.
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setBlockNetworkImage(false);
        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);
        ////设置支持javaScript
        webSettings.setJavaScriptEnabled(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        //设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        //不显示webView缩放按钮
        webSettings.setDisplayZoomControls(false);

        // Together with overview mode below, the page is laid out at its own viewport width and
        // then zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        // 设置布局方式//单栏布局
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webSettings.setLoadWithOverviewMode(true);

        // Mixed content mode exists only from API 21. On those versions compatibility mode lets
        // some insecure subresources load on secure pages.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setTextZoom(100);//百分比

        mWebChromeClient = new MyWebChromeClient();
        wv_detail.setWebChromeClient(mWebChromeClient);
        wv_detail.setWebViewClient(new MyWebViewClient());
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            ELogUtils.e("ddddddd  CourseRecordWebViewActivity" + url);

            // Matches only this exact http address. The user is sent to a purchase screen chosen
            // by the channel meta-data, and this screen closes.
            if ("http://m.study-portal.example/shopbuy/".equals(url)) {
                String champion = CommonUtils.getAppMetaData(WrongRecordWebViewActivity.this, "UMENG_CHANNEL");
                // A channel value of "7" opens LearnOnlineBuyActivity. Any other value, or a
                // missing one, opens LearnOrderActivity.
                if (!TextUtils.isEmpty(champion) && champion.equals("7")) {
                    LearnOnlineBuyActivity.startSelf(WrongRecordWebViewActivity.this);

                } else {
                    LearnOrderActivity.startSelf(WrongRecordWebViewActivity.this);
                }
                finish();
                return true;
            } else if (url.contains("http://m.study-portal.example/ex/search.php")
                    //判断用户是否是会员
                    && !VIPUtils.isVIP(WrongRecordWebViewActivity.this)) {
                // Shown only to non-VIP users, so VIP users reach the normal rewrite below. The
                // positive button opens a purchase screen using the same channel rule, and the
                // negative button does nothing. The screen stays open either way, and the link is
                // never loaded.
                MyDialogUtils.onShowDialogFalse(WrongRecordWebViewActivity.this, "您好，只有成为学伴会员才能使用", new MyDialogUtils.OnDialogClickListener() {
                    @Override
                    public void setPositiveButton() {
                        String champion = CommonUtils.getAppMetaData(WrongRecordWebViewActivity.this, "UMENG_CHANNEL");

                        if (!TextUtils.isEmpty(champion) && champion.equals("7")) {
                            LearnOnlineBuyActivity.startSelf(WrongRecordWebViewActivity.this);

                        } else {
                            LearnOrderActivity.startSelf(WrongRecordWebViewActivity.this);
                        }
                    }

                    @Override
                    public void setNegativeButton() {

                    }
                });


                return true;
            } else if (url.contains("m.study-portal.example/record")) {
                String champion = CommonUtils.getAppMetaData(WrongRecordWebViewActivity.this, "UMENG_CHANNEL");
                if (!TextUtils.isEmpty(champion) && champion.equals("7")) {
                    LearnOnlineBuyActivity.startSelf(WrongRecordWebViewActivity.this);

                } else if (TextUtils.isEmpty(champion) || !champion.equals("3")) {
                    LearnOrderActivity.startSelf(WrongRecordWebViewActivity.this);
                }
                return true;
            }

            // Every other link gets a remove marker: ".../x?a=1" becomes ".../x?a=1&remove".
            // Cookies are then rewritten for that URL.
            if (url.contains("?")) {
                url += "&remove";
            } else {
                url += "?remove";
            }

            synCookies(WrongRecordWebViewActivity.this, url);
            // Loads without extra headers, unlike the other web screens, which send a Referer.
            view.loadUrl(url);

            return true;

        }//加载页面结束

        @Override
        public void onPageFinished(WebView view, String url) {

            // Whichever side arrives second completes the bar. If the animation already reached
            // 900, the bar hides now; otherwise the flag lets the 900 callback start the final
            // stretch.
            if (mProgress90) {
                mProgressBar.setVisibility(View.GONE);
                tv_line.setVisibility(View.VISIBLE);
            } else {
                mPageFinish = true;
            }

            // With no network the bar is hidden at once, even if the animation is still running.
            if (!NetWorkUtils.isNetwork(WrongRecordWebViewActivity.this)) {
                    /*无网络时的页面展示*/
                mProgressBar.setVisibility(View.GONE);
            }

            super.onPageFinished(view, url);
        }

    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Passes the raw 0–100 value on, and progressChanged decides whether it is used.
            progressChanged(newProgress);
        }
    }

    public void startProgress() {
        startProgress90();
    }

    /**
     * Posts 900 one-shot callbacks on the bar; callback i fires at (i+1)*2 ms, so the bar climbs
     * from 1 to 900 over 1.8 s whatever the real load does. The callback that reaches 900 sets
     * mProgress90 and starts the final stretch if the page has already finished.
     */
    public void startProgress90() {
        for (int i = 0; i < 900; i++) {
            final int progress = i + 1;
            mProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setProgress(progress);
                    if (progress == 900) {
                        mProgress90 = true;
                        if (mPageFinish) {
                            startProgress90to100();
                        }
                    }
                }
            }, (i + 1) * 2);
        }
    }

    /**
     * Posts the closing steps 2 ms apart, starting at 2 ms. Progress 1000 comes from i = 999,
     * which fires at (999-899)*2 = 200 ms; it then hides the bar and shows the line.
     */
    public void startProgress90to100() {
        for (int i = 900; i <= 1000; i++) {
            final int progress = i + 1;
            mProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setProgress(progress);
                    if (progress == 1000) {
                        mProgressBar.setVisibility(View.GONE);
                        tv_line.setVisibility(View.VISIBLE);
                    }
                }
            }, (i - 899) * 2);
        }
    }

    /**
     * Real progress is ignored until the animation reaches 900, and after that only values above
     * 900 are applied, so the bar never moves back: 95 becomes 950 and is shown, while 80 becomes
     * 800 and is dropped. At 100 the bar hides.
     */
    public void progressChanged(int newProgress) {
        if (mProgress90) {
            // 页面进度0~100换算到0~1000
            newProgress = newProgress * 10;
            if (newProgress > 900) {
                mProgressBar.setProgress(newProgress);
                if (newProgress == 1000) {
                    mProgressBar.setVisibility(View.GONE);
                    tv_line.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeTimers and pauseTimers act on the timers of every WebView in the process, not just
        // this one.
        wv_detail.onResume();
        wv_detail.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wv_detail.onPause();
        wv_detail.pauseTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wv_detail.setVisibility(View.GONE);
        // Clients are detached and loading stopped before destroy, so no callbacks reach the
        // finished activity. Any throwable from destroy is ignored, and the field is then cleared.
        if (wv_detail != null) {
            wv_detail.removeAllViews();
            wv_detail.stopLoading();
            wv_detail.setWebChromeClient(null);
            wv_detail.setWebViewClient(null);
            wv_detail.clearCache(true);
            wv_detail.clearHistory();
            try {
                wv_detail.destroy();
            } catch (Throwable ex) {

            }
            wv_detail = null;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_title_des:
                CommonUtils.shareDialog(this);
                break;
        }
    }

    /**
     * Starts this screen with the extra keys that getIntentData reads back: "mUrl", "ac_title" and
     * "judgeLogin".
     */
    public static void loadUrl(Context context, String url, String title, boolean judgeLogin) {
        Intent intent = new Intent(context, WrongRecordWebViewActivity.class);
        intent.putExtra("mUrl", url);
        intent.putExtra("judgeLogin", judgeLogin);
        intent.putExtra("ac_title", title);
        context.startActivity(intent);
    }
}
