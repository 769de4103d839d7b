package com.ixranor.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.R;

/**
 * Shows the user agreement or the privacy policy while the user decides on them: the page at
 * "mUrl" under the title "mTitle". Links open in the same view; back returns a page first.
 */
public class WebViewPrivacyActivity extends Activity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ImageView iv_title_return = (ImageView) findViewById(R.id.iv_title_return);
        webView = (WebView) findViewById(R.id.webView);
        tv_title.setText(getIntent().getStringExtra("mTitle"));
        iv_title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("mUrl"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
