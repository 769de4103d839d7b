/*
 * Hosts the site's mobile pages in a WebView and connects them to native screens. Navigations the
 * page starts go through MyWebViewClient, which copies login state into cookies with synCookies.
 * For matching URLs it opens native login, order, forum, payment or sharing screens; otherwise it
 * lets the WebView load. A depth counter, initback, moved by initBack on forward and back steps,
 * decides when the title bar shows and when Back leaves the activity. A timed progress animation
 * and the WebView's own progress hand off through the mProgress90 and mPageFinish flags, alongside
 * full-screen video, long-press image saving, hotline calls and page-to-app calls.
 */
package com.ixranor.webview;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.ixranor.R;
import com.ixranor.bean.CardBean;
import com.ixranor.bean.IPandAddressBean;
import com.ixranor.bean.ShareLocalBean;
import com.ixranor.mode.PermissionModel;
import com.ixranor.ui.activity.LearnActivity;
import com.ixranor.ui.activity.charge.LearnOrderActivity;
import com.ixranor.ui.activity.order.SelectPayActivity1;
import com.ixranor.ui.activity.person.ReplyReceivedActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.activity.reglogin.NewRegActivity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.ui.service.One2OneService;
import com.ixranor.utils.ChannelUtils;
import com.ixranor.utils.CheckUpdateUtil;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.LoginUtil;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.NetWorkUtils;
import com.ixranor.utils.PermissionHelper;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;
import com.ixranor.utils.share.ShareHelperno;
import com.mob.MobSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Uses one WebView for its whole life; the navigation, login and progress fields below are shared
 * between the key handler, the title-bar buttons, the Chrome client and MyWebViewClient.
 */
public class ShowBuyWebViewActivity extends BaseActivity {
    private WebView wv_detail;
    /**
     * fullscreenContainer, customView and customViewCallback are non-null only while a page video
     * is full screen; customView also serves as the "is showing" test in showCustomView,
     * hideCustomView and onKeyDown.
     */
    private FrameLayout fullscreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * The same match-parent parameters are used for the video view inside the holder and for the
     * holder inside the decor view, so the video covers the whole window.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private LinearLayout ll_show_webview;

    private ProgressBar mProgressBar;
    /**
     * Handshake between the timed animation and the page load: mProgress90 is set when the
     * animation reaches 900, and mPageFinish is set by onPageFinished if the page ends first.
     * Whichever event comes second completes the bar, so neither order leaves it half drawn.
     */
    public boolean mProgress90;
    public boolean mPageFinish;

    private RelativeLayout rl_live_title;
    /**
     * Start URL taken from the intent and reloaded by the close button, logout, login results and
     * refresh events; onCreate calls toString on it, so the extra must be present.
     */
    private String mUrl;
    private boolean isShow;
    private String ac_title;
    /**
     * Changes from 1 to 2 on the first Back key press that steps back in history.
     */
    int is_physics = 1;
    private ImageView iv_title_return;
    private TextView tv_title_des, tv_text_off, tv_title, tv_topbar, tv_line;
    private IWXAPI wxapi;
    /**
     * Last URL seen by shouldOverrideUrlLoading; onActivityResult compares it with the site root
     * after a login screen returns.
     */
    private String ingUrl;
    /**
     * Set when Back at depth 1 still finds history; a later Back at depth 1 while on the root page
     * then finishes the activity. Forward steps, deeper back steps and onResume clear it.
     */
    private boolean isinitone;
    /**
     * Navigation depth: 1 means the root page, each forwarded URL adds 1 through initBack(true),
     * each back step takes 1 off, and root, logout and query URLs reset it to 1.
     */
    int initback = 1;
    private boolean judgeLogin;
    /**
     * Replaced by each long-press on an image and each hotline link, so permission results are
     * routed to the most recent request.
     */
    private PermissionHelper mPermissionHelper;
    private String picUrl;
    private One2OneService.One2OneClient client;
    private One2OneService.One2OneServiceBinder binder;
    private One2OneService one2OneService;
    /**
     * Reset to 1 by initView and the close button and lowered on each Back key history step;
     * otherwise it is only printed.
     */
    private int webUri = 1;
    private Intent bindIntent;
    /**
     * Read from the "id" extra; the static loadUrl helper does not set it, so it is null when the
     * screen is started that way. It is passed to the share statistics call.
     */
    private String id_2;

    /**
     * Each model pairs a permission with a title, rationale text and its own request code; this
     * array backs the hotline call.
     */
    private PermissionModel[] mPermissionModels = new PermissionModel[]{
            new PermissionModel("拨打电话", Manifest.permission.CALL_PHONE, "我们需要您允许开启拨打电话权限", 5),
    };
    /**
     * Storage permissions needed before a long-pressed image can be written to external storage.
     */
    private PermissionModel[] mPermissionModelsExternal = new PermissionModel[]{
            new PermissionModel("存储空间", Manifest.permission.WRITE_EXTERNAL_STORAGE, "我们需要您允许我们读写你的存储卡，以方便我们临时保存一些数据", 102),
            new PermissionModel("存储空间", Manifest.permission.READ_EXTERNAL_STORAGE, "我们需要您允许我们读写你的存储卡，以方便我们临时保存一些数据", 107)
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first because initView and initWebView use ac_title and mUrl.
        getIntentData();
        setContentView(R.layout.activity_showbuy_webview);
        // The service is started on its own, then bound only when the "noservice" preference asks
        // for it.
        startJWebSClientService();
        bindService();
        initView();
        initWebView();
        // Cookies are written before the first load so the very first request already carries the
        // login state.
        synCookies(ShowBuyWebViewActivity.this, mUrl.toString());
        wv_detail.loadUrl(mUrl);
        // Starts the timed part of the bar; onPageFinished and progressChanged finish it.
        startProgress();
        MobSDK.submitPolicyGrantResult(true);
        CheckUpdateUtil.checkVersion(ShowBuyWebViewActivity.this,false);
        getIPAddress();
    }


    /**
     * Binds only when the "noservice" preference is true and no bind intent exists yet, then
     * clears the flag so later launches skip binding until something sets it again. The binder,
     * service and client arrive in serviceConnection.
     */
    private void bindService() {
        if (SPUtil.getBooleanData(this, "noservice", false)) {
            if (bindIntent == null) {
                bindIntent = new Intent(mContext, One2OneService.class);
                bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
                SPUtil.saveBooleanData(this, "noservice", false);
            }
        }
    }

    private void startJWebSClientService() {
        Intent intent = new Intent(mContext, One2OneService.class);
        startService(intent);
    }

    /**
     * Fetches a server descriptor and stores its scheme, ip and port under preference keys of the
     * same names; if the response does not parse, the earlier values stay.
     */
    private void getIPAddress() {
        Xutils.getInstance().get("https://www.studyhub.example/tztv/get_message_server.php",
                new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        IPandAddressBean bean = JsonUtil.parseJsonToBean(result, IPandAddressBean.class);
                        if (bean != null) {
                            SPUtil.saveStringData(ShowBuyWebViewActivity.this, "scheme", bean.scheme);
                            SPUtil.saveStringData(ShowBuyWebViewActivity.this, "ip", bean.ip);
                            SPUtil.saveStringData(ShowBuyWebViewActivity.this, "port", bean.port);
                        }
                    }

                });
    }

    /**
     * Pulls user_end_time out of the WebView cookies for a URL into preferences. Example: "a=1;
     * user_end_time=12345" keeps the entry "user_end_time=12345", splitting on the prefix leaves
     * "12345", which is numeric and is saved when logged in.
     */
    public void getCookies(String str) {
        String cookieStr = android.webkit.CookieManager.getInstance().getCookie(str);
        // A cookie string with only one entry has no "; " and is skipped entirely.
        if (cookieStr != null && cookieStr.contains("; ")) {
            StringBuilder uid = new StringBuilder();
            String[] array = cookieStr.split("; ");
            for (int i = 0; i < array.length; i++) {
                String temp = array[i].trim();
                if (temp.startsWith("user_end_time=")) {
                    uid.append(temp);
                }
            }
            if (!TextUtils.isEmpty(uid)) {
                String[] values = uid.toString().split("user_end_time=");
                for (int i = 0; i < values.length; i++) {
                    if (CommonUtils.isNumeric(values[i])) {
                        // The "islanding" preference is the logged-in flag used across this class;
                        // the value is only stored while it is true.
                        if (SPUtil.getBooleanData(ShowBuyWebViewActivity.this, "islanding", false)) {
                            ELogUtils.e("ddddddd getCookies tinme" + values[i]);
                            SPUtil.saveStringData(ShowBuyWebViewActivity.this, "user_end_time", values[i]);
                        }
                    }
                }
            }
        }

    }

    /**
     * Rewrites the app's cookies for a URL from preferences: the session id and user fields when
     * logged in, empty user fields when not, and device fields always. It is called before loads,
     * after back steps and on resume so the page always sees the current login state.
     */
    public void synCookies(Context context, String url) {
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(ShowBuyWebViewActivity.this);
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are dropped first so values from an earlier session do not survive next
        // to the ones written below.
        cookieManager.removeSessionCookie();
        if (SPUtil.getBooleanData(ShowBuyWebViewActivity.this, "islanding", false)) {
            String showPH = SPUtil.getStringData(context, "PHPSESSID", null);
            cookieManager.setCookie(url, "PHPSESSID_app=" + showPH);
        }

        String user_name = SPUtil.getStringData(context, "user_name_title", null);
        String user_end_time = SPUtil.getStringData(context, "user_end_time", null);
        String web_card_end_time = SPUtil.getStringData(context, "web_card_end_time", null);
        Log.d("dddd", user_end_time + "|");
        if (SPUtil.getBooleanData(context, "islanding", false)) {
            cookieManager.setCookie(url, "user_name_title=" + user_name);
            // A stored end time of "deleted" falls back to web_card_end_time when that is
            // non-empty; any other value is sent and clears web_card_end_time. Example:
            // user_end_time "deleted" with web_card_end_time "12345" sends user_end_time=12345.
            if (!"deleted".equals(user_end_time)) {
                cookieManager.setCookie(url, "user_end_time=" + user_end_time);
                Log.d("dddd", user_end_time + "|");
                SPUtil.saveStringData(mContext, "web_card_end_time", "");
            } else if (web_card_end_time != null && !web_card_end_time.equals("")) {
                cookieManager.setCookie(url, "user_end_time=" + web_card_end_time);
            }
        } else {
            // Logged out: the user cookies are set to empty values so the page does not keep
            // showing the previous user.
            cookieManager.setCookie(url, "user_name_title=");
            cookieManager.setCookie(url, "user_end_time=");
            Log.d("dddd", user_end_time + "|");
        }
        // These are written whether or not the user is logged in.
        cookieManager.setCookie(url, "user_per_id=" + SPUtil.getStringData(context, "user_per_id", null));
        cookieManager.setCookie(url, "client=" + SPUtil.getStringData(context, "client", null));
        cookieManager.setCookie(url, "android=" + "android");
        cookieManager.setCookie(url, "android_version=" + CommonUtils.getVersion(this));

        // Below API 21 the legacy sync manager persists the cookies; newer versions flush
        // CookieManager directly.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
    }

    /**
     * Binds the views and wires the title-bar buttons; ac_title must be non-null because it is
     * compared directly.
     */
    private void initView() {
        tv_title = findViewById(R.id.tv_title);
        tv_text_off = findViewById(R.id.tv_text_off);
        rl_live_title = findViewById(R.id.rl_live_title);
        // The home-page title hides the native title bar completely; any other title is shown in
        // it.
        if (ac_title.equals("学习乐园")) {
            rl_live_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(ac_title);
            rl_live_title.setVisibility(View.VISIBLE);
        }


        tv_topbar = findViewById(R.id.tv_topbar);
        ll_show_webview = findViewById(R.id.ll_show_webview);

        wv_detail = findViewById(R.id.wv_detail);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_progress);
        tv_line = findViewById(R.id.tv_line);
        iv_title_return = findViewById(R.id.iv_title_return);
        // The return arrow steps back in history with a cookie resync and a depth decrement; with
        // no history it finishes and calls LoginUtil.defaultPerson.
        iv_title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (wv_detail.canGoBack()) {
                    wv_detail.goBack();
                    synCookies(ShowBuyWebViewActivity.this, mUrl.toString());
                    initBack(false);
                } else {
                    finish();
                    LoginUtil.defaultPerson(ShowBuyWebViewActivity.this);
                }
            }
        });
        // The close button returns to the start URL and clears history. isClose makes the next
        // Back key finish the activity until a new navigation resets it, and the depth and
        // first-URL marker are reset.
        tv_text_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isClose = true;
                wv_detail.loadUrl(mUrl);
                iv_title_return.setVisibility(View.GONE);
                wv_detail.clearHistory();
                tv_text_off.setVisibility(View.GONE);
                webUri = 1;
                LoginUtil.defaultPerson(ShowBuyWebViewActivity.this);
                is_close = false;
                initback = 1;
                initBack(false);
                synCookies(ShowBuyWebViewActivity.this, mUrl);
            }
        });
        tv_title_des = findViewById(R.id.tv_title_des);
        webUri = 1;

    }

    private void getIntentData() {
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra("mUrl");
            judgeLogin = getIntent().getBooleanExtra("judgeLogin", false);
            isShow = getIntent().getBooleanExtra("isShow", false);
            ac_title = getIntent().getStringExtra("ac_title");
            id_2 = getIntent().getStringExtra("id");
        }
    }

    /**
     * Configures the WebView and installs its clients, the JavaScript bridge and the long-press
     * handler.
     */
    private void initWebView() {
        mProgressBar.setVisibility(View.VISIBLE);
        tv_line.setVisibility(View.GONE);
        // Only the detail title shows the back arrow from the start; others get it when initBack
        // reaches depth 2 or 3.
        if (ac_title.equals("详情")) {
            iv_title_return.setVisibility(View.VISIBLE);
        }
        WebSettings webSettings = wv_detail.getSettings();
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        // A scale of 1 together with a wide viewport lets the WebView fit the page to the screen
        // width instead of opening zoomed in.
        wv_detail.setInitialScale(1);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Fixed at 100 so the system font size does not rescale the page layout.
        webSettings.setTextZoom(100);

        mWebChromeClient = new MyWebChromeClient();
        wv_detail.setWebChromeClient(mWebChromeClient);

        // All three objects use the name "android", and a later registration replaces an earlier
        // one. appGoCardShopbuy extends JsInteration, so the page still reaches funAndroidBuy,
        // funLiveClass and funGoCardShopbuy through it.
        wv_detail.addJavascriptInterface(new JsInteration(), "android");
        wv_detail.addJavascriptInterface(new LiveClass(), "android");
        wv_detail.addJavascriptInterface(new appGoCardShopbuy(), "android");

        wv_detail.setWebViewClient(new MyWebViewClient());
        // Long press on an image offers to save it to the album
        wv_detail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // For image hit types, getExtra returns the image URL used below.
                final WebView.HitTestResult hitTestResult = wv_detail.getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // The listener shows the save dialog after the user grants storage access; if
                    // access is already granted, the dialog is shown right away in the branch
                    // below.
                    mPermissionHelper = new PermissionHelper(ShowBuyWebViewActivity.this, mPermissionModelsExternal);
                    mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
                        @Override
                        public void onAfterApplyAllPermission() {
                            MyDialogUtils.onShowDialogTrue(ShowBuyWebViewActivity.this, "是否将图片保存至相册？", "确定", "取消", new MyDialogUtils.OnDialogClickListener() {
                                @Override
                                public void setPositiveButton() {
                                    // The URL is stored in picUrl because save2Album later reads
                                    // the file name from that field; the download runs on a new
                                    // thread because Android forbids network access on the main
                                    // thread.
                                    picUrl = hitTestResult.getExtra();
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            url2bitmap(picUrl);
                                        }
                                    }).start();
                                }

                                @Override
                                public void setNegativeButton() {

                                }
                            });
                        }
                    });
                    if (mPermissionHelper.isAllRequestedPermissionGranted()) {
                        MyDialogUtils.onShowDialogTrue(ShowBuyWebViewActivity.this, "是否将图片保存至相册？", "确定", "取消", new MyDialogUtils.OnDialogClickListener() {
                            @Override
                            public void setPositiveButton() {
                                picUrl = hitTestResult.getExtra();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        url2bitmap(picUrl);
                                    }
                                }).start();

                            }

                            @Override
                            public void setNegativeButton() {

                            }
                        });
                    } else {
                        mPermissionHelper.applyPermissions();
                    }
                    // Returning true consumes the long press only for images; other targets get
                    // the default handling.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Downloads and decodes an image, then saves it; it runs on a worker thread, so failures post
     * their toast back to the UI thread.
     */
    public void url2bitmap(String picUrl) {
        try {
            URL url = new URL(picUrl);
            URLConnection conn = url.openConnection();
            int totalSize = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            InputStream netStream = conn.getInputStream();

            // A known content length becomes the buffer size, so a 48,000-byte image is read
            // through a 48,000-byte buffer; an unknown length of -1 falls back to the default
            // buffer.
            BufferedInputStream bis = totalSize > 0 ? new BufferedInputStream(netStream,
                    totalSize) : new BufferedInputStream(netStream);
            Bitmap bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            netStream.close();
            // If the data does not decode as an image, decodeStream gives null and nothing is
            // saved or shown.
            if (null != bitmap) {
                save2Album(bitmap);
            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EToastUtils.showLongToast("保存失败");
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap into a fixed folder at the root of external storage, creating it if
     * needed, and stops with a toast when storage is not mounted.
     */
    private void save2Album(Bitmap bitmap) {
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (!sdCardExist) {
            Toast.makeText(mContext, "SD卡不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        File galleryPath = new File(Environment.getExternalStorageDirectory(), "studyhub");
        if (!galleryPath.exists()) {
            galleryPath.mkdir();
        }
        // The file name is the last path segment of picUrl, so ".../img/a.jpg" becomes "a.jpg";
        // the same name overwrites an earlier save.
        String[] spl = picUrl.split("/");
        String picName = spl[spl.length - 1];
        final File picFile = new File(galleryPath, picName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(picFile);
            // Always encoded as JPEG at quality 100, whatever extension the file name carries.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            onSaveSuccess(picFile);
        } catch (IOException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EToastUtils.showLongToast("保存失败");
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread because save2Album is called from the download thread; the scanner
     * broadcast makes gallery apps index the new file.
     */
    private void onSaveSuccess(final File picFile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(picFile)));
                EToastUtils.showLongToast("保存成功");
            }
        });
    }

    // Hides the page's own header bar
    private void injectJS(WebView webView) {
        webView.loadUrl("javascript:(function() { " +
                "document.getElementsByClassName('header')[0].style.display = 'none';})()");
    }

    /**
     * Drives the progress bar, keeps the page header hidden and handles full-screen video.
     */
    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The header script is run again on every progress update above 25, so the header
            // stays hidden as the page content arrives.
            if (newProgress > 25) {
                injectJS(view);
            }
            progressChanged(newProgress);
        }


        @Override
        public View getVideoLoadingProgressView() {
            FrameLayout frameLayout = new FrameLayout(ShowBuyWebViewActivity.this);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);
            // Full-screen video is forced to landscape, and hiding it restores portrait.
            ShowBuyWebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
            ShowBuyWebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Moves the page's video view into a black holder on top of the window's decor view and hides
     * the status bar. A second request while one is showing is dismissed at once through its
     * callback.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(ShowBuyWebViewActivity.this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * Reverses showCustomView; the callback tells the WebView that it owns the video view again.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }

        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        wv_detail.setVisibility(View.VISIBLE);
    }

    /**
     * Black background behind the video; onTouchEvent returns true so touches are consumed here.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags with the fullscreen mask sets the flag when passed FLAG_FULLSCREEN and clears
        // it when passed 0.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void startProgress() {
        startProgress90();
    }

    // Animates the bar up to 900 of 1000 while the page is loading
    public void startProgress90() {
        // Posts 900 runnables at once, each 2 ms after the previous one: progress p appears at 2p
        // ms, so 450 shows at 900 ms and 900 at 1800 ms. The final copy lets each runnable keep
        // its own value.
        for (int progress = 1; progress <= 900; progress++) {
            final int progress1 = progress;
            mProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setProgress(progress1);
                    // Reaching 900 marks the animation done; if the page has already finished, the
                    // last stretch starts here, otherwise onPageFinished ends the bar.
                    if (progress1 == 900) {
                        mProgress90 = true;
                        if (mPageFinish) {
                            startProgress90to100();
                        }
                    }
                }
            }, progress * 2);
        }
    }

    public void startProgress90to100() {
        // Posts 901 through 1001 at (p - 900) × 2 ms, so 950 shows after 100 ms and 1000 hides the
        // bar and shows the divider after 200 ms.
        for (int progress = 901; progress <= 1001; progress++) {
            final int progress1 = progress;
            mProgressBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setProgress(progress1);
                    if (progress1 == 1000) {
                        mProgressBar.setVisibility(View.GONE);
                        tv_line.setVisibility(View.VISIBLE);
                    }
                }
            }, (progress - 900) * 2);
        }
    }

    /**
     * Maps the WebView's 0–100 progress onto the 0–1000 bar only after the animation reached 900,
     * and only above 900, so the bar never moves backwards. Example: 95 becomes 950; 100 becomes
     * 1000 and hides the bar.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes full-screen video, then honours the close button's isClose flag, then
        // steps back in history, and only finishes when there is no history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (customView != null) {
                hideCustomView();
                ShowBuyWebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                if (isClose) {
                    finish();
                } else {
                    if (wv_detail.canGoBack()) {
                        wv_detail.goBack();
                        // A back step also resyncs cookies, because the previous page may be read
                        // with a different login state.
                        webUri--;
                        Log.d("ddddd", wv_detail.getUrl());
                        initBack(false);
                        synCookies(ShowBuyWebViewActivity.this, mUrl.toString());
                        if (is_physics == 1) {
                            is_physics = 2;
                        }

                    } else {
                        finish();
                        LoginUtil.defaultPerson(ShowBuyWebViewActivity.this);
                        // Returns before downUriBack because the activity is finishing.
                        return true;
                    }
                }
            }
            // After any back step the native bars are hidden if the WebView is now on the site
            // root.
            downUriBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class JsInteration {
        @JavascriptInterface
        public void funAndroidBuy(final String cid, final String coin, final String promo_code) {
            Log.d("ddddd", "cid---" + cid + "coin---" + coin + "promo_code---" + promo_code);
            // Both the class id and the price are required; promo_code may be null. The id fills
            // both card_class and bind_goods before the payment selection screen opens.
            if (cid != null && coin != null) {
                CardBean cardBean = new CardBean();
                cardBean.card_class = cid;
                cardBean.bind_goods = cid;
                SelectPayActivity1.loadUrl(ShowBuyWebViewActivity.this, cardBean, coin, "learnTime", promo_code, 120);
            }
        }

        @JavascriptInterface
        public void funLiveClass(final String cid, final String coin, final String promo_code) {
            Log.d("dddddfunLiveClass", "cid---" + cid + "coin---" + coin + "promo_code---" + promo_code);
            if (cid != null && coin != null) {

                CardBean cardBean = new CardBean();
                cardBean.card_class = cid;
                cardBean.bind_goods = cid;
                SelectPayActivity1.loadUrl(ShowBuyWebViewActivity.this, cardBean, coin, "learnTime", promo_code, 120);
            }
        }
    }

    /**
     * Exposes only funLiveClass, with the same payment-screen handling as JsInteration.
     */
    public class LiveClass {

        @JavascriptInterface
        public void funLiveClass(final String cid, final String coin, final String promo_code) {
            Log.d("dddddLiveClass", "cid---" + cid + "coin---" + coin + "promo_code---" + promo_code);
            if (cid != null && coin != null) {
                CardBean cardBean = new CardBean();
                cardBean.card_class = cid;
                cardBean.bind_goods = cid;
                SelectPayActivity1.loadUrl(ShowBuyWebViewActivity.this, cardBean, coin, "learnTime", promo_code, 120);
            }
        }
    }

    /**
     * Inherits the two purchase methods and adds the shop entry point, so this one object covers
     * all page calls once it replaces the others under the same name.
     */
    public class appGoCardShopbuy extends JsInteration {

        @JavascriptInterface
        public void funGoCardShopbuy() {
            LearnOrderActivity.startSelf(ShowBuyWebViewActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from another screen restarts the two-step Back-to-finish sequence at depth
        // 1.
        isinitone = false;
        wv_detail.onResume();
        wv_detail.resumeTimers();
        // Cookies are rewritten here because login or registration screens may have changed the
        // stored state.
        synCookies(ShowBuyWebViewActivity.this, mUrl);
    }

    @Override
    protected void onPause() {
        super.onPause();
        wv_detail.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process; onResume resumes
        // them.
        wv_detail.pauseTimers();
    }

    /**
     * Keeps the binder, the service and its client once bindService succeeds; a disconnect is only
     * logged.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("MainActivity", "服务与活动成功绑定");
            binder = (One2OneService.One2OneServiceBinder) service;
            one2OneService = binder.getService();
            client = one2OneService.one2OneClient;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("MainActivity", "服务与活动成功断开");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the WebView and empties its container before tearing it down.
        wv_detail.setVisibility(View.GONE);
        ll_show_webview.removeAllViews();
        if (wv_detail != null) {
            wv_detail.removeAllViews();
            wv_detail.stopLoading();
            wv_detail.setWebChromeClient(null);
            wv_detail.setWebViewClient(null);
            wv_detail.clearCache(true);
            wv_detail.clearHistory();
            try {
                // destroy is wrapped in a catch-all so an error during teardown does not break
                // finishing.
                wv_detail.destroy();
            } catch (Throwable ex) {

            }
            wv_detail = null;
        }
    }

    /**
     * Decides, for each URL the page navigates to, whether the WebView loads it or the app handles
     * it.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Registers the bridge object again on every intercepted URL.
            wv_detail.addJavascriptInterface(new appGoCardShopbuy(), "android");
            final WebView.HitTestResult hitTestResult = view.getHitTestResult();
            ELogUtils.e("ddddddd ShowBuyWebViewActivity1" + url);
            ingUrl = url;
            // is_close_str keeps the first URL seen after a reset; the close button clears
            // is_close so the next URL is recorded.
            if (!is_close) {
                is_close_str = url;
                is_close = true;
            }
            getCookies(url.toString());
            // Any navigation cancels the close button's finish-on-Back state.
            isClose = false;
            System.out.println("webUri:" + webUri);
            synCookies(ShowBuyWebViewActivity.this, url.toString());
            // Payment selection URLs get "&remove" appended before the checks below.
            if (url.contains("pay_select")){
                url = url + "&remove";
            }

            // The site root clears history one second later, after the load has had time to start,
            // and resets the depth to 1; returning false lets the WebView load it.
            if (url.equals("https://m.studyhub.example/")) {
                wv_detail.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (wv_detail != null) wv_detail.clearHistory();
                    }
                }, 1 * 1000);
                initback = 1;
                initBack(false);
                return false;
            } else if (url.contains("login=1")) {
                // Login requests open the native login screen with request code 1;
                // onActivityResult reloads the page if login succeeded.
                startActivityForResult(new Intent(ShowBuyWebViewActivity.this, LoginActivity.class).putExtra("enterMode", "noFinish"), 1);
                return true;
            } else if (url.contains("m.studyhub.example/login/")) {
                startActivityForResult(new Intent(ShowBuyWebViewActivity.this, NewRegActivity.class), 1);
                return true;
            } else {
                // Every URL not handled above counts as one level deeper, even when a later branch
                // opens a native screen instead.
                initBack(true);
            }
            if (url.contains("m.studyhub.example/query/forum.php?title")) {
                // The forum title is the text after the first "=", so "...forum.php?title=abc"
                // passes "abc".
                ReplyReceivedActivity.startSelf(ShowBuyWebViewActivity.this, url.split("=")[1], "#@$%^&*");
                return true;
            } else if (url.equals("https://m.studyhub.example/query/")) {
                startActivity(new Intent(ShowBuyWebViewActivity.this, LearnActivity.class));
                initback = 1;
                initBack(false);
                return true;
            } else if (url.contains("m.studyhub.example/personal/modify_data.php?update")) {
                CheckUpdateUtil.checkVersion(ShowBuyWebViewActivity.this,true);
                return true;
            } else if (url.contains("m.studyhub.example/loginout")) {
                // Logout clears the login flag and reloads the start URL; with no return, the URL
                // also runs through the checks below.
                SPUtil.saveBooleanData(ShowBuyWebViewActivity.this, "islanding", false);
                wv_detail.loadUrl(mUrl);
                initback = 1;
                initBack(false);
            }
            if (url.equals("https://m.studyhub.example/shopbuy/index.php")) {
                LearnOrderActivity.startSelf(ShowBuyWebViewActivity.this);
                return true;
            } else if (url.equals("https://m.studyhub.example/shopbuy/")) {
                LearnOrderActivity.startSelf(ShowBuyWebViewActivity.this);
                return true;
            } else if (url.contains("www.baidu.com/link?url=4tRD8BZ0jIybHxBgg9e6zMc5Fn0vsbBtsntBniox11WnndF67RSJnpAH9E8490vtH7lMasG3xuwYGdcmF9hooa&wd=&eqid=8b277046000bb4510000000262a83e19") || url.contains("4000-0000-00")) {
                // Hotline link: needs the call permission first
                mPermissionHelper = new PermissionHelper(ShowBuyWebViewActivity.this, mPermissionModels);
                mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
                    @Override
                    public void onAfterApplyAllPermission() {
                        MyDialogUtils.onHotline(ShowBuyWebViewActivity.this);
                    }
                });
                if (mPermissionHelper.isAllRequestedPermissionGranted()) {
                    MyDialogUtils.onHotline(ShowBuyWebViewActivity.this);
                } else {
                    mPermissionHelper.applyPermissions();
                }
                return true;
            } else if (url.contains("shareApp") && !SPUtil.getBooleanData(ShowBuyWebViewActivity.this, "islanding", false)) {
                startActivityForResult(new Intent(ShowBuyWebViewActivity.this, LoginActivity.class).putExtra("enterMode", "noFinish"), 1);
                return true;
            } else if (url.contains("shareLocal")) {
                SPUtil.getStringData(ShowBuyWebViewActivity.this, "username", "");
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("url", url);
                Xutils.getInstance().get("https://m.studyhub.example/alliance/api/activety_conf.php?",parameters,
                        new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String result) {
                                ELogUtils.e("dddddddJson " + result);
                                ShareLocalBean shareLocalBean = JsonUtil.parseJsonToBean(result, ShareLocalBean.class);
                                if (shareLocalBean != null) {
                                    String user_per_id = SPUtil.getStringData(ShowBuyWebViewActivity.this, "user_per_id", null);
                                    ShareHelperno shareHelperno = new ShareHelperno(ShowBuyWebViewActivity.this);
                                    shareHelperno.setTitle(shareLocalBean.title);
                                    shareHelperno.setTitleUrl(shareLocalBean.url+"?channel="+user_per_id+"&p_ch="+user_per_id+"&share_terrace="+ChannelUtils.getChannel());
                                    shareHelperno.setText(shareLocalBean.description);
                                    shareHelperno.setImageUrl(shareLocalBean.image);
                                    shareHelperno.setSite(shareLocalBean.title);
                                    shareHelperno.setSiteUrl(shareLocalBean.url+"?channel="+user_per_id+"&p_ch="+user_per_id+"&share_terrace="+ChannelUtils.getChannel());
                                    shareHelperno.setUrl(shareLocalBean.url+"?channel="+user_per_id+"&p_ch="+user_per_id+"&share_terrace="+ChannelUtils.getChannel());
                                    shareHelperno.showStatics(id_2);
                                }
                            }
                        });
                return true;
            } else if (new PayTask(ShowBuyWebViewActivity.this).payInterceptorWithUrl(url, true,
                    new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel result) {
                            final String url = result.getReturnUrl();
                            final String resultcode = result.getResultCode();
                            // A non-empty return URL is loaded on the UI thread so the page can
                            // show the payment outcome.
                            if (!TextUtils.isEmpty(url)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl(url);
                                    }
                                });
                            }
                            // Any result code other than "9000" shows a failure toast and steps
                            // the WebView back.
                            if (!resultcode.equals("9000")) {
                                try {
                                    EToastUtils.showLongToast("支付失败");
                                    if (wv_detail.canGoBack()) {
                                        wv_detail.goBack();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    })) {
                return true;
            } else if (!TextUtils.isEmpty(url) && hitTestResult.getType() != 0) {
                try {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        if (url.startsWith("weixin://wap/pay?")) {
                            if (wxapi == null) {
                                wxapi = WXAPIFactory.createWXAPI(ShowBuyWebViewActivity.this, null);
                            }
                            if (wxapi.getWXAppSupportAPI() >= 570425345) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                startActivity(intent);
                                return true;
                            } else {
                                EToastUtils.showLongToast("请下载安装微信客户端！");
                                return true;
                            }
                        } else {
                            // http and https links are loaded here with the start URL as Referer
                            // and cookies synced for the new URL.
                            Map<String, String> parames = new HashMap<>();
                            parames.put("Referer", mUrl);
                            view.loadUrl(url, parames);
                            synCookies(ShowBuyWebViewActivity.this, url.toString());
                            return true;
                        }

                    } else {
                        // Other schemes are handed to the system; if no app can open them,
                        // startActivity throws and false lets the WebView try.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }

            } else {
                // WeChat payment links open the WeChat app when its supported API level is high
                // enough, otherwise a toast asks the user to install it.
                if (url.startsWith("weixin://wap/pay?")) {
                    if (wxapi == null) {
                        wxapi = WXAPIFactory.createWXAPI(ShowBuyWebViewActivity.this, null);
                    }
                    if (wxapi.getWXAppSupportAPI() >= 570425345) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else {
                        EToastUtils.showLongToast("请下载安装微信客户端！");
                        return true;
                    }
                } else {
                    // Without a hit-test result the URL is loaded with a Referer header; false is
                    // returned either way.
                    if (hitTestResult == null) {
                        Map<String, String> parames = new HashMap<>();
                        parames.put("Referer", mUrl);
                        view.loadUrl(url, parames);
                    }
                    synCookies(ShowBuyWebViewActivity.this, url.toString());
                    return false;
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Keeps the default WebViewClient handling, which cancels the load on a certificate
            // error.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Whichever of page finish and the 900 mark comes second ends the bar; see
            // startProgress90.
            if (mProgress90) {
                mProgressBar.setVisibility(View.GONE);
                tv_line.setVisibility(View.VISIBLE);
            } else {
                mPageFinish = true;
            }
            // Offline, the bar is hidden at once, since the page shown is an error page.
            if (!NetWorkUtils.isNetwork(ShowBuyWebViewActivity.this)) {
                mProgressBar.setVisibility(View.GONE);
            }

            super.onPageFinished(view, url);
        }
    }

    /**
     * Starts this screen with the start URL, login and display flags and title; no "id" extra is
     * added.
     */
    public static void loadUrl(Context context, String mUrl, boolean judgeLogin, boolean isShow, String ac_title) {
        Intent intent = new Intent(context, ShowBuyWebViewActivity.class);
        intent.putExtra("mUrl", mUrl);
        intent.putExtra("judgeLogin", judgeLogin);
        intent.putExtra("isShow", isShow);
        intent.putExtra("ac_title", ac_title);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult", requestCode + "|" + requestCode + "|" + data);
        // Request code 1 comes from the login and registration screens. A result of 109 closes
        // this screen, and a result of 1 after the root URL resets the depth.
        if (requestCode == 1) {
            if (resultCode == 109) {
                finish();
            }
            if (resultCode == 1 && ingUrl.equals("https://m.studyhub.example/")) {
                initback = 1;
                initBack(false);
            }
            // A successful login reloads the start URL and rewrites cookies so the page shows the
            // logged-in state.
            boolean register_state = SPUtil.getBooleanData(ShowBuyWebViewActivity.this, "islanding", false);
            if (register_state) {
                wv_detail.onResume();
                wv_detail.loadUrl(mUrl);

                Log.d("onActivityResult1", mUrl);
                synCookies(ShowBuyWebViewActivity.this, mUrl);
            }
        } else {
            // Other request codes are passed on to the permission helper.
            if (mPermissionHelper != null) {
                mPermissionHelper.onActivityResult(requestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results go to the latest helper, which calls its listener once every permission is
        // granted.
        if (mPermissionHelper != null) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private MyWebChromeClient mWebChromeClient;
    /**
     * isClose is set by the close button and cleared by the next intercepted URL; is_close and
     * is_close_str record the first URL after a reset.
     */
    private boolean isClose = false;
    private boolean is_close = false;
    private String is_close_str;

    @Override
    public void useEventBus(MessageEvent messageEvent) {
        super.useEventBus(messageEvent);
        // The refresh and registration events reload the start URL with fresh cookies.
        if ("refreshWebView".equals(messageEvent.tag) || "regweb".equals(messageEvent.tag)) {
            Log.d("even", "1");
            wv_detail.loadUrl(mUrl);
            synCookies(ShowBuyWebViewActivity.this, mUrl.toString());
        }
    }

    /**
     * On the site root, hides the title bar, close button, progress bar and top bar so the home
     * page fills the screen.
     */
    public void downUriBack() {
        Log.d("ddddd", wv_detail.getUrl());
        if (wv_detail.getUrl().equals("https://m.studyhub.example/")) {
            iv_title_return.setVisibility(View.GONE);
            tv_text_off.setVisibility(View.GONE);
            rl_live_title.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            tv_topbar.setVisibility(View.GONE);
        }
    }

    // Tracks the navigation depth and shows or hides the title bar accordingly
    public void initBack(boolean flag) {
        // Example: starting at 1, two link taps give 3, Back gives 2, Back gives 1; a Back at
        // depth 1 sets isinitone if history remains, and the next Back there while on the root
        // finishes the activity.
        if (flag) {
            initback++;
            isinitone = false;
        } else {
            if (initback != 1) {
                initback--;
                isinitone = false;
            } else if (initback == 1) {
                if (isinitone && wv_detail.getUrl().equals("https://m.studyhub.example/")) {
                    finish();
                }
                if (wv_detail.canGoBack()) {
                    isinitone = true;
                }
            }
        }
        Log.d("iniyback:", initback + "｜" + wv_detail.canGoBack());
        // At depth 1 on the root page all native bars are hidden.
        if (initback == 1 && wv_detail.getUrl().equals("https://m.studyhub.example/")) {
            iv_title_return.setVisibility(View.GONE);
            tv_text_off.setVisibility(View.GONE);
            rl_live_title.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            tv_topbar.setVisibility(View.GONE);
        }
        // Depths 2 and 3 show the title bar with the fixed home title, the back arrow and the
        // progress bar; deeper levels leave the bars as they are.
        if (initback == 2) {
            tv_title.setText("学习乐园");
            tv_title.setVisibility(View.VISIBLE);
            tv_text_off.setVisibility(View.GONE);
            iv_title_return.setVisibility(View.VISIBLE);
            rl_live_title.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
        if (initback == 3) {
            tv_title.setText("学习乐园");
            tv_title.setVisibility(View.VISIBLE);
            tv_text_off.setVisibility(View.GONE);
            iv_title_return.setVisibility(View.VISIBLE);
            rl_live_title.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        }

    }

}
