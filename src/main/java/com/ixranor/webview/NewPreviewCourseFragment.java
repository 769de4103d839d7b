/*
 * Shows one web page inside a fragment, with a title bar whose back button finishes the host
 * activity. Before the first load, it copies the stored session and user values into WebView
 * cookies for the page URL. It repeats that for each clicked link on the same host. Clicked links
 * never navigate in place: the login, shop, record and payment links open native screens or stay
 * blocked, non-web schemes go to the system, and the rest open in CourseWebViewActivity. A timed
 * progress animation runs to 900 and then hands off to real load progress or page-finish,
 * coordinated through two shared flags.
 */
package com.ixranor.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.BaseFragment;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.NetWorkUtils;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.UrlUtils;
import com.ixranor.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class NewPreviewCourseFragment extends BaseFragment {

    /**
     * Inflated once and kept, so a later onCreateView reuses it instead of inflating again.
     */
    private View view;
    private TextView tv_title;
    private ImageView iv_title_return;
    private WebView wv_detail;
    private ProgressBar mProgressBar;
    private MyWebChromeClient mWebChromeClient;
    private TextView tv_line;
    /**
     * Handshake between the timed animation and the page load. mProgress90 is set when the
     * animation reaches 900, and mPageFinish is set when the page finishes first; whichever side
     * comes second ends the bar.
     */
    public boolean mProgress90, mPageFinish;
    /**
     * Start URL from the arguments; its host also decides which clicked links get cookies.
     */
    private String urls;
    /**
     * judgeLogin, isShow and fl_title are passed on to CourseWebViewActivity for each followed
     * link.
     */
    private boolean judgeLogin;
    private String fl_title;
    private boolean judgeVip;
    private boolean isShow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are read here, before onCreateView, because initView and the first load use
        // fl_title and urls.
        getArgumentsData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_newpreview_course, container, false);
        } else {
            // On re-creation the kept view goes through ViewUtils.rmViewParent before it is
            // returned again.
            ViewUtils.rmViewParent(view);
        }

        initView();

        // Must follow initView, since it uses the progress bar, divider line and WebView found
        // there.
        initWebView();
        /**
         * 同步cookie
         *
         */
        synCookies(activity, urls.toString());
        // Cookies are written before loadUrl so the first request already carries them; urls must
        // be non-null here, as toString is called on it just above.
        wv_detail.loadUrl(urls);

        // Started after loading begins, so its callbacks race with onPageFinished through the two
        // flags.
        startProgress();
        return view;
    }

    private void initView() {
        iv_title_return = view.findViewById(R.id.iv_title_return);
        tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(fl_title);
        wv_detail = view.findViewById(R.id.wv_detail);
        try {
            // An empty HTML document is loaded first; any exception it throws is ignored so setup
            // continues.
            wv_detail.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        } catch (Exception e) {
        }

        mProgressBar = view.findViewById(R.id.pb_progress);
        tv_line = view.findViewById(R.id.tv_line);

        iv_title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity, not only this fragment.
                activity.finish();
            }
        });
    }

    private void getArgumentsData() {
        // With no arguments every field keeps its Java default: null URL and title, and false for
        // every flag.
        if (getArguments() != null) {
            urls = getArguments().getString("url");
            // If a key is missing from the bundle, judgeLogin and judgeVip default to true, isShow
            // defaults to false and the title defaults to a fixed text.
            judgeLogin = getArguments().getBoolean("judgeLogin", true);
            judgeVip = getArguments().getBoolean("judgeVip", true);
            isShow = getArguments().getBoolean("isShow", false);
            fl_title = getArguments().getString("fl_title", "学习宝");
        }
    }

    /**
     * 同步cookie
     *
     * @param context
     * @param url
     */
    public void synCookies(Context context, String url) {
        // createInstance has to run before CookieSyncManager.getInstance() is used at the end of
        // this method.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Drops every session cookie in the WebView cookie store, not only those for this URL,
        // before the stored values are written.
        cookieManager.removeSessionCookie();//移除
        // Each value is read through SPUtil with a null default and joined into a name=value
        // string; a missing key is concatenated as the text null.
        cookieManager.setCookie(url, "PHPSESSID=" + SPUtil.getStringData(context, "PHPSESSID", null));
        String user_name_title = SPUtil.getStringData(context, "user_name_title", null);

        Boolean islanding = SPUtil.getBooleanData(context, "islanding", false);
        Log.e("网页登录", islanding + "");
        // The user name cookie is set only when the stored islanding flag is true; the other
        // cookies are set either way.
        if (islanding) {
            cookieManager.setCookie(url, "user_name_title=" + user_name_title);
        }
        cookieManager.setCookie(url, "user_per_id=" + SPUtil.getStringData(context, "user_per_id", null));
        cookieManager.setCookie(url, "user_end_time=" + SPUtil.getStringData(context, "user_end_time", null));
        cookieManager.setCookie(url, "client=" + SPUtil.getStringData(context, "client", null));

        // Flushes the cookies after all the setCookie calls.
        CookieSyncManager.getInstance().sync();

    }

    /**
     * Returns true only when both URLs have the same host, ignoring letter case. A null link, a
     * null start URL or a link with no host, such as a custom scheme, gives false.
     */
    private boolean isPageHost(String url) {
        if (url == null || urls == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String pageHost = Uri.parse(urls).getHost();
        return host != null && host.equalsIgnoreCase(pageHost);
    }

    private void initWebView() {
        // The bar is shown and the divider line hidden until one of the progress paths reaches the
        // end.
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
        // Used together with the wide viewport so that wide pages start zoomed out.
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
        // setMixedContentMode exists from API 21; compatibility mode lets the WebView decide which
        // insecure subresources a secure page may load.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Keeps page text at 100 percent.
        webSettings.setTextZoom(100);

        //设置与外部连接的控制
        mWebChromeClient = new MyWebChromeClient();
        wv_detail.setWebChromeClient(mWebChromeClient);
        wv_detail.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Returns true in every branch except the catch, so the WebView itself only navigates when
     * handling a link throws.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Cookies are refreshed only for links on the start page's host, and before any branch
            // acts on the link.
            if (isPageHost(url)) {
                synCookies(activity, url.toString());
            }
            ELogUtils.e("ddddddd  PreviewCourseFragmentUrl" + url);
            try {
                // The login path opens the native login screen with enterMode set to noFinish.
                if (url.contains("m.studyapp.example/login")) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("enterMode", "noFinish");
                    startActivity(intent);
                    return true;
                }
                // Any scheme other than http or https is handed to the system. If no app can open
                // it, startActivity throws and the catch lets the WebView try instead.
                if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
                // Only this exact shop URL matches. A channel meta-data value of 7 opens the
                // online purchase screen; any other value, or none, opens the order screen.
                if ("http://m.studyapp.example/shopbuy/".equals(url)) {
                    String channel = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                    if (!TextUtils.isEmpty(channel) && channel.equals("7")) {
                        LearnOnlineBuyActivity.startSelf(activity);
                    } else {
                        LearnOrderActivity.startSelf(activity);
                    }
                    return true;
                }
                // For record links, channel 7 opens online purchase and channel 3 does nothing but
                // still blocks the link. Every other value opens the order screen.
                if (url.contains("m.studyapp.example/record")) {
                    String channel = CommonUtils.getAppMetaData(activity, "UMENG_CHANNEL");
                    if (!TextUtils.isEmpty(channel) && channel.equals("7")) {
                        LearnOnlineBuyActivity.startSelf(activity);
                    } else if (!TextUtils.isEmpty(channel) && channel.equals("3")) {
                    } else {
                        LearnOrderActivity.startSelf(activity);
                    }
                    return true;
                }

                // Payment selection links stay blocked; the c query value, when present, is only
                // shown in a toast.
                if (url.contains("shopbuy/pay_select.php")) {
                    String c = UrlUtils.getValueByName(url, "c");
                    if (c != null) {
                        EToastUtils.showLongToast("cccccccccc = " + c);
                    }
                    return true;
                }

            } catch (Exception e) {
                // On any exception the WebView loads the link itself.
                return false;
            }
            // Remaining links open in CourseWebViewActivity with a remove marker appended. A link
            // ending in ?id=3 becomes ?id=3&remove, and a link with no query gets ?remove.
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
            // If the animation already reached 900, finishing the page ends the bar now. Otherwise
            // the flag makes the animation run from 90 to 100 when it gets there.
            if (mProgress90) {
                mProgressBar.setVisibility(View.GONE);
                tv_line.setVisibility(View.VISIBLE);
            } else {
                mPageFinish = true;
            }
            // Without a network the bar is hidden at once, whatever the flags say.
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
            progressChanged(newProgress);
        }
    }

    public void startProgress() {
        startProgress90();
    }

    //0~90
    public void startProgress90() {
        // Queues 900 callbacks, the i-th one 2*i ms later, so the bar climbs from 1 to 900 in
        // about 1.8 seconds whatever the real loading does.
        for (int i = 1; i <= 900; i++) {
            final int progress = i;
            mProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setProgress(progress);
                    // At 900 the flag is set. If the page has already finished, the final
                    // animation starts here; otherwise onPageFinished or progressChanged ends the
                    // bar.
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
        // Steps from 901 to 1001, each 2 ms apart counted from this call, so the bar finishes in
        // about 200 ms; at 1000 the bar is hidden and the line is shown.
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
     * Acts only after the animation has reached 900. WebView progress from 0 to 100 is multiplied
     * by ten, so 95 sets 950 and only values above 90 move the bar; 100 gives 1000 and ends it.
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
        // pauseTimers pauses JavaScript timers of every WebView in the process, which is why
        // onResume resumes them.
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
        // The null check and the reset to null keep a second destroy from touching a destroyed
        // WebView; any Throwable from destroy is ignored.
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

        // After teardown, posts a MessageEvent tagged eventdustyexam with an empty payload to
        // EventBus subscribers.
        EventBus.getDefault().post(new MessageEvent("eventdustyexam", ""));
    }

    /**
     * Stores the values as fragment arguments, which onCreate reads back; the arguments survive
     * fragment re-creation.
     */
    public static NewPreviewCourseFragment newInstance(String url, boolean judgeLogin, boolean judgeVip, boolean isShow, String title) {
        NewPreviewCourseFragment Fragment = new NewPreviewCourseFragment();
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
