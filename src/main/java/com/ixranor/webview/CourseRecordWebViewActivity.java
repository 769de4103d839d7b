/*
 * Shows a course page in a WebView under a title bar, using the mUrl and ac_title extras that
 * loadUrl puts in, after copying stored session values into cookies for the site's hosts. A
 * simulated progress bar counting to 1000 climbs to 900 by itself, then waits for the page. If the
 * page has already finished, the bar animates to the end; otherwise onPageFinished or the
 * WebView's real progress completes it. Navigation to the purchase page opens a purchase screen
 * and closes this one, search pages require VIP status, and other links are rewritten with a
 * remove parameter and reloaded with fresh cookies.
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
import com.ixranor.ui.activity.charge.BuyGoldCardActivity;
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

public class CourseRecordWebViewActivity extends BaseActivity implements View.OnClickListener {

    public boolean mPageFinish;
    public boolean mProgress90;
    private String mUrl;
    private ProgressBar mProgressBar;
    private TextView tv_line;
    private WebView wv_detail;
    private String ac_title;
    private TextView tv_title;
    private ImageView iv_title_return;
    private MyWebChromeClient mWebChromeClient;
    private boolean judgeLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before the views are bound because initView writes ac_title into the
        // title.
        getIntentData();
        setContentView(R.layout.activity_course_record_webview);
        initView();
        initWebView();
        // mUrl must be non-null here; cookies are synced before the first load so its request
        // carries the session.
        synCookies(this,mUrl.toString());
        wv_detail.loadUrl(mUrl);
        //开始进度条
        startProgress();
    }

    // 同步一下cookie
    public void synCookies(Context context, String url) {

        // Only site hosts get cookies; session cookies are dropped first, then five stored values
        // are written, each null value concatenated as the text null.
        if (!isSiteUrl(url)) {
            return;
        }
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();

        String fastweb_title = SPUtil.getStringData(context,"fastweb_title", null);
        String PHPSESSID = SPUtil.getStringData(context,"PHPSESSID",null);
        String client = SPUtil.getStringData(context,"client",null);
        String user_per_id = SPUtil.getStringData(context,"user_per_id",null);

        cookieManager.setCookie(url, "PHPSESSID=" + PHPSESSID);
        cookieManager.setCookie(url, "fastweb_title=" + fastweb_title);
        String user_name_title = SPUtil.getStringData(context,"user_name_title",null);
        cookieManager.setCookie(url, "user_name_title=" + user_name_title);
        cookieManager.setCookie(url, "client=" + client);
        cookieManager.setCookie(url, "user_per_id=" + user_per_id);
        CookieSyncManager.getInstance().sync();

    }

    private static boolean isSiteUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Lower-casing with Locale.US keeps the match locale-independent, and the leading dot
        // rejects hosts that only end in the same letters.
        host = host.toLowerCase(Locale.US);
        return host.equals("learning-site.example") || host.endsWith(".learning-site.example");
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(ac_title);
        wv_detail = (WebView) findViewById(R.id.wv_detail);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_progress);
        tv_line = (TextView) findViewById(R.id.tv_line);
        iv_title_return = (ImageView) findViewById(R.id.iv_title_return);
        iv_title_return.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initBack();
            }
        });
    }
    /**
     * Shared by the title-bar icon and the back key: steps back in history when possible,
     * otherwise finishes.
     */
    private void initBack(){
        if (wv_detail.canGoBack()){
            wv_detail.goBack();
        }else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed; other keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            initBack();
            return true;
        }
        return false;
    }

    private void getIntentData() {
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra("mUrl");
            ac_title = getIntent().getStringExtra("ac_title");
            judgeLogin = getIntent().getBooleanExtra("judgeLogin", false);
        }
    }

    //初始化WebView
    private void initWebView() {
        mProgressBar.setVisibility(View.VISIBLE);
        tv_line.setVisibility(View.GONE);
        WebSettings settings = wv_detail.getSettings();
        // Enables zoom gestures without the on-screen controls, plus wide viewport, default
        // caching, DOM storage and form-data saving.
        settings.setLoadWithOverviewMode(false);
        settings.setSaveFormData(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        wv_detail.setInitialScale(1);
        //启用javascript
        settings.setJavaScriptEnabled(true);
        //设置WebView是否从网络上读取图像资源。
        settings.setBlockNetworkImage(false);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportMultipleWindows(true);
        //https网页不运行http脚本等主动内容（兼容模式）
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
        // Fixes text zoom at 100 percent so the system font size does not rescale page text.
        settings.setTextZoom(100);
        mWebChromeClient = new MyWebChromeClient();
        // The chrome client feeds real progress into progressChanged; the view client handles
        // navigation and page completion.
        wv_detail.setWebChromeClient(mWebChromeClient);
        wv_detail.setWebViewClient(new MyWebViewClient());
    }

    public void startProgress() {
        startProgress90();
    }

    public void startProgress90() {
        // Posts 900 steps two milliseconds apart: step i sets progress i+1 after (i+1)*2 ms, so
        // 900 is reached after 1800 ms.
        for (int i = 0; i <900; i++) {
            final int progress = i + 1;
            mProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setProgress(progress);
                    // At 900 the flag is set; if the page already finished, the final animation
                    // starts now, otherwise onPageFinished or progressChanged completes the bar
                    // later.
                    if (progress == 900) {
                        mProgress90 = true;
                        if (mPageFinish) {
                            startProgress90to100();
                        }
                    }
                }
            }, (i+1) * 2);
        }
    }

    public void startProgress90to100() {
        // Posts 101 steps, i from 900 to 1000, setting 901 to 1001 at 2 ms spacing over 202 ms;
        // the bar hides and the divider shows when 1000 is set.
        for (int i = 900; i <=1000; i++) {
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
            }, (i-899 ) * 2);
        }
    }
    //进度变化
    public void progressChanged(int progress) {
        // Until the 900 mark real progress is ignored so the simulated climb is not overridden;
        // afterwards WebView progress 0 to 100 is scaled by 10, e.g. 95 gives 950, and only values
        // above 900 are applied.
        if (mProgress90) {//页面进度超过90
            int p = progress * 10;
            if (p > 900) {
                mProgressBar.setProgress(p);
                if (p == 1000){
                    mProgressBar.setVisibility(View.GONE);
                    tv_line.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        wv_detail.onResume();
        // pauseTimers and resumeTimers act on all WebViews in the process, not only this one.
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

        if (wv_detail != null) {
            // Loading is stopped and clients detached before destroy so no callback reaches the
            // destroyed activity; a Throwable from destroy is ignored and the field is cleared.
            wv_detail.removeAllViews();
            //停止当前的页面加载，把缓冲区的网页资源不再下载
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
            // Only tv_title_des is handled, opening the share dialog.
            case R.id.tv_title_des:
                CommonUtils.shareDialog(this);
                break;
        }
    }

    /**
     * 跳转
     */
    public static void loadUrl(Context context, String mUrl, String ac_title, boolean judgeLogin) {
        // Starts this activity with the three extras that getIntentData reads back under the same
        // keys.
        Intent intent = new Intent(context, CourseRecordWebViewActivity.class);
        intent.putExtra("mUrl", mUrl);
        intent.putExtra("judgeLogin", judgeLogin);
        intent.putExtra("ac_title", ac_title);
        context.startActivity(intent);
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Forwards every progress change to the bar logic.
            progressChanged(newProgress);
        }

    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            ELogUtils.e("ddddddd  CourseRecordWebViewActivity" +url);
            // Only an exact match on the purchase URL: a channel meta-data value of "7" opens
            // LearnOnlineBuyActivity, any other value BuyGoldCardActivity; this activity then
            // finishes and the navigation is cancelled.
            if ("http://m.learning-site.example/shopbuy/".equals(url)){//跳转到支付页
                String UMENG_CHANNEL = CommonUtils.getAppMetaData(CourseRecordWebViewActivity.this, "UMENG_CHANNEL");
                if (!TextUtils.isEmpty(UMENG_CHANNEL)&&UMENG_CHANNEL.equals("7")){
                    LearnOnlineBuyActivity.startSelf(CourseRecordWebViewActivity.this);
                }else {
                    Intent intent = new Intent(CourseRecordWebViewActivity.this, BuyGoldCardActivity.class);
                    startActivity(intent);
                }
                CourseRecordWebViewActivity.this.finish();
                return true;
            }else if (url.contains("http://m.learning-site.example/ex/search.php")){
                if (!VIPUtils.isVIP(CourseRecordWebViewActivity.this)) {
                    MyDialogUtils.onShowDialogFalse(CourseRecordWebViewActivity.this, "您好，只有成为学伴会员才能使用", new MyDialogUtils.OnDialogClickListener() {
                        @Override
                        public void setPositiveButton() {
                            // The positive button uses the same channel check to choose between
                            // LearnOnlineBuyActivity and LearnOrderActivity; the negative button
                            // does nothing here.
                            String UMENG_CHANNEL = CommonUtils.getAppMetaData(CourseRecordWebViewActivity.this, "UMENG_CHANNEL");
                            if (!TextUtils.isEmpty(UMENG_CHANNEL)&&UMENG_CHANNEL.equals("7")){
                                LearnOnlineBuyActivity.startSelf(CourseRecordWebViewActivity.this);
                            }else {
                                LearnOrderActivity.startSelf(CourseRecordWebViewActivity.this);
                            }
                        }

                        @Override
                        public void setNegativeButton() {

                        }
                    });
                    return true;
                }
            }
            // Other links get a remove parameter, "a?b=1" becoming "a?b=1&remove" and "a" becoming
            // "a?remove", then are cookie-synced and loaded here without a Referer header.
            String newUrl = "";
            if (url.contains("?")) {
                newUrl = url + "&remove";
            } else {
                newUrl = url + "?remove";
            }
            synCookies(CourseRecordWebViewActivity.this,newUrl);
            view.loadUrl(newUrl);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // If the bar already reached 900 it is hidden at once; otherwise the flag lets the 900
            // step start the final animation.
            if (mProgress90) {
                mProgressBar.setVisibility(View.GONE);
                tv_line.setVisibility(View.VISIBLE);
            } else {
                mPageFinish = true;
            }
            // With no network the bar is hidden wherever the animation stands.
            if (!NetWorkUtils.isNetwork(CourseRecordWebViewActivity.this)){
                mProgressBar.setVisibility(View.GONE);
            }
            super.onPageFinished(view, url);
        }

    }
}
