/*
 * Hosts the site's mobile pages in a WebView and links them to native screens. onCreate reads the
 * launch extras, starts and may bind the one-to-one service, writes login cookies from
 * preferences, sets up the views and WebView, and then loads the start URL one second later while
 * a simulated progress bar runs. Every navigation the page requests passes through
 * MyWebViewClient.shouldOverrideUrlLoading, which either hands the URL to a native screen, the
 * payment SDK or a system intent, or lets the WebView load it, resyncing cookies on the way. A
 * page depth counter kept by initBack decides how the title bar looks and when back leaves the
 * screen. Pages call into the app through JavaScript objects registered under the names android
 * and tz.
 */
package com.ixranor.ui.activity.magic;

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

import cn.jpush.android.api.JPushInterface;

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
import com.ixranor.utils.VIPUtils;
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
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;

public class MagicWebViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before anything below, because mUrl and ac_title read here are dereferenced by
        // synCookies, initWebView and the start-page check.
        getIntentData();
        // The layout must be set before initView, since initView looks up every view by id.
        setContentView(R.layout.activity_showbuy_webview);
        startJWebSClientService();
        bindService();

        // Cookies are written before the page is requested so that the first load already carries
        // the login session and user fields.
        synCookies(this, mUrl.toString());
        initView();
        initWebView();
        // On the site's home page there is nowhere to go back to inside the app, so the title
        // bar's back arrow is hidden.
        if (mUrl.equals("https://m.demoapp.example/") || mUrl.equals("http://m.demoapp.example/")) {
            iv_title_return.setVisibility(View.GONE);
        }
        // 延迟一小段时间再加载URL, 确保Cookie已经写入
        wv_detail.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e("magicWebViewActivity===", "Cookie同步完成，开始加载URL: " + mUrl);
                if (wv_detail != null) {
                    wv_detail.loadUrl(mUrl);
                }
            }
        }, 1000);
        // Starts the simulated bar that climbs to 90% on its own; onPageFinished and
        // progressChanged take it the rest of the way.
        startProgress();

        MobSDK.submitPolicyGrantResult(true);
        CheckUpdateUtil.checkVersion(this, false);
        getIPAddress();

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    /**
     * Set to 2 on the first back press that navigates inside the WebView; onKeyDown is the only
     * code here that changes it.
     */
    int is_physics = 1;
    /**
     * Page depth counter used by initBack: 1 means the start page, and each in-site navigation
     * that reaches initBack(true) adds one.
     */
    int initback = 1;
    boolean isPer = false;

    /**
     * Binds to One2OneService only when nothing is bound yet and the stored noservice flag is
     * true, then clears the flag so later calls skip binding until something sets it again.
     */
    private void bindService() {
        if (bindIntent == null) {
            if (SPUtil.getBooleanData(this, "noservice", false)) {
                bindIntent = new Intent(mContext, One2OneService.class);
                bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                SPUtil.saveBooleanData(this, "noservice", false);
            }
        }
    }

    private One2OneService.One2OneServiceBinder binder;
    private One2OneService.One2OneClient client;
    private One2OneService one2OneService;
    /**
     * Keeps the binder, the service instance and its one2OneClient once binding completes; until
     * then binder, one2OneService and client stay null.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.e("MainActivity", "服务与活动成功绑定");
            binder = (One2OneService.One2OneServiceBinder) iBinder;
            one2OneService = binder.getService();
            client = one2OneService.one2OneClient;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e("MainActivity", "服务与活动成功断开");
        }
    };
    private Intent bindIntent;

    /**
     * Started as well as bound, so the service keeps running on its own rather than only while
     * this activity is bound to it.
     */
    private void startJWebSClientService() {
        Intent intent = new Intent(mContext, One2OneService.class);
        startService(intent);
    }

    /**
     * Asks the server for the message server's scheme, ip and port and stores each under its own
     * preference key; when the response does not parse into a bean, the stored values stay as they
     * were.
     */
    private void getIPAddress() {
        // 获取socket的域名和ip地址
        Xutils.getInstance().get("https://www.demoapp.example/tv/get_message_server.php", new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                IPandAddressBean addressBean = JsonUtil.parseJsonToBean(result, IPandAddressBean.class);
                if (addressBean != null) {
                    SPUtil.saveStringData(MagicWebViewActivity.this, "scheme", addressBean.scheme);
                    SPUtil.saveStringData(MagicWebViewActivity.this, "ip", addressBean.ip);
                    SPUtil.saveStringData(MagicWebViewActivity.this, "port", addressBean.port);
                }
            }
        });
    }

    private String TAG = "MagicWebCookie = ";

    /**
     * Reads the cookie string for url and stores the numeric user_end_time in preferences, but
     * only while the user is logged in. The string must hold at least one "; " separator, so a
     * string with one cookie is skipped. Example: "a=1; user_end_time=1700; b=2" keeps
     * "user_end_time=1700", which splits into "" and "1700", and only the numeric "1700" is saved.
     */
    public void getCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = cookieManager.getCookie(url);
        ELogUtils.e("ddddddd cookieStr" + (cookieStr == null ? "null" : "[redacted]"));
        if (cookieStr != null && cookieStr.contains("; ")) {
            StringBuilder cookies = new StringBuilder();
            String[] cookieValue = cookieStr.split("; ");
            for (int i = 0; i < cookieValue.length; i++) {
                ELogUtils.e("ddddddd split" + cookieValue[i].trim().split("=", 2)[0]);
                String value = cookieValue[i].trim();
                if (value.startsWith("user_end_time=")) {
                    cookies.append(value);
                }

            }
            // Splitting on the key name strips the prefixes, so each numeric piece is a bare
            // value; any non-numeric piece, including the leading empty one, is ignored.
            if (!TextUtils.isEmpty(cookies)) {
                String[] string = cookies.toString().split("user_end_time=");

                for (int i = 0; i < string.length; i++) {
                    if (CommonUtils.isNumeric(string[i])) {
                        if (SPUtil.getBooleanData(this, "islanding", false)) {
                            ELogUtils.e("ddddddd getCookies tinme" + string[i]);
                            SPUtil.saveStringData(this, "user_end_time", string[i]);
                        }
                    }
                }
            }


        }
    }

    /**
     * 打开网页时同步cookie
     *
     * @param context
     * @param url
     */
    @SuppressWarnings("deprecation")
    public void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();

        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();// 移除

        if (SPUtil.getBooleanData(this, "islanding", false)) {
            String sessionId = "PHPSESSID=" + SPUtil.getStringData(context, "PHPSESSID", null);
            cookieManager.setCookie(url, sessionId);
        }
        String user_name_title = SPUtil.getStringData(context, "user_name_title", null);
        if (SPUtil.getBooleanData(context, "islanding", false)) {
            cookieManager.setCookie(url, "user_name_title=" + user_name_title);
        } else {
            cookieManager.setCookie(url, "user_name_title=");
        }

        cookieManager.setCookie(url, "user_per_id=" + SPUtil.getStringData(context, "user_per_id", null));
        cookieManager.setCookie(url, "user_end_time=" + SPUtil.getStringData(context, "user_end_time", null));
        cookieManager.setCookie(url, "client=" + SPUtil.getStringData(context, "client", null));
        cookieManager.setCookie(url, "android=android");
        cookieManager.setCookie(url, "android_version=" + CommonUtils.getVersion(this));
        // Pushes the cookie changes through to the WebView's store so that the next request made
        // from the page carries them.
        CookieSyncManager.getInstance().sync();// 同步cookie
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_text_off = (TextView) findViewById(R.id.tv_text_off);
        rl_live_title = (RelativeLayout) findViewById(R.id.rl_live_title);
        tv_topbar = (TextView) findViewById(R.id.tv_topbar);
        ll_show_webview = (LinearLayout) findViewById(R.id.ll_show_webview);
        wv_detail = (WebView) findViewById(R.id.wv_detail);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_progress);
        tv_line = (TextView) findViewById(R.id.tv_line);
        iv_title_return = (ImageView) findViewById(R.id.iv_title_return);
        //返回键
        iv_title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (wv_detail.canGoBack()) {
                    wv_detail.goBack();
                    synCookies(MagicWebViewActivity.this, mUrl.toString());//保证cookie同步
                    initBack(false);
                } else {

                    LoginUtil.defaultPerson(MagicWebViewActivity.this);
                    finish();
                }

            }
        });
        // The close text sends the WebView back to the start URL and resets every navigation
        // marker: isClose makes the next hardware back close the screen, and webUri, is_close and
        // initback return to their first-page values.
        tv_text_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClose = true;
                wv_detail.loadUrl(mUrl);
                iv_title_return.setVisibility(View.GONE);
                wv_detail.clearHistory();
                tv_text_off.setVisibility(View.GONE);
                webUri = 1;
                LoginUtil.defaultPerson(MagicWebViewActivity.this);
                is_close = false;
                initback = 1;
                initBack(false);
                synCookies(MagicWebViewActivity.this, mUrl);

            }
        });
        tv_title_des = (TextView) findViewById(R.id.tv_title_des);
        webUri = 1;
    }

    /**
     * The "id" extra is read into adId for share statistics. loadUrl below does not set it, so
     * adId stays null when the screen is opened through that helper.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra("mUrl");
            judgeLogin = getIntent().getBooleanExtra("judgeLogin", false);
            isShow = getIntent().getBooleanExtra("isShow", false);
            ac_title = getIntent().getStringExtra("ac_title");
            adId = getIntent().getStringExtra("id");
        }
    }

    private MyWebChromeClient mWebChromeClient;
    private String picUrl;

    /**
     * Configures the WebView, attaches the clients and JavaScript bridges, and installs a
     * long-press handler for saving images. ac_title must be non-null here because equals is
     * called on it.
     */
    private void initWebView() {
        mProgressBar.setVisibility(View.VISIBLE);
        tv_line.setVisibility(View.GONE);
        if (ac_title.equals("详情")) {
            iv_title_return.setVisibility(View.VISIBLE);
        }
        WebSettings webSettings = wv_detail.getSettings();

        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSaveFormData(true); // 保存表单数据
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true); // 显示放大缩小
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // A wide viewport combined with an initial scale of 1 lets the page start at its smallest
        // allowed scale and lay itself out from its own viewport rules.
        webSettings.setUseWideViewPort(true);
        wv_detail.setInitialScale(1);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false); // 解决图片不显示
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // File URLs may be loaded, but scripts running in them cannot read other files or other
        // origins.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        // 针对Android 5.0 以上混合模式

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP resources, such as images, that
            // would otherwise be blocked from API 21 on.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Fixes the text zoom at 100% so the system font size setting does not rescale the page's
        // text.
        webSettings.setTextZoom(100);
        mWebChromeClient = new MyWebChromeClient();
        wv_detail.setWebChromeClient(mWebChromeClient);
        // 与js交互
        wv_detail.addJavascriptInterface(new JsInteration(), "android");
        // Registering an object under a name that is already in use replaces the earlier one, so
        // pages reach this LiveClass instance as android. LiveClass inherits funAndroidBuy from
        // JsInteration.
        wv_detail.addJavascriptInterface(new LiveClass(), "android");
        wv_detail.addJavascriptInterface(new MagicClass(), "tz");
        wv_detail.setWebViewClient(new MyWebViewClient());

        // Only long presses on an image, or on an image inside a link, are handled here; every
        // other hit type returns false so the WebView's default long-press behaviour still runs.
        wv_detail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = wv_detail.getHitTestResult();
                switch (result.getType()) {
                    //判断是否为图片或图片链接
                    case WebView.HitTestResult.IMAGE_TYPE:

                    // The image case falls through to here on purpose, so both hit types share the
                    // same save flow.
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:

                        // The listener covers the case where storage permission still has to be
                        // requested: once every permission is granted it shows the same save
                        // prompt as the branch below.
                        mPermissionHelper = new PermissionHelper(MagicWebViewActivity.this, mPermissionModelsExternal);
                        mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
                            @Override
                            public void onAfterApplyAllPermission() {
                                MyDialogUtils.onShowDialogTrue(MagicWebViewActivity.this, "是否将图片保存至相册？",
                                        "确定", "取消", new MyDialogUtils.OnDialogClickListener() {
                                            @Override
                                            public void setPositiveButton() {
                                                // getExtra holds the image's source URL. The
                                                // download runs on a new thread because Android does
                                                // not allow network I/O on the main thread.
                                                picUrl = result.getExtra();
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

                        // When the permissions are already granted the prompt appears at once;
                        // otherwise applyPermissions asks for them and the listener above shows
                        // the prompt afterwards.
                        if (mPermissionHelper.isAllRequestedPermissionGranted()) {
                            MyDialogUtils.onShowDialogTrue(MagicWebViewActivity.this, "是否将图片保存至相册？", "确定", "取消",
                                    new MyDialogUtils.OnDialogClickListener() {
                                        @Override
                                        public void setPositiveButton() {
                                            picUrl = result.getExtra();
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

                        break;
                    default:
                        return false;

                }
                // Returning true consumes the long press for image hits, so no other long-press
                // handling runs.
                return true;
            }
        });
    }

    /*
     * 从url得到bitmap
     */
    public void url2bitmap(String url) {
        try {
            URL mImageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) mImageUrl.openConnection();
            // Asking for the content length opens the connection implicitly, and the value is -1
            // when the server sends no Content-Length.
            int len = conn.getContentLength();
            conn.connect();
            InputStream is = conn.getInputStream();
            // 没有Content-Length时使用默认缓冲大小
            BufferedInputStream bis = len > 0 ? new BufferedInputStream(is, len) : new BufferedInputStream(is);
            Bitmap bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
            if (bitmap != null) {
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
     * Writes the bitmap into a "demoapp" folder under external storage, named after the last path
     * segment of picUrl. Example: ".../img/a/pic.png" gives "pic.png". The file is always written
     * as JPEG at quality 100 whatever the name's extension, and a file with the same name is
     * overwritten.
     */
    private void save2Album(Bitmap bit) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File appDir = new File(Environment.getExternalStorageDirectory(), "demoapp");
            if (!appDir.exists()) {
                // mkdir creates only this one folder, which is enough because the external storage
                // root already exists when the media is mounted.
                appDir.mkdir();
            }
            String[] picUrl2 = picUrl.split("/");
            String fileName = picUrl2[picUrl2.length - 1];
            final File file = new File(appDir, fileName);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                bit.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();

                onSaveSuccess(file);
            } catch (IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EToastUtils.showLongToast("保存失败");
                    }
                });
                e.printStackTrace();
            }
        } else {
            Toast.makeText(mContext, "SD卡不可用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The media-scanner broadcast makes the new file show up in gallery apps. The work is posted
     * to the UI thread because save2Album runs on the download thread.
     */
    private void onSaveSuccess(final File file) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                EToastUtils.showLongToast("保存成功");
            }
        });
    }

    /**
     * Hides the first element with class header on the loaded page; MyWebChromeClient calls this
     * repeatedly as progress rises past 25.
     */
    private void injectJS(WebView view) {
        //隐藏H5页面的头部
        view.loadUrl("javascript:(function() { document.getElementsByClassName('header')[0].style.display = 'none';})()");
    }

    public class MagicClass {
        @JavascriptInterface
        public void funLogin(String token) {
            Intent intent = new Intent(MagicWebViewActivity.this, LoginActivity.class);
            startActivity(intent);
            LogUtil.e("ddddMagicClass funLogin = " + token);
        }

        @JavascriptInterface
        public void funClosePage(String token) {
            // Closes this screen when the page asks for it; the token argument is only logged.
            finish();
            LogUtil.e("ddddMagicClass funClosePage = " + token);
        }

        @JavascriptInterface
        // 注意：方法要和 js 调用的方法一致
        public void funOut(String user_info) {
            // The login flag is cleared before the login screen opens, so synCookies stops sending
            // the session and user name from then on.
            SPUtil.saveBooleanData(mContext, "islanding", false);
            Intent intent = new Intent(MagicWebViewActivity.this, LoginActivity.class);
            startActivity(intent);
            LogUtil.e("ddddMagicClass funOut = " + user_info);
        }

    }

    /**
     * 支付
     */
    public class JsInteration {
        @JavascriptInterface
        // 注意：方法要和 js 调用的方法一致
        public void funAndroidBuy(String cid, String price, String price_promo_code) {

            Log.d("ddddd", "cid---" + cid + "coin---" + price + "promo_code---" + price_promo_code);
            if (cid == null || price == null) {
                return;
            }
            CardBean cardBean = new CardBean();
            cardBean.card_class = cid;
            cardBean.bind_goods = cid;
            // cid is used as both card class and bound goods. The fixed "learnTime" and 120
            // arguments are passed to the payment screen as they are.
            SelectPayActivity1.loadUrl(MagicWebViewActivity.this, cardBean, price, "learnTime", price_promo_code, 120);

        }

        @JavascriptInterface
        public void funLiveClass(String cid, String price, String price_promo_code) {
            Log.d("dddddfunLiveClass", "cid---" + cid + "coin---" + price + "promo_code---" + price_promo_code);
            if (cid == null || price == null) {
                return;
            }
            CardBean cardBean = new CardBean();
            cardBean.card_class = cid;
            cardBean.bind_goods = cid;
            SelectPayActivity1.loadUrl(MagicWebViewActivity.this, cardBean, price, "learnTime", price_promo_code, 120);

        }

    }

    /**
     * Replaces JsInteration's funLiveClass with identical behaviour under its own log tag, and
     * inherits funAndroidBuy unchanged.
     */
    public class LiveClass extends JsInteration {
        @JavascriptInterface
        // 注意：方法要和 js 调用的方法一致
        public void funLiveClass(String cid, String price, String price_promo_code) {
            Log.d("dddddLiveClass", "cid---" + cid + "coin---" + price + "promo_code---" + price_promo_code);
            if (cid == null || price == null) {
                return;
            }
            CardBean cardBean = new CardBean();
            cardBean.card_class = cid;
            cardBean.bind_goods = cid;
            SelectPayActivity1.loadUrl(MagicWebViewActivity.this, cardBean, price, "learnTime", price_promo_code, 120);

        }

    }

    /**
     * Logs the WebView's current URL; onKeyDown calls it after every back-key press it handles.
     */
    public void downUriBack() {
        Log.d("ddddd", wv_detail.getUrl());
    }

    /* 控制后退*/
    private boolean isinitone;

    /**
     * Keeps the page depth counter and updates the title bar to match. backHome true adds one
     * level, false removes one down to 1. At depth 1, two back steps in a row close the screen
     * when the second one finds the WebView on the home page. Example: start at 1, follow two
     * links to reach 3, press back once to reach 2. Depths above 3 leave the title bar as it is.
     */
    public void initBack(boolean backHome) {
        if (backHome) {
            initback++;
            isinitone = false;
        } else {
            if (initback != 1) {
                initback--;
                isinitone = false;
            } else if (initback == 1) {

                if (isinitone) {
                    if (wv_detail.getUrl().equals("https://m.demoapp.example/"))
                        finish();
                }

                if (wv_detail.canGoBack()) {
                    isinitone = true;
                }

            }

        }

        Log.d("iniyback:", initback + "｜" + wv_detail.canGoBack() + "  url = " + wv_detail.getUrl());

        // At depth 1, the back arrow and close text are hidden only when the start URL itself is
        // the home page.
        if (initback == 1) {
            if (mUrl.equals("https://m.demoapp.example/") || mUrl.equals("http://m.demoapp.example/")) {
                iv_title_return.setVisibility(View.GONE);
                tv_text_off.setVisibility(View.GONE);
            }
        }

        // Depths 2 and 3 show the same full title bar with the back arrow, and hide the close
        // text.
        if (initback == 2) {
            tv_title.setText("DemoApp");
            tv_title.setVisibility(View.VISIBLE);
            tv_text_off.setVisibility(View.GONE);
            iv_title_return.setVisibility(View.VISIBLE);
            rl_live_title.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        if (initback == 3) {
            tv_title.setText("DemoApp");
            tv_title.setVisibility(View.VISIBLE);
            tv_text_off.setVisibility(View.GONE);
            iv_title_return.setVisibility(View.VISIBLE);
            rl_live_title.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Decides how each navigation the page requests is handled. Checks run in order and the first
     * match wins: logout, home page, login, native screens, hotline, share, payment SDK, then the
     * URL scheme. Returning true cancels the WebView's own load; returning false lets the WebView
     * load the URL.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            // The android bridge is registered again on every navigation, and this JsInteration
            // replaces the LiveClass set up in initWebView.
            wv_detail.addJavascriptInterface(new JsInteration(), "android");
            final WebView.HitTestResult hitTestResult = view.getHitTestResult();
            ELogUtils.e("ddddddd MagicWebViewActivity = " + url);
            // A VIP user has no back arrow while the WebView has no history.
            if (!wv_detail.canGoBack()) {
                if (VIPUtils.isVIP(MagicWebViewActivity.this)) {
                    iv_title_return.setVisibility(View.GONE);
                }
            }
            if (url.equals("https://m.demoapp.example/") || url.equals("http://m.demoapp.example/")) {
                iv_title_return.setVisibility(View.GONE);
            }
            // Remembered so that onActivityResult can tell whether the navigation that led to
            // login was to the home page.
            ingUrl = url;

            // is_close_str records the first URL that reaches this method after is_close was last
            // cleared; the close-text tap clears it again.
            if (!is_close) {
                is_close_str = url;
                is_close = true;
            }

            // Logout ends the login state right away. A particular stored user name simply closes
            // the screen; VIP users return to the home page at depth 1; everyone else is sent to
            // MagicActivity and this screen closes.
            if (url.contains("m.demoapp.example/loginout")) {
                SPUtil.saveBooleanData(MagicWebViewActivity.this, "islanding", false);
                if (SPUtil.getStringData(MagicWebViewActivity.this, "user_name_title", "").equals("tz1000")) {
                    finish();
                    return true;
                }

                if (VIPUtils.isVIP(MagicWebViewActivity.this)) {
                    wv_detail.loadUrl("https://m.demoapp.example/");
                    initback = 1;
                    initBack(false);
                } else {
                    Intent intent1 = new Intent(MagicWebViewActivity.this, MagicActivity.class);
                    MagicWebViewActivity.this.startActivity(intent1);
                    finish();
                }
                return true;
            }
            // Any navigation other than logout cancels close-on-back, so the hardware back key
            // goes back through history again.
            isClose = false;

            System.out.println("webUri:" + webUri);

            // Writes the cookies for the target URL before the request is made, so the page loads
            // with current login values.
            synCookies(MagicWebViewActivity.this, url.toString());//保证cookie同步

            // The suffix changes only the local copy of the URL, so it reaches the server only
            // through a branch below that loads url itself.
            if (url.contains("pay_select")) {
                url = url + "&remove";
            }
            // Only the exact HTTPS home URL matches here. The 1000 ms delay lets the home page
            // become the current history entry before the back list is cleared, so back from home
            // then leaves the screen instead of returning to earlier pages.
            if (url.equals("https://m.demoapp.example/")) {

                wv_detail.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (wv_detail != null) {
                            wv_detail.clearHistory();
                        }
                    }
                }, 1000);
                initback = 1;
                initBack(false);
                return false;
            }

            // These login and registration branches start the next screen with request code 1 and
            // then close this one.
            if (url.contains("login=1")) {
                Intent intent = new Intent(MagicWebViewActivity.this, LoginActivity.class);
                intent.putExtra("enterMode", "noFinish");
                startActivityForResult(intent, 1);
                finish();
                return true;
            }

            if (url.contains("m.demoapp.example/login/")) {
                Intent intent = new Intent(MagicWebViewActivity.this, NewRegActivity.class);
                startActivityForResult(intent, 1);
                finish();
                return true;
            }

            // Every navigation that passes the checks above counts as one level deeper, including
            // the branches below that open native screens and return true.
            initBack(true);

            if (url.contains("m.demoapp.example/query/forum.php?title")) {
                // Takes the text between the first and second '=' as the title, so
                // "forum.php?title=abc" gives "abc".
                ReplyReceivedActivity.startSelf(MagicWebViewActivity.this,url.split("=")[1],"#@$%^&*");

                return true;
            }

            // The query page is replaced by the native LearnActivity, and the depth counter resets
            // to 1 because the WebView does not move.
            if (url.equals("https://m.demoapp.example/query/")) {
                Intent intent1 = new Intent(MagicWebViewActivity.this, LearnActivity.class);
                startActivity(intent1);
                initback = 1;
                initBack(false);
                return true;
            }

            if (url.contains("m.demoapp.example/personal/modify_data.php?update")) {
                CheckUpdateUtil.checkVersion(MagicWebViewActivity.this, true);
                return true;
            }

            if (url.equals("https://m.demoapp.example/shopbuy/index.php")) {
                LearnOrderActivity.startSelf(MagicWebViewActivity.this);
                return true;
            }

            if (url.equals("https://m.demoapp.example/shopbuy/")) {
                LearnOrderActivity.startSelf(MagicWebViewActivity.this);
                return true;
            }

            // The contains check matches any URL that starts with the shop path, so every shop
            // page opens the native order screen.
            if (url.contains("https://m.demoapp.example/shopbuy/")) {
                LearnOrderActivity.startSelf(MagicWebViewActivity.this);
                return true;
            }

            // 客服热线
            if (url.contains("www.baidu.com/link?url=4tRD8BZ0jIybHxBgg9e6zMc5Fn0vsbBtsntBniox11WnndF67RSJnpAH9E8490vtH7lMasG3xuwYGdcmF9hooa&wd=&eqid=8b277046000bb4510000000262a83e19")
                    || url.contains("4000-0000-00")) {
                // The hotline dialog needs the call permission. When it is already granted the
                // dialog opens at once; otherwise the listener opens it after the permission
                // request succeeds.
                mPermissionHelper = new PermissionHelper(MagicWebViewActivity.this, mPermissionModels);
                mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
                    @Override
                    public void onAfterApplyAllPermission() {
                        MyDialogUtils.onHotline(MagicWebViewActivity.this);
                    }
                });
                //申请的权限全部允许
                if (mPermissionHelper.isAllRequestedPermissionGranted()) {
                    MyDialogUtils.onHotline(MagicWebViewActivity.this);

                } else {
                    mPermissionHelper.applyPermissions();
                }
                return true;
            }

            // Logged-out users are sent to login first. A logged-in user falls through to the
            // checks below, so a shareApp URL can still match shareLocal or be loaded.
            if (url.contains("shareApp")) {
                if (!SPUtil.getBooleanData(MagicWebViewActivity.this, "islanding", false)) {
                    Intent intent = new Intent(MagicWebViewActivity.this, LoginActivity.class);
                    intent.putExtra("enterMode", "noFinish");
                    startActivityForResult(intent, 1);
                    return true;
                }

            }

            if (url.contains("shareLocal")) {
                SPUtil.getStringData(MagicWebViewActivity.this, "username", "");
                HashMap<String, String> map = new HashMap<>();
                map.put("url", url);

                // Fetches the share settings for this page and opens the share panel. Each share
                // link carries the user's id as both channel and p_ch, plus the app channel.
                // Example: with base B, id 42 and channel c, the link is
                // "B?channel=42&p_ch=42&share_terrace=c".
                Xutils.getInstance().get("https://m.demoapp.example/alliance/api/activety_conf.php?", map, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        ELogUtils.e("dddddddJson " + result);
                        ShareLocalBean shareLocalBean = JsonUtil.parseJsonToBean(result, ShareLocalBean.class);
                        if (shareLocalBean != null) {
                            String user_per_id = SPUtil.getStringData(MagicWebViewActivity.this, "user_per_id", null);
                            ShareHelperno shareHelper = new ShareHelperno(MagicWebViewActivity.this);
                            shareHelper.setTitle(shareLocalBean.title);
                            shareHelper.setTitleUrl(shareLocalBean.url + "?channel=" + user_per_id + "&p_ch=" + user_per_id
                                    + "&share_terrace=" + ChannelUtils.getChannel());
                            shareHelper.setText(shareLocalBean.description);
                            shareHelper.setImageUrl(shareLocalBean.image);
                            shareHelper.setSite(shareLocalBean.title);
                            shareHelper.setSiteUrl(shareLocalBean.url + "?channel=" + user_per_id + "&p_ch=" + user_per_id
                                    + "&share_terrace=" + ChannelUtils.getChannel());
                            shareHelper.setUrl(shareLocalBean.url + "?channel=" + user_per_id + "&p_ch=" + user_per_id
                                    + "&share_terrace=" + ChannelUtils.getChannel());
                            shareHelper.showStatics(adId);
                        }
                    }
                });
                return true;
            }
            /*先进行支付类型的判断*/
            PayTask task = new PayTask(MagicWebViewActivity.this);
            boolean isInterceptorWithUrl = task
                    .payInterceptorWithUrl(url, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(H5PayResultModel result) {
                            // 支付结果返回
                            final String url = result.getReturnUrl();
                            String resultCode = result.getResultCode();
                            // The return URL is loaded through runOnUiThread because the WebView
                            // must only be used on the UI thread.
                            if (!TextUtils.isEmpty(url)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl(url);
                                    }
                                });
                            }

                            // Result code "9000" counts as success. Any other code shows a failure
                            // toast and steps back one page when possible.
                            if (!resultCode.equals("9000")) {
                                try {
                                    EToastUtils.showLongToast("支付失败");
                                    if (wv_detail.canGoBack()) {
                                        wv_detail.goBack();
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }
                    });
            if (isInterceptorWithUrl) {
                return true;
            }

            /*非http(s)链接交给系统处理，微信支付链接判断手机是否安装微信客户端*/
            if (!TextUtils.isEmpty(url) && hitTestResult.getType() != 0) {
                try {
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        MagicWebViewActivity.this.startActivity(intent);
                        return true;
                    } else if (url.startsWith("weixin://wap/pay?")) {
                        if (wxapi == null) {
                            wxapi = WXAPIFactory.createWXAPI(MagicWebViewActivity.this, null);
                        }
                        int wxSupportApi = wxapi.getWXAppSupportAPI();
                        if (wxSupportApi >= 570425345) {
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
                        Map<String, String> map = new HashMap<>();
                        map.put("Referer", mUrl);
                        view.loadUrl(url, map);
                    }
                    synCookies(MagicWebViewActivity.this, url.toString());//保证cookie同步
                    return true;

                } catch (Exception e) {//防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    // Starting an intent throws when no installed app handles the scheme;
                    // returning false then hands the URL back to the WebView instead of crashing.
                    return false;
                }
            } else if (url.startsWith("weixin://wap/pay?")) {
                if (wxapi == null) {
                    wxapi = WXAPIFactory.createWXAPI(MagicWebViewActivity.this, null);
                }
                int wxSupportApi = wxapi.getWXAppSupportAPI();
                if (wxSupportApi >= 570425345) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    EToastUtils.showLongToast("请下载安装微信客户端！");
                    return true;
                }

            } else if (hitTestResult == null) {
                Map<String, String> map = new HashMap<>();
                map.put("Referer", mUrl);
                view.loadUrl(url, map);
            }
            // Anything not handled above, such as a redirect to a plain http(s) page, is left for
            // the WebView to load, with cookies synced first.
            synCookies(MagicWebViewActivity.this, url.toString());//保证cookie同步
            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Calls the default handling, which cancels the load when the certificate has an
            // error.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Syncing again when each page starts covers loads that never pass through
            // shouldOverrideUrlLoading, such as the initial loadUrl and redirects.
            synCookies(MagicWebViewActivity.this, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The page finishing and the simulated bar reaching 90% can happen in either order. If
            // the bar is already at 90% it is hidden now; otherwise mPageFinish tells
            // startProgress90 to finish the run once it reaches 900.
            if (mProgress90) {
                mProgressBar.setVisibility(View.GONE);
                tv_line.setVisibility(View.VISIBLE);
            } else {
                mPageFinish = true;
            }

            // Without a network the bar is hidden whatever its state, so it does not stay on an
            // error page.
            if (!NetWorkUtils.isNetwork(MagicWebViewActivity.this)) {
                mProgressBar.setVisibility(View.GONE);
            }

            super.onPageFinished(view, url);
        }

    }

    private PermissionHelper mPermissionHelper;
    /**
     * The third argument of each model is the reason shown to the user, and the last is its
     * request code: 0x05 for the call permission, 0x66 and 0x6B for storage.
     */
    private PermissionModel[] mPermissionModels = new PermissionModel[]{
            new PermissionModel("拨打电话", android.Manifest.permission.CALL_PHONE, "我们需要您允许开启拨打电话权限", 0X05),};
    private PermissionModel[] mPermissionModelsExternal = new PermissionModel[]{
            new PermissionModel("存储空间", android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    "我们需要您允许我们读写你的存储卡，以方便我们临时保存一些数据", 0X66),
            new PermissionModel("存储空间", android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    "我们需要您允许我们读写你的存储卡，以方便我们临时保存一些数据", 0X6B),};

    /**
     * Set by onPageFinished when the page finishes before the simulated bar reaches 90%.
     */
    public boolean mPageFinish;
    /**
     * Set once the simulated bar reaches 900 of 1000; until then real progress is ignored.
     */
    public boolean mProgress90;

    /**
     * 播放网络视频时全屏会被调用的方法
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            super.onProgressChanged(view, newProgress);

            // Above 25% enough of the page has usually loaded for the script to find the header.
            // It runs again on every later update, so the header stays hidden as the page renders.
            if (newProgress > 25) {
                injectJS(view);
            }
            progressChanged(newProgress);
        }

        //视频加载时显示的view
        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size frame is returned, so nothing is drawn over the video while it
            // loads.
            FrameLayout frameLayout = new FrameLayout(MagicWebViewActivity.this);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            showCustomView(view, callback);
            // Fullscreen video is shown in landscape and the screen returns to portrait in
            // onHideCustomView.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Adds the video's view in a black full-size holder on top of the window's decor view and
     * hides the status bar. If a custom view is already showing, the new one is ended at once
     * through its callback so that only one is ever shown.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        MagicWebViewActivity.this.getWindow().getDecorView();

        FrameLayout decor = (FrameLayout) MagicWebViewActivity.this.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(MagicWebViewActivity.this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        // The callback is kept so that hideCustomView can tell the WebView when fullscreen has
        // ended.
        customViewCallback = callback;
    }

    /**
     * Takes over from the simulated bar once it has reached 90%. Real progress from 0 to 100 is
     * scaled to the bar's 0 to 1000 range, and only values above 900 are applied, so the bar never
     * moves backwards. Example: 95 becomes 950 and is shown; 100 becomes 1000 and hides the bar.
     */
    public void progressChanged(int newProgress) {
        if (mProgress90) {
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

    // 退出全屏播放
    private void hideCustomView() {
        if (customView == null) {
            return;
        }

        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) MagicWebViewActivity.this.getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        wv_detail.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        // The mask limits the change to FLAG_FULLSCREEN: a flag of 0 clears it and shows the
        // status bar, and setting it hides the bar.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        MagicWebViewActivity.this.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first leaves fullscreen video. Next, after the close text was tapped it closes the
        // screen. With no history it resets the person state and closes. Otherwise it goes back
        // one page and lowers both depth counters.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (customView != null) {
                hideCustomView();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (isClose) {
                finish();
            } else if (!wv_detail.canGoBack()) {
                finish();
                LoginUtil.defaultPerson(MagicWebViewActivity.this);
                // This is the only branch that returns before downUriBack, so no URL is logged
                // after the screen closes this way.
                return true;
            } else {
                wv_detail.goBack();
                webUri--;
                Log.d("ddddd", wv_detail.getUrl());
                initBack(false);
                synCookies(MagicWebViewActivity.this, mUrl.toString());//保证cookie同步

                if (is_physics == 1) {
                    is_physics = 2;
                }
            }
            downUriBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    public void startProgress() {
        startProgress90();
    }

    /**
     * Posts 900 steps 2 ms apart, so the bar climbs from 1 to 900 over 1.8 seconds. Example: i = 0
     * sets 1 at 2 ms, and i = 899 sets 900 at 1800 ms. At 900 it sets mProgress90, and it runs the
     * last stretch at once if the page has already finished.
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
     * Posts the final steps 2 ms apart starting just above 900. The step that sets 1000 comes from
     * i = 999 at 200 ms, and hides the bar and shows the divider line.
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
     * Black backdrop for fullscreen video. It consumes every touch, so touches do not pass through
     * to the views underneath.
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

    /**
     * Shared match-parent layout params used for both the fullscreen holder and the video view
     * inside it.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

/****************************************界面跳转*******************************************************************/

    public static void loadUrl(Context context, String mUrl, boolean judgeLogin, boolean isShow, String ac_title) {
        // Starts this screen with the URL, flags and title it needs. The mUrl and ac_title passed
        // here must be non-null, because onCreate and initWebView call equals on them.
        Intent i = new Intent(context, MagicWebViewActivity.class);
        i.putExtra("mUrl", mUrl);
        i.putExtra("judgeLogin", judgeLogin);
        i.putExtra("isShow", isShow);
        i.putExtra("ac_title", ac_title);
        context.startActivity(i);
    }

/****************************************控件初始化*******************************************************************/

    private LinearLayout ll_show_webview;
    private WebView wv_detail;
    private ProgressBar mProgressBar;
    private TextView tv_title, tv_text_off;
    private ImageView iv_title_return;
    private TextView tv_title_des;
    private RelativeLayout rl_live_title;
    private TextView tv_line;
    private TextView tv_topbar;
    /**
     * 真实加载的URL地址
     */
    private String mUrl;
    private boolean judgeLogin;
    private boolean isShow;
    private String ac_title;
    /**
     * First URL recorded by shouldOverrideUrlLoading after is_close was last cleared; nothing
     * shown here reads it.
     */
    private String is_close_str;

    private IWXAPI wxapi;
    //活动页统计
    private String adId;
    /**
     * Last URL that passed the logout check in shouldOverrideUrlLoading; onActivityResult reads it
     * and assumes it is non-null.
     */
    private String ingUrl;

    /**
     * True after the close text is tapped, which makes the back key close the screen; the next
     * navigation sets it back to false.
     */
    private boolean isClose = false;
    //    判断是否关闭，是否显示关闭键
    private boolean is_close = false;

    @Override
    protected void onResume() {
        super.onResume();
        // A back step armed before the screen was left must not count toward the two-step exit, so
        // the flag is cleared on return.
        isinitone = false;
        wv_detail.onResume();
        // pauseTimers and resumeTimers apply to all WebViews in the process, so they are paired
        // across onPause and onResume.
        wv_detail.resumeTimers();
        synCookies(this, mUrl);//保证cookie同步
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
        //释放WebView持有的资源
        ll_show_webview.removeAllViews();
        //调用destroy()方法释放资源
        if (wv_detail != null) {
            wv_detail.removeAllViews();
            wv_detail.stopLoading();
            wv_detail.setWebChromeClient(null);
            wv_detail.setWebViewClient(null);
            wv_detail.clearCache(true);
            wv_detail.clearHistory();
            // Any error thrown by destroy is swallowed, so teardown continues and the field is
            // still cleared.
            try {
                wv_detail.destroy();
            } catch (Throwable ex) {

            }
            wv_detail = null;
        }

    }

    /**
     * Navigation step counter: reset to 1 by initView and the close text, and lowered by one on
     * each back step that onKeyDown handles.
     */
    private int webUri = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult", requestCode + "|" + requestCode + "|" + data);
        // Request code 1 comes from the login and registration screens. Result 109 closes this
        // screen. Result 1 after a navigation to home resets the depth. When the user is now
        // logged in, the start URL is reloaded with fresh cookies.
        if (requestCode == 1) {

            if (resultCode == 109) {
                finish();
            }
            if (resultCode == 1) {
                if (ingUrl.equals("https://m.demoapp.example/")) {
                    initback = 1;
                    initBack(false);
                }
            }
            if (SPUtil.getBooleanData(MagicWebViewActivity.this, "islanding", false)) {
                wv_detail.onResume();
                wv_detail.loadUrl(mUrl);
                Log.d("onActivityResult1", mUrl);
                synCookies(MagicWebViewActivity.this, mUrl);//保证cookie同步
            }

        } else {
            // Any other request code is passed to the permission helper so that it can handle its
            // own result.
            if (mPermissionHelper != null) {
                mPermissionHelper.onActivityResult(requestCode);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionHelper != null) {
            // Forwards results to the most recent helper, which is created by whichever flow last
            // asked for permissions: image saving or the hotline.
            mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void useEventBus(MessageEvent event) {
        super.useEventBus(event);
        // Either event reloads the start URL and rewrites the cookies, so the page picks up a
        // changed login or registration.
        if ("refreshWebView".equals(event.tag) || "regweb".equals(event.tag)) {
            Log.d("even", "1");
            wv_detail.loadUrl(mUrl);
            synCookies(MagicWebViewActivity.this, mUrl.toString());//保证cookie同步
        }
    }
}
