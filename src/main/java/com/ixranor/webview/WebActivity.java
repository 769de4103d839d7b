/*
 * Hosts one WebView that loads the URL passed in the launching Intent, copies login and client
 * values from shared preferences into its cookies, and routes page navigation by matching URL
 * fragments to native screens, dialogs, login, sharing and phone calls. A depth counter (initback)
 * rises on in-site navigation and falls on back presses, and initBack maps it to title-bar,
 * close-button and progress-bar visibility. Loading progress is animated on a timer up to 900 of
 * 1000 and then finished by either the page-finished callback or real progress, whichever allows
 * it. Long-pressing an image asks for storage permission, downloads the image on a worker thread
 * and writes it to external storage. Full-screen video puts a black holder on the window decor and
 * forces landscape.
 */
package com.ixranor.webview;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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

import com.ixranor.R;
import com.ixranor.bean.CardBean;
import com.ixranor.bean.ShareLocalBean;
import com.ixranor.mode.PermissionModel;
import com.ixranor.ui.activity.LearnActivity;
import com.ixranor.ui.activity.charge.LearnOrderActivity;
import com.ixranor.ui.activity.order.SelectPayActivity1;
import com.ixranor.ui.activity.person.ReplyReceivedActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.activity.reglogin.NewRegActivity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.ChannelUtils;
import com.ixranor.utils.CheckUpdateUtil;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.LoginUtil;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.NetWorkUtils;
import com.ixranor.utils.PermissionHelper;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;
import com.ixranor.utils.share.ShareHelperno;
import com.mob.MobSDK;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class WebActivity extends BaseActivity {
    private WebView wv_detail;

    private ProgressBar mProgressBar;
    private ImageView iv_title_return;
    private TextView tv_line;
    private String mUrl;
    private boolean isShow;
    private MyWebChromeClient mWebChromeClient;
    private boolean judgeLogin;
    /**
     * Starts at 1 and becomes 2 on the first back key press that steps back in history; no other
     * code in this class reads it.
     */
    int is_physics = 1;
    /**
     * Navigation depth: 1 is the root page, and each in-site navigation counted by initBack(true)
     * adds one. initBack shows a different title-bar layout for 1, 2 and 3 and leaves the bar
     * unchanged for higher values.
     */
    int initback = 1;
    /**
     * Reset to 1 and lowered on each history step back; elsewhere it is only printed.
     */
    private int webUri = 1;
    private RelativeLayout rl_live_title;
    private TextView tv_title, tv_text_off;

    /**
     * These three full-screen fields are set together in showCustomView and cleared in
     * hideCustomView. A non-null customView means full-screen video is showing, which the back key
     * checks first.
     */
    private FrameLayout fullscreenContainer;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private TextView tv_title_des, tv_topbar;
    private String ac_title;
    private String id_2;
    private LinearLayout ll_show_webview;
    /**
     * Last URL seen by shouldOverrideUrlLoading. It stays null until the first intercepted
     * navigation, and onActivityResult compares it with the root URL.
     */
    private String ingUrl;
    /**
     * Holds the first URL intercepted while is_close was false.
     */
    private String is_close_str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntentData must run first because initView reads ac_title, and initView must run
        // before initWebView because that uses the views it finds. The mUrl and ac_title extras
        // are required, since both are dereferenced here.
        getIntentData();
        setContentView(R.layout.activity_showbuy_webview);
        initView();
        initWebView();//initview
        // Cookies are written before loadUrl so that the first request already carries them.
        synCookies(this, mUrl.toString());//同步cookie
        wv_detail.loadUrl(mUrl);
        startProgress();

        // Reports the privacy-policy grant to the Mob SDK with a fixed true.
        MobSDK.submitPolicyGrantResult(true);
        // Update check; the in-page update link calls the same method with true instead.
        CheckUpdateUtil.checkVersion(this,false);
    }

    private String isfinish;

    /**
     * 同步cookie
     */
    public void synCookies(Context context, String url) {
        // createInstance has to come before the getInstance().sync() at the end. Preference values
        // default to null and are concatenated, so an unset key is written as text; for example, a
        // missing user_per_id gives the cookie "user_per_id=null".
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are cleared before the fresh values are written, so any session cookie
        // the page itself set is lost on every sync.
        cookieManager.removeSessionCookie();// 移除
        // The PHPSESSID cookie is written only while the "islanding" flag is true. When the flag
        // is false, user_name_title below is written with an empty value.
        if (SPUtil.getBooleanData(this, "islanding", false)) {
            cookieManager.setCookie(url, "PHPSESSID=" + SPUtil.getStringData(context, "PHPSESSID", null));
        }
        String user_name_title = SPUtil.getStringData(context, "user_name_title", null);
        cookieManager.setCookie(url, "user_name_title=" + (SPUtil.getBooleanData(context, "islanding", false) == false ? "" : user_name_title));
        cookieManager.setCookie(url, "user_per_id=" + SPUtil.getStringData(context, "user_per_id", null));
        cookieManager.setCookie(url, "user_end_time=" + SPUtil.getStringData(context, "user_end_time", null));
        cookieManager.setCookie(url, "client=" + SPUtil.getStringData(context, "client", null));
        cookieManager.setCookie(url, "android=android");
        cookieManager.setCookie(url, "android_version=" + CommonUtils.getVersion(this));
        CookieSyncManager.getInstance().sync();
    }

    private boolean isSameHost(String url) {
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(mUrl).getHost();
        return host != null && host.equalsIgnoreCase(baseHost);
    }

    private void initView() {
        tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_text_off = ((TextView) findViewById(R.id.tv_text_off));
        rl_live_title = ((RelativeLayout) findViewById(R.id.rl_live_title));
        // A title equal to the fixed site name hides the title bar; any other title is shown in
        // it.
        if (!ac_title.equals("学伴网")) {
            tv_title.setText(ac_title);
            rl_live_title.setVisibility(View.VISIBLE);
        } else {
            rl_live_title.setVisibility(View.GONE);
        }
        tv_topbar = findViewById(R.id.tv_topbar);

        ll_show_webview = findViewById(R.id.ll_show_webview);
        wv_detail = (WebView) findViewById(R.id.wv_detail);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_progress);
        tv_line = (TextView) findViewById(R.id.tv_line);
        iv_title_return = (ImageView) findViewById(R.id.iv_title_return);
        // The return arrow closes the activity directly, without walking WebView history the way
        // the back key does.
        iv_title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The close text resets to the root page: it reloads the launch URL, clears history,
        // resets the user through LoginUtil and re-syncs cookies. Setting isClose makes the next
        // back key finish the activity, until a navigation clears the flag again.
        tv_text_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isClose = true;
                wv_detail.loadUrl(mUrl);
                iv_title_return.setVisibility(View.GONE);
                wv_detail.clearHistory();
                tv_text_off.setVisibility(View.GONE);
                webUri = 1;
                LoginUtil.defaultPerson(WebActivity.this);
                is_close = false;
                // Setting initback to 1 before initBack(false) sends initBack into its root
                // branch, which hides this button and the progress bar. If isinitone is still set
                // from an earlier root-level call, that branch also finishes the activity.
                initback = 1;
                initBack(false);
                synCookies(WebActivity.this, mUrl);
            }
        });
        tv_title_des = ((TextView) findViewById(R.id.tv_title_des));
        webUri = 1;
    }

    /**
     * When the activity is started through the static loadUrl helper, only mUrl, judgeLogin,
     * isShow and ac_title are set, so id_2 and isfinish stay null.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            mUrl = getIntent().getStringExtra("mUrl");
            judgeLogin = getIntent().getBooleanExtra("judgeLogin", false);
            isShow = getIntent().getBooleanExtra("isShow", false);
            ac_title = getIntent().getStringExtra("ac_title");
            id_2 = getIntent().getStringExtra("id");
            isfinish = getIntent().getStringExtra("isfinish");
        }
    }

    private void initWebView() {
        mProgressBar.setVisibility(View.VISIBLE);
        tv_line.setVisibility(View.GONE);

        // Only a page titled with the fixed detail title shows the return arrow from the start.
        if (ac_title.equals("详情")) {
            iv_title_return.setVisibility(View.VISIBLE);
        }

        WebSettings webSettings = wv_detail.getSettings();
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);//支持缩放，默认为true。
        webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件。
        webSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件。
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//使用默认缓存策略
        webSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小。
        // With wide viewport enabled, an initial scale of 1 starts the page at the smallest zoom,
        // and the page's viewport then governs the layout.
        wv_detail.setInitialScale(1);//初始缩放比例
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);//显示网络图像
        webSettings.setDomStorageEnabled(true);//DOM Storage,Local Storage 存储html5的信息
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持内容重新布局
        webSettings.setSupportMultipleWindows(true);//多窗口
        webSettings.setPluginState(WebSettings.PluginState.ON);//设置插件支持
        // File URLs may not reach other origins or other files, but the WebView itself may still
        // load file content.
        webSettings.setAllowUniversalAccessFromFileURLs(false);//不允许file页面访问任意来源
        webSettings.setAllowFileAccess(true);//设置可以允许文件访问
        webSettings.setAllowFileAccessFromFileURLs(false);//不允许file页面访问其他file
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from API 21, so older devices keep their default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setTextZoom(100);//控制显示字体大小

        mWebChromeClient = new MyWebChromeClient();
        wv_detail.setWebChromeClient(mWebChromeClient);
        // Exposes JsInteration to page scripts as the global "android" object.
        // shouldOverrideUrlLoading registers it again on every navigation.
        wv_detail.addJavascriptInterface(new JsInteration(), "android");
        wv_detail.setWebViewClient(new MyWebViewClient());
        // Only image hits are handled; returning true consumes the long press, and false leaves it
        // to the WebView's default handling.
        wv_detail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult hitTestResult = wv_detail.getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // A new helper with the storage permissions replaces any earlier one, so the
                    // result callbacks forward to this request. Its listener shows the same save
                    // dialog as the already-granted branch below, but only after all permissions
                    // are granted.
                    mPermissionHelper = new PermissionHelper(WebActivity.this, mPermissionModelsExternal);
                    mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
                        @Override
                        public void onAfterApplyAllPermission() {
                            MyDialogUtils.onShowDialogTrue(WebActivity.this, "是否将图片保存至相册？", "确定", "取消", new MyDialogUtils.OnDialogClickListener() {
                                @Override
                                public void setPositiveButton() {
                                    String imgUrl = hitTestResult.getExtra();
                                    // The URL is kept in picUrl because save2Album derives the
                                    // file name from it. The download runs on a new thread because
                                    // network access is not allowed on the main thread.
                                    picUrl = imgUrl;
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
                        MyDialogUtils.onShowDialogTrue(WebActivity.this, "是否将图片保存至相册？", "确定", "取消", new MyDialogUtils.OnDialogClickListener() {
                            @Override
                            public void setPositiveButton() {
                                String imgUrl = hitTestResult.getExtra();
                                picUrl = imgUrl;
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
                        // When permissions are missing, the dialog appears later through the
                        // listener, once the helper reports that every permission is granted.
                        mPermissionHelper.applyPermissions();
                    }
                    return true;
                }
                return false;

            }
        });

    }


    private String picUrl;

    /**
     * Holds whichever permission flow (image save or hotline) asked last; onActivityResult and
     * onRequestPermissionsResult forward to it.
     */
    private PermissionHelper mPermissionHelper;

    /**
     * 必须的权限
     */
    private PermissionModel[] mPermissionModels = new PermissionModel[]{
            new PermissionModel("拨打电话", Manifest.permission.CALL_PHONE, "我们需要您允许开启拨打电话权限", 5),

    };
    /**
     * 必须的权限
     */
    private PermissionModel[] mPermissionModelsExternal = new PermissionModel[]{
            new PermissionModel("存储空间", Manifest.permission.WRITE_EXTERNAL_STORAGE, "我们需要您允许我们读写你的存储卡，以方便我们临时保存一些数据", 102),
            new PermissionModel("存储空间", Manifest.permission.READ_EXTERNAL_STORAGE, "我们需要您允许我们读写你的存储卡，以方便我们临时保存一些数据", 107),
    };

    /**
     * Runs on a worker thread. The connection is cast to HttpURLConnection, so a URL whose
     * connection is not HTTP, such as a data: URL, throws and ends in the failure toast. A null
     * bitmap from an undecodable stream saves nothing and shows no message.
     */
    public void url2bitmap(String url) {

        URLConnection ucon = null;
        InputStream is = null;
        try {
            URL imageUrl = new URL(url);
            ucon = imageUrl.openConnection();
            int totalSize = ((HttpURLConnection) ucon).getContentLength();
            ucon.connect();
            is = ucon.getInputStream();///网络读取
            // The buffer is sized to the reported length when it is known; an unknown length (-1)
            // uses the default size.
            BufferedInputStream bis = totalSize > 0 ? new BufferedInputStream(is, totalSize) : new BufferedInputStream(is);///通道输入
            Bitmap bm = BitmapFactory.decodeStream(bis);///读取生成bitmap
            bis.close();
            is.close();
            if (null != bm) {
                save2Album(bm);
            }
        } catch (Exception e) {
            // The toast is posted to the UI thread because this method runs off it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EToastUtils.showLongToast("保存失败");
                }
            });
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (ucon instanceof HttpURLConnection) {
                ((HttpURLConnection) ucon).disconnect();
            }
        }
    }

    /**
     * Called from the download thread and needs mounted external storage. Images go into a
     * "webapp" folder under the storage root, and a file with the same name is overwritten.
     */
    private void save2Album(final Bitmap bitmap) {
        //判断SDCard是否存在并且是可用的
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(WebActivity.this, "SD卡不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "webapp");
        if (!dir.exists()) {
            dir.mkdir();
        }
        String[] split = picUrl.split("/");
        String last = split[split.length - 1];
        final File file = new File(dir, last);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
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
    }

    /**
     * Asks the media scanner to index the new file so that galleries list it. This runs on the UI
     * thread because it is reached from the download thread.
     */
    private void onSaveSuccess(final File file) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                sendBroadcast(intent);
                //发送图库更新通知
                EToastUtils.showLongToast("保存成功");
            }
        });
    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            wv_detail.addJavascriptInterface(new JsInteration(), "android");
            view.getHitTestResult();
            //shouldOverrideUrlLoading当前url加载之前会执行
            //返回true表示自己处理，false表示，自己不处理
            ELogUtils.e("ddddddd WebActivity1" + url);

            // Every intercepted navigation clears isClose, so the back key walks history again
            // after the close button was used.
            ingUrl = url;
            if (!is_close) {
                is_close_str = url;
                is_close = true;
            }
            isClose = false;
            System.out.println("webUri:" + webUri);
            // Cookies are re-synced only for the launch URL's host, so other sites do not receive
            // the stored values.
            if (isSameHost(url)) {
                synCookies(WebActivity.this, url.toString());//同步cookie
            }
            // Payment-selection pages count one level deeper and are loaded with "&remove"
            // appended instead of the original URL.
            if (url.contains("pay_select")) {
                initBack(true);
                view.loadUrl(url + "&remove");
                return true;
            }
            // Root page: the depth resets to 1 and history is cleared after one second, by which
            // time the load let through by returning false has started. The wv_detail check covers
            // the activity being destroyed during the delay.
            if (url.equals("https://m.webapp.example/")) {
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
            // Login and registration screens are started with request code 1, which
            // onActivityResult handles.
            if (url.contains("m.webapp.example/login/?login=1")) {
                WebActivity.this.startActivityForResult(new Intent(WebActivity.this, LoginActivity.class).putExtra("enterMode", "noFinish"), 1);
                return true;
            }
            if (url.contains("m.webapp.example/login/")) {
                WebActivity.this.startActivityForResult(new Intent(WebActivity.this, NewRegActivity.class), 1);
                return true;
            }
            // Every URL that reaches this point counts as one level deeper, including the ones
            // below that open another screen and those finally let through by returning false.
            initBack(true);
            //讨论区 移动聊天
            if (url.contains("m.webapp.example/query/forum.php?title")) {
                // The text after the first "=" is passed on. For example, "...forum.php?title=42"
                // gives "42", while "?title=42&x=1" gives "42&x".
                ReplyReceivedActivity.startSelf(WebActivity.this, url.split("=")[1], "#@$%^&*");
                return true;
            }
            //进入学习页面
            if (url.contains("m.webapp.example/query")) {
                // Opening the learning screen also resets this page to root depth.
                WebActivity.this.startActivity(new Intent(WebActivity.this, LearnActivity.class));
                initback = 1;
                initBack(false);
                return true;
            }
            //版本更新
            if (url.contains("m.webapp.example/personal/modify_data.php?update")) {
                CheckUpdateUtil.checkVersion(WebActivity.this,true);
                return true;
            }
            //登出
            if (url.contains("m.webapp.example/loginout")) {
                // Clearing the login flag means later cookie syncs leave out the session id and
                // write an empty user name. The launch page is then reloaded at root depth.
                SPUtil.saveBooleanData(WebActivity.this, "islanding", false);
                wv_detail.loadUrl(mUrl);
                initback = 1;
                initBack(false);
                return true;
            }
            //买卡全屏买卡
            if (url.contains("m.webapp.example/shopbuy/index.php")) {
                LearnOrderActivity.startSelf(WebActivity.this);
                return true;
            }
            //触发拨打em
            if (url.contains("www.baidu.com/link?url=4tRD8BZ0jIybHxBgg9e6zMc5Fn0vsbBtsntBniox11WnndF67RSJnpAH9E8490vtH7lMasG3xuwYGdcmF9hooa&wd=&eqid=8b277046000bb4510000000262a83e19") || url.contains("4000-1234-56")) {
                mPermissionHelper = new PermissionHelper(WebActivity.this, mPermissionModels);
                mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
                    @Override
                    public void onAfterApplyAllPermission() {
                        MyDialogUtils.onHotline(WebActivity.this);
                    }
                });
                if (mPermissionHelper.isAllRequestedPermissionGranted()) {
                    MyDialogUtils.onHotline(WebActivity.this);
                } else {
                    mPermissionHelper.applyPermissions();
                }
                return true;
            }
            if (url.contains("shareLocal")) {

                //本地分享的实现
                SPUtil.getStringData(WebActivity.this, "username", "");

                // The page URL is sent to a share-configuration endpoint. A response that does not
                // parse to ShareLocalBean shows no share sheet.
                HashMap<String, String> stringHashMap = new HashMap<>();
                stringHashMap.put("url", url);
                Xutils.getInstance().get("https://m.webapp.example/alliance/api/activety_conf.php?", stringHashMap, new Xutils.XCallBack() {

                    @Override
                    public void onResponse(String result) {
                        ELogUtils.e("dddddddJson " + result);

                        ShareLocalBean shareLocalBean = JsonUtil.parseJsonToBean(result, ShareLocalBean.class);
                        if (shareLocalBean != null) {
                            String user_per_id = SPUtil.getStringData(WebActivity.this, "user_per_id", null);

                            ShareHelperno shareHelperno = new ShareHelperno(WebActivity.this);
                            shareHelperno.setTitle(shareLocalBean.title);                   // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
                            shareHelperno.setTitleUrl(shareLocalBean.url + "?channel=" + user_per_id + "&p_ch=" + user_per_id + "&share_terrace=" + ChannelUtils.getChannel());           // titleUrl是标题的网络链接，QQ和QQ空间等使用
                            shareHelperno.setText(shareLocalBean.description);
                            shareHelperno.setImageUrl(shareLocalBean.image);                                            //分享的图片
                            shareHelperno.setSite(shareLocalBean.title);               // site是分享此内容的网站名称，仅在QQ空间使用
                            shareHelperno.setSiteUrl(shareLocalBean.url + "?channel=" + user_per_id + "&p_ch=" + user_per_id + "&share_terrace=" + ChannelUtils.getChannel());          // siteUrl是分享此内容的网站地址，仅在QQ空间使用
                            shareHelperno.setUrl(shareLocalBean.url + "?channel=" + user_per_id + "&p_ch=" + user_per_id + "&share_terrace=" + ChannelUtils.getChannel());
                            shareHelperno.showStatics(id_2);
                        }
                    }


                });
                return true;

            }
            // Any other URL loads in place and has already been counted as one level deeper.
            return false;//交给webview加载
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Leaves the SSL error to the default WebViewClient handling.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mProgress90) {
                mProgressBar.setVisibility(View.GONE);
                tv_line.setVisibility(View.VISIBLE);
            } else {
                mPageFinish = true;
            }
            if (!NetWorkUtils.isNetwork(WebActivity.this)) {
                mProgressBar.setVisibility(View.GONE);
            }
            super.onPageFinished(view, url);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Injection repeats on every progress callback above 25, hiding the page's first
            // "header" element. Each call sets the same style.
            if (newProgress > 25) {
                injectJS(view);
            }

            progressChanged(newProgress);

        }

        @Override
        public View getVideoLoadingProgressView() {//视频加载时进程loading
            FrameLayout frameLayout = new FrameLayout(WebActivity.this);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return frameLayout;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Entering full-screen video forces landscape, and leaving it below forces portrait.
            showCustomView(view, callback);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    //供页面js调用的接口
    public class JsInteration {
        @JavascriptInterface
        public void funAndroidBuy(String display_mode, String goodname, String title) {
            if (!(display_mode == null || goodname == null)) {
                CardBean cardBean = new CardBean();
                cardBean.card_class = display_mode;
                cardBean.bind_goods = display_mode;
                SelectPayActivity1.loadUrl(WebActivity.this, cardBean, goodname, "learnTime", title, 120);
            }
        }
    }

    private void injectJS(WebView webview) {

        // Hides the first element with class "header" in the loaded page.
        webview.loadUrl("javascript:(function() { document.getElementsByClassName('header')[0].style.display = 'none';})()");

    }

    /**
     * Only one full-screen view is allowed at a time: a second request is refused at once through
     * its own callback. The holder is added to the window decor, which is cast to FrameLayout, so
     * it covers the whole activity.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        getWindow().getDecorView();
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(this);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }


    private void hideCustomView() {
        // Does nothing when no full-screen view is showing. Otherwise it restores the status bar,
        // detaches the holder, clears the fields and only then tells the WebView through the saved
        // callback.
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
     * A black full-screen container that consumes every touch, so touches never reach the views
     * underneath.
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
        // FLAG_FULLSCREEN is the mask, so a value of 0 clears the flag and FLAG_FULLSCREEN sets
        // it.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    /**
     * These two flags form a handshake between the timer and onPageFinished: whichever finishes
     * second starts the final stage. Nothing in this class resets them, so for later page loads
     * onPageFinished hides the bar at once.
     */
    public boolean mPageFinish;
    public boolean mProgress90;

    public void startProgress() {
        startProgress90();

    }


    public void startProgress90() {


        // Posts 900 steps, setting progress i+1 at (i+1)*2 ms, so the bar climbs to 900 on the
        // 0..1000 scale over 1.8 seconds. The step that reaches 900 sets mProgress90.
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

    public void startProgress90to100() {

        // Posts 101 steps at 2 ms spacing, setting progress 901 up to 1001. The step that reaches
        // 1000, 200 ms in, hides the bar and shows the divider line.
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
     * Real progress takes over only after the timed climb has reached 900. Percent is scaled by
     * 10: 95 sets 950, 90 gives 900 and is ignored because it is not above 900, and 100 sets 1000
     * and hides the bar.
     */
    public void progressChanged(int newProgress) {
        if (mProgress90) {
            final int progress = newProgress * 10;
            if (progress > 900) {
                mProgressBar.setProgress(progress);
                if (progress == 1000) {
                    mProgressBar.setVisibility(View.GONE);
                    tv_line.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * True after the close text is used and false again after any intercepted navigation; while it
     * is true, the back key finishes the activity.
     */
    private boolean isClose = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //处理回退键
        //物理返回调用前进后退页面

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (customView != null) {
                hideCustomView();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  //竖屏
            } else {
                if (isClose) {
                    finish();
                } else {
                    if (wv_detail.canGoBack()) {
                        wv_detail.goBack();
                        webUri--;
                        initBack(false);
                        synCookies(WebActivity.this, mUrl.toString());//同步cookie

                        if (is_physics == 1) {
                            is_physics = 2;
                        }
                    } else {
                        finish();
                        LoginUtil.defaultPerson(this);
                        return true;
                    }
                }
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onResume() {
        super.onResume();
        //在onPause/onResume方法调用时，一定要调用webview的onPause/onResume
        wv_detail.onResume();
        wv_detail.resumeTimers();
        synCookies(WebActivity.this, mUrl);//同步cookie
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
        // The WebView is removed from its container before it is stopped, unhooked from its
        // clients, cleared and destroyed. Any error from destroy is swallowed, and the field is
        // nulled.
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
                wv_detail.destroy();
            } catch (Throwable throwable) {
            }
            wv_detail = null;
        }
    }


    /**
     * The id argument is stored as the mUrl extra, and only four extras are set.
     */
    public static void loadUrl(Context context, String id, boolean judgeLogin, boolean isShow, String ac_title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("mUrl", id);
        intent.putExtra("judgeLogin", judgeLogin);
        intent.putExtra("isShow", isShow);
        intent.putExtra("ac_title", ac_title);
        context.startActivity(intent);
    }

    private boolean isinitone;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("onActivityResult", requestCode + "|" + resultCode + "|" + data);
        // Request code 1 comes from the login and registration screens. Result 109 closes this
        // activity, and RESULT_FIRST_USER while the last intercepted URL was the root page resets
        // to root depth. Other request codes are forwarded to the current permission helper.
        if (requestCode == 1) {
            //  支付返回
            if (resultCode == 109) {
                finish();
            }

            if (resultCode == RESULT_FIRST_USER) {
                if (ingUrl.equals("https://m.webapp.example/")) {
                    initback = 1;
                    initBack(false);
                }
            }
        } else {
            if (mPermissionHelper != null) {
                mPermissionHelper.onActivityResult(requestCode);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to whichever helper made the last request.
        if (mPermissionHelper != null) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * True goes one level deeper. False goes back one level, or, at level 1, finishes if the
     * previous root-level call had set isinitone, then sets isinitone when history remains. For
     * example, at depth 1 with history, the first call only sets the flag and a second call
     * finishes the activity. Any level change clears the flag.
     */
    public void initBack(boolean abovethelabel) {

        if (abovethelabel) {
            initback++;
            isinitone = false;
        } else {
            if (initback != 1) {
                initback--;
                isinitone = false;

            } else if (initback == 1) {
                if (isinitone) {
                    finish();
                }

                if (wv_detail.canGoBack()) {
                    isinitone = true;
                }

            }
        }

        Log.d("iniyback:", initback + "｜" + wv_detail.canGoBack());

        // Depth 1 hides the close text, progress bar and top bar. Depth 2 shows the site title,
        // return arrow and progress bar. Depth 3 adds the close text.
        if (initback == 1) {
            tv_text_off.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            tv_topbar.setVisibility(View.GONE);

        }
        if (initback == 2) {
            tv_title.setText("学伴网");
            tv_title.setVisibility(View.VISIBLE);
            tv_text_off.setVisibility(View.GONE);
            iv_title_return.setVisibility(View.VISIBLE);
            rl_live_title.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);

        }
        if (initback == 3) {
            tv_title.setText("学伴网");
            tv_title.setVisibility(View.VISIBLE);
            tv_text_off.setVisibility(View.VISIBLE);
            iv_title_return.setVisibility(View.VISIBLE);
            rl_live_title.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * False until the first intercepted navigation records is_close_str; the close text resets it.
     */
    private boolean is_close = false;
}
