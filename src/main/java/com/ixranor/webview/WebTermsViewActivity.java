/*
 * Shows a fixed agreement page from the portal in a WebView under a fixed title. onCreate inflates
 * the layout and calls initView, which finds the views, configures the settings and lets initData
 * attach the link-handling client and the return button. It then copies the stored session values
 * into cookies with synCookies before the first loadUrl. Each link the page follows goes back
 * through shouldOverrideUrlLoading, which rewrites the URL, sets the cookies again and loads it
 * itself. The back key and the title's return arrow share one rule: step back through WebView
 * history, or close the screen when there is none.
 */
package com.ixranor.webview;

import android.content.Context;
import android.net.Uri;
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
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.SPUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

//用户服务条款
public class WebTermsViewActivity extends BaseActivity {
    private WebView webView;
    private String url;
    private String id;
    private String cardName;
    private TextView tv_title;
    private ImageView iv_title_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initView();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: it walks back through pages first and closes the activity
        // only once the WebView has no history; other keys return false and are left unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();// 返回前一个页面
            } else {
                finish();
            }
            return true;
        }
        return false;
    }

    /**
     * Copies three values saved through SPUtil into the WebView cookie store for url, but only
     * when isPortalHost accepts the URL, so other hosts never receive the session id. Each value
     * is written on its own and skipped if it was never stored. The sync at the end runs either
     * way, so the store is flushed before the caller's loadUrl.
     */
    public void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String string = SPUtil.getStringData(context, "fastweb_title", null);
        String cookie = SPUtil.getStringData(context, "PHPSESSID", null);
        String userNameTitle = SPUtil.getStringData(context, "user_name_title", null);
        // 注意：在cookie中，PHPSESSID用=连接，所以=之间不能有空格等符号
        if (isPortalHost(url)) {
            if (cookie != null) {
                cookieManager.setCookie(url, "PHPSESSID=" + cookie);
            }
            if (string != null) {
                cookieManager.setCookie(url, "fastweb_title=" + string);
            }
            if (userNameTitle != null) {
                cookieManager.setCookie(url, "user_name_title=" + userNameTitle);
            }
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

    private void initData() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String requestUrl) {
                if (view != null && !TextUtils.isEmpty(requestUrl)) {

                    // Every followed link gets a remove parameter, joined by & when a query
                    // already exists: ".../a?x=1" becomes ".../a?x=1&remove" and ".../a" becomes
                    // ".../a?remove".
                    if (requestUrl.contains("?")) {
                        requestUrl += "&remove";
                    } else {
                        requestUrl += "?remove";
                    }

                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    // The Referer that is sent is the rewritten URL itself, not the page the link
                    // came from.
                    extraHeaders.put("Referer", requestUrl);
                    //设置cookie
                    synCookies(WebTermsViewActivity.this, requestUrl);

                    view.loadUrl(requestUrl, extraHeaders);

                    // Returning true stops the WebView from loading the original URL, because the
                    // rewritten one was loaded just above. A null view or an empty URL returns
                    // false, and the WebView then loads the link unchanged.
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);


            }

        });
        iv_title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();// 返回前一个页面
                } else {
                    finish();
                }
            }
        });
    }


    private void initView() {

        id = getIntent().getStringExtra("id");
        cardName = getIntent().getStringExtra("list_number");

        iv_title_return = (ImageView) findViewById(R.id.iv_title_return);
        tv_title = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.webView);
        tv_title.setText("用户服务条款");
        // Already carries the remove marker that followed links only get later, in
        // shouldOverrideUrlLoading.
        url = "https://m.study-portal.example/agreement/agreement.html?remove";


        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //设置可以支持缩放
        settings.setSupportZoom(true);
        //设置字体大小
        settings.setTextSize(WebSettings.TextSize.LARGEST);
        // Uses any cached copy, even an expired one, and goes to the network only when nothing is
        // cached.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // Must run after the views are found, because it attaches listeners to webView and to the
        // return arrow.
        initData();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", url.toString());

        // Cookies are set before loadUrl so that the very first request already carries the stored
        // session.
        synCookies(WebTermsViewActivity.this, url.toString());
        webView.loadUrl(url.toString(), extraHeaders);


    }
}
