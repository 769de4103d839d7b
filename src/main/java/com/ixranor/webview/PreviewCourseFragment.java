/*
 * Shows one web page inside a fragment whose back button pops the fragment back stack. The WebView
 * is configured as in NewPreviewCourseFragment, except that mixed content is always allowed and no
 * cookies are written. Clicked links never navigate in place: non-web schemes go to the system and
 * the exact shop URL is swallowed. When judgeVip is on, a non-member gets a membership dialog
 * instead; other links open in CourseWebViewActivity. The same timed progress animation and
 * two-flag handshake with the page load drive the progress bar.
 */
package com.ixranor.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.ui.activity.charge.LearnOnlineBuyActivity;
import com.ixranor.ui.base.BaseFragment;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.NetWorkUtils;
import com.ixranor.utils.VIPUtils;
import com.ixranor.utils.ViewUtils;

public class PreviewCourseFragment extends BaseFragment {

    /**
     * Inflated once and reused by later onCreateView calls.
     */
    private View view;
    private TextView tv_title;
    private ImageView iv_title_return;
    private WebView wv_detail;
    private ProgressBar mProgressBar;
    private MyWebChromeClient mWebChromeClient;
    private TextView tv_line;
    /**
     * mProgress90 marks that the animation reached 900, and mPageFinish marks that the page
     * finished before that; the later of the two ends the bar.
     */
    public boolean mProgress90, mPageFinish;
    private String urls;
    private boolean judgeLogin;
    private String fl_title;
    /**
     * When true, links pass through a membership check before they are followed.
     */
    private boolean judgeVip;
    private boolean isShow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before onCreateView, which needs urls and fl_title.
        getArgumentsData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_preview_course, container, false);
        } else {
            // The kept view goes through ViewUtils.rmViewParent before it is returned again.
            ViewUtils.rmViewParent(view);
        }

        initView();

        initWebView();
        // urls comes only from the arguments; the animation starts right after loading begins.
        wv_detail.loadUrl(urls);
        startProgress();
        return view;
    }

    private void initView() {
        iv_title_return = view.findViewById(R.id.iv_title_return);
        tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(fl_title);
        wv_detail = view.findViewById(R.id.wv_detail);
        try {
            // An empty HTML document is loaded first, and failures are ignored.
            wv_detail.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        } catch (Exception e) {
        }

        mProgressBar = view.findViewById(R.id.pb_progress);
        tv_line = view.findViewById(R.id.tv_line);

        iv_title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the back stack of the fragment manager held by the base class, leaving the
                // activity open.
                mFragmentManager.popBackStack();
            }
        });
    }

    private void getArgumentsData() {
        // Without arguments all flags stay false and the URL and title stay null; missing keys
        // default judgeLogin and judgeVip to true.
        if (getArguments() != null) {
            urls = getArguments().getString("url");
            judgeLogin = getArguments().getBoolean("judgeLogin", true);
            judgeVip = getArguments().getBoolean("judgeVip", true);
            isShow = getArguments().getBoolean("isShow", false);
            fl_title = getArguments().getString("fl_title", "学习宝");
        }
    }

    private void initWebView() {
        mProgressBar.setVisibility(View.VISIBLE);
        tv_line.setVisibility(View.GONE);
        //声明WebSettings子类
        WebSettings webSettings = wv_detail.getSettings();
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 5.设置是否使用WideViewPort(宽视图模式)

        webSettings.setUseWideViewPort(true);
        wv_detail.setInitialScale(1);
        //得到设置属性的类，设置webView可以执行Javascript脚本。
        webSettings.setJavaScriptEnabled(true);
        //设置解析图像
        webSettings.setBlockNetworkImage(false);
        //指定是否可以访问本地存储(js的存储方式)
        webSettings.setDomStorageEnabled(true);
        //设置显示屏宽度的适配方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置是都可以开启多个窗口
        webSettings.setSupportMultipleWindows(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // Available from API 21; this mode lets a secure page load insecure subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setTextZoom(100);

        //设置与外部连接的控制
        mWebChromeClient = new MyWebChromeClient();
        wv_detail.setWebChromeClient(mWebChromeClient);
        // Inner-class clients, so they can read the fragment's flags and activity.
        wv_detail.setWebViewClient(new MyWebViewClient());
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            ELogUtils.e("ddddddd  PreviewCourseFragmentUrl"+url);
            try {
                // Non-web schemes go to the system; if no app handles them, the exception makes
                // the WebView try.
                if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // The exact shop URL is blocked with no other action.
                if ("http://m.studyapp.example/shopbuy/".equals(url)) {
                    return true;
                }

            } catch (Exception e) {
                return false;
            }
            // For a non-member the dialog is shown and the link is dropped. The positive button
            // opens online purchase only when the channel meta-data is 7, and the negative button
            // does nothing.
            if (judgeVip) {
                if (!VIPUtils.isVIP(activity)) {
                    MyDialogUtils.onShowDialogFalse(activity, "您好，只有成为学习宝会员才能使用", new MyDialogUtils.OnDialogClickListener() {
                        @Override
                        public void setPositiveButton() {
                            String channel = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                            if (!TextUtils.isEmpty(channel) && channel.equals("7")) {
                                LearnOnlineBuyActivity.startSelf(activity);
                            }
                        }

                        @Override
                        public void setNegativeButton() {

                        }
                    });
                    return true;
                }
            }
            // Followed links open in CourseWebViewActivity with remove added: after an existing
            // query as &remove, otherwise as ?remove.
            if (url.contains("?")) {
                CourseWebViewActivity.loadUrl(activity, url + "&remove", judgeLogin, isShow, fl_title);
            } else {
                CourseWebViewActivity.loadUrl(activity, url + "?remove", judgeLogin, isShow, fl_title);
            }
            return true;
        }

        /**
         * 加载完成时操作进度条
         *
         * @param view
         * @param url
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // If the animation already reached 900, the bar ends now; otherwise the flag lets the
            // animation's 900 callback start the final stretch.
            if (mProgress90) {
                mProgressBar.setVisibility(View.GONE);
                tv_line.setVisibility(View.VISIBLE);
            } else {
                mPageFinish = true;
            }
            // With no network the bar is hidden regardless of the flags.
            if (!NetWorkUtils.isNetwork(activity)) {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onPageFinished(view, url);
        }

    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Real load progress goes to progressChanged, which ignores it until the animation
            // reaches 900.
            progressChanged(newProgress);
        }
    }

    public void startProgress() {
        startProgress90();
    }

    //0~90
    public void startProgress90() {
        // Posts 900 steps, the i-th one at 2*i ms, so the bar reaches 900 after about 1.8 seconds.
        for (int i = 1; i <= 900; i++) {
            final int progress = i;
            mProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setProgress(progress);
                    // Only the final step sets the flag, and it starts the 90 to 100 stretch if
                    // the page has already finished.
                    if (progress == 900) {
                        mProgress90 = true;
                        if (mPageFinish) {
                            startProgress90to100();
                        }
                    }
                }
            }, 2 * i);
        }
    }

    //90~100
    public void startProgress90to100() {
        // 101 steps over about 200 ms from this call; the bar is hidden and the line shown at step
        // 1000.
        for (int i = 901; i <= 1001; i++) {
            final int progress = i;
            mProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setProgress(progress);
                    if (progress == 1000) {
                        mProgressBar.setVisibility(View.GONE);
                        tv_line.setVisibility(View.VISIBLE);
                    }
                }
            }, 2 * (i - 900));
        }
    }

    /**
     * Scales WebView progress by ten and only moves the bar above 900 once the animation is done;
     * 100 gives 1000, which ends the bar.
     */
    public void progressChanged(int newProgress) {
        if (mProgress90) {
            if (newProgress * 10 > 900) {
                mProgressBar.setProgress(newProgress * 10);
                if (newProgress * 10 == 1000) {
                    mProgressBar.setVisibility(View.GONE);
                    tv_line.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wv_detail.onPause();
        // Timers are process-wide across WebViews, so onResume resumes them.
        wv_detail.pauseTimers();
        ELogUtils.e("dddd  onPause");

    }

    @Override
    public void onResume() {
        super.onResume();
        wv_detail.onResume();
        wv_detail.resumeTimers();
        ELogUtils.e("dddd  onResume");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ELogUtils.e("dddd  onDestroy");
        // Guarded and reset to null so the WebView is destroyed only once; a Throwable from
        // destroy is swallowed.
        if (wv_detail != null) {
            wv_detail.removeAllViews();
            wv_detail.stopLoading();
            wv_detail.clearCache(true);
            wv_detail.clearHistory();
            try {
                wv_detail.destroy();
            } catch (Throwable e) {
            }
            wv_detail = null;
        }
    }

    /**
     * Puts the values into the bundle that onCreate reads back through getArgumentsData.
     */
    public static PreviewCourseFragment newInstance(String url, boolean judgeLogin, boolean judgeVip, boolean isShow, String title) {
        PreviewCourseFragment Fragment = new PreviewCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("judgeLogin", judgeLogin);
        bundle.putBoolean("judgeVip", judgeVip);
        bundle.putBoolean("isShow", isShow);
        bundle.putString("fl_title", title);
        Fragment.setArguments(bundle);
        return Fragment;
    }

}
