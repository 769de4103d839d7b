/*
 * Shows the page named by the loadUrl extra in a zoomable WebView with JavaScript on, titled from
 * the name extra, and exposes the activity to page scripts so they can open a share dialog or a
 * toast. A ProgressDialog is shown when each page starts and dismissed when it finishes. On a load
 * error a toast appears, the page is blanked and the error layout replaces the WebView. Pausing
 * clears cache and history, and destroy detaches and destroys the WebView.
 */
package com.ixranor.webview;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixranor.R;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.EToastUtils;

public class CommonWebView extends BaseActivity implements View.OnClickListener {

    private WebView wv_main;
    private String loadUrl;
    private ImageView bt_classify_leftaa_bar;
    private TextView tv_title;
    private String name;
    private WebSettings websetting;
    private LinearLayout ll_error;
    private ProgressDialog dialog;
    /**
     * 供网页中的JavaScript调用
     *
     * @param action
     */
    @JavascriptInterface
    public void fun1FromAndroidShare(String action) {

        // Only the exact strings share and showPop do anything, so null or any other action is
        // ignored; WebView calls this on its own background thread, not the UI thread.
        if ("share".equals(action)) {
            CommonUtils.shareDialog(this);
        }
        if ("showPop".equals(action)) {
            EToastUtils.showLongToast(action);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        loadUrl = getIntent().getStringExtra("loadUrl");
        name = getIntent().getStringExtra("name");
        findViewById();
        initData();
    }

    private void findViewById() {
        wv_main = (WebView) findViewById(R.id.wv_main);
        bt_classify_leftaa_bar = (ImageView) findViewById(R.id.iv_title_return);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ll_error = (LinearLayout) findViewById(R.id.ll_error);
    }

    private void initData() {
        tv_title.setText(name);
        bt_classify_leftaa_bar.setOnClickListener(this);
        wv_main.setVisibility(View.VISIBLE);
        ll_error.setVisibility(View.GONE);
        // Starts at 100 percent scale, with pinch zoom and wide viewport enabled below.
        wv_main.setInitialScale(100);
        websetting = wv_main.getSettings();
        websetting.setJavaScriptEnabled(true);
        websetting.setSupportZoom(true);
        websetting.setBuiltInZoomControls(true);
        websetting.setUseWideViewPort(true);

        // Page scripts reach this activity as window.share; on API 17 and later only
        // @JavascriptInterface methods are callable.
        wv_main.addJavascriptInterface(this, "share");
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载，请耐心等待!");
        wv_main.loadUrl(loadUrl);
        // Forces software rendering for this WebView.
        wv_main.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        wv_main.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link stays inside this WebView instead of opening another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                dialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Toast.makeText(CommonWebView.this, "网络连接失败，请连接网络！", Toast.LENGTH_SHORT).show();
                // An empty document replaces WebView's own error page before the view is swapped
                // for ll_error.
                wv_main.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                wv_main.setVisibility(View.GONE);
                ll_error.setVisibility(View.VISIBLE);
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        wv_main.onResume();
        // The window resizes for the keyboard, which starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    @Override
    public void onPause() {
        super.onPause();
        wv_main.onPause();
        // Cache and back history are cleared on every pause, so after returning the user cannot go
        // back to earlier pages.
        wv_main.clearCache(true);
        wv_main.clearHistory();


    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        if (wv_main != null) {
            // Views and clients are detached and loading is stopped before destroy, so no callback
            // reaches the finishing activity; any Throwable from destroy is ignored.
            wv_main.removeAllViews();
            wv_main.stopLoading();
            wv_main.setWebChromeClient(null);
            wv_main.setWebViewClient(null);
            wv_main.clearCache(true);
            wv_main.clearHistory();
            try {
                wv_main.destroy();
            } catch (Throwable ex) {

            }
            wv_main = null;

        }

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Only the title-bar return icon is handled.
            case R.id.iv_title_return:
                finish();
                break;
        }

    }

    @Override
    public void finish() {
        ((ViewGroup) this.getWindow().getDecorView()).removeAllViews();
        super.finish();
    }
}
