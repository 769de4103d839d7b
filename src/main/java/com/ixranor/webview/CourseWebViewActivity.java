/*
 * Hosts a course web page in a WebView, opened through the static loadUrl entry point whose intent
 * extras onCreate reads back. Before the first load and on each intercepted navigation, login
 * values kept in SPUtil are written as cookies, but only for https URLs on the site host.
 * Intercepted links either open native login, purchase or payment screens, go to an outside app
 * through a view intent, or are reloaded in place with a marker parameter and a Referer header. A
 * timed fake progress sweep to 900 of 1000 runs alongside the real load, and the mProgress90 and
 * mPageFinish flags decide which side finishes the bar.
 */
package com.ixranor.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.AgencyMyListBean;
import com.ixranor.bean.CardBean;
import com.ixranor.ui.activity.charge.LearnOnlineBuyActivity;
import com.ixranor.ui.activity.charge.LearnOrderActivity;
import com.ixranor.ui.activity.order.SelectPayActivity1;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.LoginUtil;
import com.ixranor.utils.NetWorkUtils;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.UrlUtils;
import com.ixranor.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

/**
 * Also serves as the click listener for the share label, which is wired only when the isShow extra
 * is true.
 */
public class CourseWebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView wv_detail;
    private MyWebChromeClient mWebChromeClient;
    private ImageView iv_title_return;
    private TextView tv_title;
    private ProgressBar mProgressBar;
    /**
     * Set by the 900th timed runnable; once true, onPageFinished and progressChanged may finish
     * the bar directly.
     */
    public boolean mProgress90;
    /**
     * Set by onPageFinished when the page ends before the sweep reaches 900, so that the last
     * sweep runnable starts the 900 to 1000 stretch instead.
     */
    public boolean mPageFinish;
    private TextView tv_line;
    private TextView tv_title_des;
    private AgencyMyListBean agencyMyListBean;
    private String user_per_id;
    private TextView tv_text_off;

    private String mUrl;

    /**
     * The only host for which synCookies writes cookies; it is compared case-insensitively and
     * must match exactly, so subdomains do not qualify.
     */
    private static final String SITE_HOST = "m.studyhub.example";
    /**
     * judgeLogin ,判断该界面是否需要登录
     */
    private boolean judgeLogin;
    private String ac_title;
    private boolean isShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initView, which reads ac_title and isShow.
        getIntentData();

        setContentView(R.layout.activity_course_webview);

        initView();

        // Clients and settings are attached before the first load so its callbacks and redirects
        // are handled here.
        initWebView();

        // Cookies are written before loadUrl so the very first request carries them.
        synCookies(this, mUrl.toString());

        //webview加载地址
        wv_detail.loadUrl(mUrl);

        // The sweep runs on timers and is independent of the page; finishing it depends on the
        // flags set by onPageFinished.
        startProgress();
    }

    public void synCookies(Context context, String url) {

        // Any URL that is not https on SITE_HOST leaves the cookie store untouched, so navigations
        // to other sites carry no session values.
        if (!isSiteUrl(url)) {
            return;
        }

        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        // Cookies set without an expiry are session cookies, so clearing them first means only the
        // values below remain for this session.
        cookieManager.removeSessionCookie();

        //手机登录会话id
        String phpid = SPUtil.getStringData(context, "PHPSESSID", null);

        cookieManager.setCookie(url, "PHPSESSID=" + phpid);

        String user_name_title = SPUtil.getStringData(context, "user_name_title", null);
        String user_per_id = SPUtil.getStringData(context, "user_per_id", null);
        String user_end_time = SPUtil.getStringData(context, "user_end_time", null);
        String client = SPUtil.getStringData(context, "client", null);

        cookieManager.setCookie(url, "user_name_title=" + user_name_title);
        cookieManager.setCookie(url, "user_per_id=" + user_per_id);
        cookieManager.setCookie(url, "user_end_time=" + user_end_time);
        cookieManager.setCookie(url, "client=" + client);

        // Flushes the values to the cookie store; without this, older platforms may not send them
        // on the next request.
        CookieSyncManager.getInstance().sync();
    }

    private static boolean isSiteUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return "https".equalsIgnoreCase(scheme)
                && SITE_HOST.equalsIgnoreCase(host);
    }

    private void initView() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(ac_title);

        wv_detail = (WebView) findViewById(R.id.wv_detail);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_progress);
        tv_line = (TextView) findViewById(R.id.tv_line);

        iv_title_return = (ImageView) findViewById(R.id.iv_title_return);
        tv_text_off = (TextView) findViewById(R.id.tv_text_off);
        iv_title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title back arrow steps back through page history first and closes the screen
                // only when none is left, the same as the hardware back key.
                if (wv_detail.canGoBack()) {
                    wv_detail.goBack();
                } else {
                    finish();
                }
            }
        });
        tv_title_des = (TextView) findViewById(R.id.tv_title_des);
        if (isShow) {
            tv_title_des.setVisibility(View.VISIBLE);
            tv_title_des.setText("分享");
            tv_title_des.setOnClickListener(this);
        }

        tv_text_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is closed first, then LoginUtil.defaultPerson is called with this
                // activity as context.
                finish();
                //根据是否是登录的进行判断
                LoginUtil.defaultPerson(CourseWebViewActivity.this);
            }
        });

    }

    private void getIntentData() {

        // Extra names must match those written by the static loadUrl; missing booleans default to
        // false, and missing strings stay null.
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra("mUrl");
            judgeLogin = getIntent().getBooleanExtra("judgeLogin", false);
            isShow = getIntent().getBooleanExtra("isShow", false);
            //详情的标题
            ac_title = getIntent().getStringExtra("ac_title");
        }
    }

    private void initWebView() {

        //初始化页面进度条
        mProgressBar.setVisibility(View.VISIBLE);
        tv_line.setVisibility(View.GONE);
        //webview部分属性初始化
        WebSettings mWebSettings = wv_detail.getSettings();
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setDisplayZoomControls(false);//不显示缩放按钮
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//网页缓存加载模式，应该根据网络状态LOAD_DEFAULT，LOAD_CACHE_ELSE_NETWORK进行相应判断切换
        mWebSettings.setUseWideViewPort(true);//把图片按屏幕大小进行缩放
        // A scale of 1 together with the wide viewport lets the page be zoomed out to fit the
        // screen width.
        wv_detail.setInitialScale(1);//会根据可用宽度自动缩放到适应它的屏幕

        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setLoadWithOverviewMode(false);
        mWebSettings.setSaveFormData(true);
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setDomStorageEnabled(true);//localStorage的支持
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);

        //允许访问文件数据
        mWebSettings.setAllowFileAccess(true);
        // Mixed content mode only exists from API 21, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= 21) {
            //https网页不运行http脚本等主动内容（兼容模式）
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //默认100，即正常视图
        mWebSettings.setTextZoom(100);

        mWebChromeClient = new MyWebChromeClient();
        wv_detail.setWebChromeClient(mWebChromeClient);
        wv_detail.setWebViewClient(new MyWebViewClient());
    }

    //页面加载的进度条的处理
    public void startProgress() {
        startProgress90();
    }

    public void startProgress90() {

        // Posts 900 runnables, each 2 ms apart, so the bar climbs from 1 to 900 in about 1.8
        // seconds; i = 449 sets 450 at 900 ms.
        for (int i = 0; i < 900; i++) {
            final int progress = i + 1;
            mProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setProgress(progress);
                    // Only the last runnable checks the page state; if the page already finished,
                    // it starts the closing sweep right away.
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

    public void startProgress90to100() {
        // Runs i from 900 to 1000 with delays of 2 to 202 ms; i = 999 sets 1000 at 200 ms, which
        // hides the bar and shows the divider line.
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
     * The WebView reports 0 to 100, scaled here by 10 to the bar's 0 to 1000 range. It acts only
     * after the fake sweep reached 900 and only above 900, so 95 sets 950, while 100 sets 1000 and
     * swaps the bar for the line.
     */
    public void progressChanged(int newProgress) {
        if (mProgress90) {
            int progress = newProgress * 10;
            if (progress > 900) {
                mProgressBar.setProgress(progress);
                if (progress == 1000) {
                    mProgressBar.setVisibility(View.GONE);
                    tv_line.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            // Passes the real loading progress on so it can take over the bar after the fake
            // sweep.
            progressChanged(i);
        }
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            //点击网页记录标记
            ELogUtils.e("ddddddd  " + "CourseWebViewActivity" + "Url" + url);

            // Refreshes cookies for the target URL before any decision, so a site page reloaded
            // below gets the current values.
            synCookies(CourseWebViewActivity.this, url.toString());

            Map<String, String> extraHeaders = new HashMap<String, String>();

            try {

                //登录界面
                if (url.contains("m.studyhub.example/login")) {
                    Intent intent = new Intent(CourseWebViewActivity.this, LoginActivity.class);
                    intent.putExtra("enterMode", "noFinish");
                    startActivity(intent);
                    return true;
                } else {
                    // Channel "7" is read from the app's manifest meta-data and selects a
                    // different set of native screens for purchase links.
                    String channel = CommonUtils.getAppMetaData(CourseWebViewActivity.this, "UMENG_CHANNEL");
                    if (!TextUtils.isEmpty(channel) && channel.equals("7")) {
                        if (url.contains("study_card")) {
                            Intent intent = new Intent(CourseWebViewActivity.this, LearnOnlineBuyActivity.class);
                            startActivity(intent);
                            return true;
                        } else if (url.contains("learn_time")) {

                            // On that channel, learn_time and profess_tutor links are swallowed:
                            // returning true without loading leaves the current page as it is.
                            return true;
                        } else if (url.contains("profess_tutor")) {

                            return true;
                        } else if (url.contains("shopbuy_card")) {
                            Intent intent = new Intent(CourseWebViewActivity.this, LearnOnlineBuyActivity.class);
                            startActivity(intent);
                            return true;
                        }
                    } else {
                        if (url.contains("shopbuy_card")) {
                            LearnOrderActivity.startSelf(CourseWebViewActivity.this);
                            return true;
                        }
                    }
                    //跳转学习次数包的详情页
                    if (url.contains("m.studyhub.example/record")) {

                        String channel1 = CommonUtils.getAppMetaData(CourseWebViewActivity.this, "UMENG_CHANNEL");
                        if (!TextUtils.isEmpty(channel1) && channel1.equals("7")) {
                            LearnOnlineBuyActivity.startSelf(CourseWebViewActivity.this);
                        } else {
                            LearnOrderActivity.startSelf(CourseWebViewActivity.this);
                        }
                        return true;
                    }

                    //支付选择界面
                    if (url.contains("shopbuy/pay_select.php")) {
                        // The "c" query value fills both card_class and bind_goods. When either
                        // parameter is absent, nothing opens, but the link is still consumed.
                        final String value1 = UrlUtils.getValueByName(url, "c");
                        String exam_id = UrlUtils.getValueByName(url, "exam_id");
                        if (value1 != null && exam_id != null) {
                            CardBean mData = new CardBean();
                            mData.card_class = value1;
                            mData.bind_goods = value1;
                            mData.exam_id = exam_id;
                            SelectPayActivity1.loadUrl(CourseWebViewActivity.this, mData, "0", "learnTime", null, 120);
                        }
                        return true;
                    }
                    // Non-web schemes are handed to whatever app handles the URI; if none does,
                    // startActivity throws and the catch below drops the link.
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    } else {

                        if (url.startsWith("weixin://wap/pay?")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }

                        // Web links that reach this point are loaded with the screen's starting
                        // URL as Referer.
                        extraHeaders.put("Referer", mUrl);

                    }
                }

            } catch (Exception e) {
                // Any failure in the branches above, such as a missing target activity, drops the
                // navigation quietly instead of loading it.
                return true;
            }

            if (url.contains("?")) {
                view.loadUrl(url + "&remove", extraHeaders);
            } else {
                view.loadUrl(url + "?remove", extraHeaders);
            }

            // Returning true tells the WebView this method handled the link itself via loadUrl
            // above.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Leaves certificate errors to the default WebViewClient handling, which cancels the
            // load.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // If the sweep already reached 900, the bar is hidden at once; otherwise the flag lets
            // the 900th runnable run the closing sweep.
            if (mProgress90) {
                mProgressBar.setVisibility(View.GONE);
                tv_line.setVisibility(View.VISIBLE);
            } else {
                mPageFinish = true;
            }

            // Without network the bar is hidden whatever the sweep state, so a failed load does
            // not leave it showing.
            if (!NetWorkUtils.isNetwork(CourseWebViewActivity.this)) {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onPageFinished(view, url);
        }
    }



    //设置触屏按键，按back键图片文字后退html里的上一个
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the back key is consumed; every other key returns false without calling super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (wv_detail.canGoBack()) {
                    wv_detail.goBack();
                    return true;
                } else {
                    finish();
                    return true;
                }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resumes the page and its JavaScript timers, which onPause stopped; the timer calls are
        // process-wide and affect every WebView.
        wv_detail.onResume();
        wv_detail.resumeTimers();

        // Cookies are written again on return, so values stored while another screen was in front
        // are pushed to the page host.
        if (mUrl != null) {
            synCookies(this, mUrl);
        }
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
        // Clients are detached and caches and history cleared before destroy; any Throwable from
        // destroy is ignored, and the field is set to null afterwards.
        if (wv_detail != null) {
            wv_detail.removeAllViews();
            wv_detail.stopLoading();
            wv_detail.setWebChromeClient(null);
            wv_detail.setWebViewClient(null);
            wv_detail.clearCache(true);
            wv_detail.clearHistory();
            try {
                wv_detail.destroy();
            } catch (Throwable e) {
            }
            wv_detail = null;
        }

    }

    @Override
    public void onClick(View v) {

        // Only the share label is routed here; other views have their own listeners.
        switch (v.getId()) {
            case R.id.tv_title_des:
                //判断是否登录
                boolean is = SPUtil.getBooleanData(CourseWebViewActivity.this, "islanding", false);
                if (is) {
                    String username = SPUtil.getStringData(CourseWebViewActivity.this, "username", null);

                    user_per_id = SPUtil.getStringData(CourseWebViewActivity.this, "user_per_id", null);

                    // The user name is passed as a query value on the alliance endpoint.
                    String agencyMyUrl = "https://m.studyhub.example/alliance/api/experience_card_code.php" + "?user_name=" + username;

                    Xutils.getInstance().get(agencyMyUrl, new Xutils.XCallBack() {
                        @Override
                        public void onResponse(String result) {
                            // Parsing may yield null, in which case the callback does nothing.
                            agencyMyListBean = JsonUtil.parseJsonToBean(result, AgencyMyListBean.class);

                            if (agencyMyListBean != null) {
                                //身份是普通用户
                                if (agencyMyListBean.loginstate.equals("0") && !agencyMyListBean.state.equals("true")) {
                                    // An ordinary user (loginstate "0" with state other than
                                    // "true") is shown a login dialog through LoginUtil.isLogin2.
                                    LoginUtil.isLogin2(CourseWebViewActivity.this, "dialog");
                                } else if (agencyMyListBean.loginstate.equals("1") && agencyMyListBean.state.equals("true")) {
                                    //代理商
                                    if ("关于我们".equals(ac_title)) {
                                        if (agencyMyListBean.manager != null && !agencyMyListBean.manager.equals("")) {
                                        }
                                    }
                                }
                            }
                        }
                    });
                } else {
                    //跳转登录界面
                    Intent intent = new Intent(CourseWebViewActivity.this, LoginActivity.class);
                    // Login is opened for a result with request code 2.
                    startActivityForResult(intent, 2);

                }
                break;
        }
    }


    /**
     * 加载网页url并初始化标题的为activity调用入口
     *
     * @param context
     */
    public static void loadUrl(Context context, String url, boolean judgeLogin, boolean isShow, String ac_title) {
        // Extra names written here are the ones getIntentData reads back; a null url passes the
        // null check in onResume but still reaches onCreate's toString call.
        Intent intent = new Intent(context, CourseWebViewActivity.class);
        intent.putExtra("mUrl", url);
        intent.putExtra("judgeLogin", judgeLogin);
        intent.putExtra("isShow", isShow);
        intent.putExtra("ac_title", ac_title);
        context.startActivity(intent);
    }
}
