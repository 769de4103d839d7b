/*
 * Shows a web page in a WebView whose URL is built from the id and list_number extras, after
 * copying stored session values into cookies for the site's hosts. Link navigations are rewritten
 * with a remove parameter, cookie-synced and reloaded with themselves as Referer. Both the back
 * key and the title-bar icon walk back through WebView history before finishing. Tapping the title
 * opens PhotoPickerActivity, and onActivityResult keeps the first picked path in strurl and
 * creates a preview path.
 */
package com.ixranor.webview;

import android.app.Activity;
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
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.lib.photopicker.PhotoPickerActivity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.BitmapUtil;
import com.ixranor.utils.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AIWebViewActivity extends BaseActivity {

    private WebView webView;
    private Context context;

    private String strurl;//路径
    private String id;//ID
    private String list_number;//卡号
    private ImageView iv_title_return;
    private String url;

    private static final String TAG="PhotoPicker";

    private static final int REQ_PHOTO=1;

    private Uri mImageUri;
    private String previewPath;//预览路径
    private List<String> mResults;
    private TextView tv_title;

    private Activity contextActivity;

    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initView();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it steps back in WebView history when possible and otherwise
        // finishes; other keys return false without reaching super.
        if (keyCode==KeyEvent.KEYCODE_BACK){
            if (webView.canGoBack()){
                webView.goBack();
            }else {
                finish();
            }
            return true;
        }
        return false;
    }

    // 同步一下cookie
    public void synCookies(Context context, String url) {

        // Only site hosts receive the stored session values as cookies; other URLs return here
        // untouched.
        if (!isSiteUrl(url)) {
            return;
        }
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are dropped before the three stored values are written; a null stored
        // value is concatenated as the text null.
        cookieManager.removeSessionCookie();

        String fastweb_title = SPUtil.getStringData(context,"fastweb_title", null);
        String PHPSESSID = SPUtil.getStringData(context,"PHPSESSID",null);
        cookieManager.setCookie(url, "PHPSESSID=" + PHPSESSID);
        cookieManager.setCookie(url, "fastweb_title=" + fastweb_title);
        String user_name_title = SPUtil.getStringData(context,"user_name_title",null);
        cookieManager.setCookie(url, "user_name_title=" + user_name_title);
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
        // Lower-casing with Locale.US keeps the match independent of the device locale, and the
        // dot in the suffix check rejects hosts that merely end in the same letters.
        host = host.toLowerCase(Locale.US);
        return host.equals("learning-site.example") || host.endsWith(".learning-site.example");
    }

    private void initData(){

        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null view or empty URL returns false so the WebView loads it itself.
                if (view == null || TextUtils.isEmpty(url))
                    return false;
                String newUrl = "";
                // Marks the URL with a remove parameter: "a?b=1" becomes "a?b=1&remove" and "a"
                // becomes "a?remove"; the result is cookie-synced, sent as its own Referer and
                // loaded, and returning true cancels the original load.
                if (url.contains("?")) {
                    newUrl = url + "&remove";
                } else {
                    newUrl = url + "?remove";
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("Referer", newUrl);
                synCookies(AIWebViewActivity.this, newUrl);
                view.loadUrl(newUrl, map);
                return true;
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
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

    }



    private void initView() {
        id=getIntent().getStringExtra("id");
        list_number=getIntent().getStringExtra("list_number");
        iv_title_return=(ImageView)findViewById(R.id.iv_title_return);
        tv_title=(TextView)findViewById(R.id.tv_title);
        webView=(WebView)findViewById(R.id.webView);
        tv_title.setText("Ai搜题");
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickPhoto();
            }
        });

        // The extras are concatenated as given, without URL encoding.
        url ="https://www.learning-site.example/alliance/other_theme.php?title=" + id + "&cardname=" + list_number;
        // JavaScript is enabled, and the cache mode set below serves any cached copy, even an
        // expired one, before going to the network.
        WebSettings settings=webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // initData needs webView and iv_title_return, which are bound above.
        initData();
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView webView, int progress) {
            }

        });
        // Cookies are synced before the first load so the initial request already carries them.
        Map<String, String> map = new HashMap<String, String>();
        map.put("Referer", url.toString());
        synCookies(AIWebViewActivity.this, url.toString());
        webView.loadUrl(url.toString(), map);
    }

    /**
     * 选择图片
     */
    public void pickPhoto(){
        Intent intent = new Intent(this, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", true);
        intent.putExtra("select_mode", 0);
        // onActivityResult matches the literal request code 15.
        startActivityForResult(intent, 15);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Build.VERSION.SDK_INT>=23){
            if (requestCode == 15 && resultCode == RESULT_OK) {
                ArrayList<String> mPath=data.getStringArrayListExtra("picker_result");
                if (mResults==null){
                    mResults=new ArrayList<String>();
                }
                mResults.clear();
                // The list is cleared first, so it only ever holds the latest picker result.
                mResults.addAll(mPath);
                if (mResults!=null&&mResults.size()>0&&mResults.get(0)!=null){
                    String filePath=mResults.get(0).toString();
                    if (filePath.contains("file:")){
                        strurl=filePath.substring(7);
                    }else {
                        strurl=mResults.get(0).toString();
                    }

                }
                // strurl keeps its earlier value when this result had no usable first path.
                if (strurl!=null){
                    previewPath=BitmapUtil.createPhotoPath();
                }
                System.out.println("previewPath:"+previewPath);
                System.out.println("strurl:"+strurl);

            }
        }else {
            if (requestCode == 15 && resultCode == RESULT_OK) {
                ArrayList<String> mPath=data.getStringArrayListExtra("picker_result");
                if (mResults==null){
                    mResults=new ArrayList<String>();
                }
                mResults.clear();
                mResults.addAll(mPath);
                if (mResults.size()>0&&mResults.get(0)!=null){
                    String filePath;
                    if (mResults.get(0).toString().contains("file:")){
                        filePath=mResults.get(0).toString().substring(7);
                    }else {
                        filePath=mResults.get(0).toString();
                    }
                    strurl=filePath;
                }
                // Below API 23 a preview path is created even when no path was picked.
                previewPath=BitmapUtil.createPhotoPath();
            }
        }
    }
}
