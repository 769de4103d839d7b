/*
 * Runs the launch screen: it resets per-launch flags in stored preferences, shows a phone or
 * tablet image, handles a push alert passed in the intent and reports the visit with the channel.
 * A 500 ms timer then sends offline or logged-out users straight on through enterHome. Logged-in
 * users instead get an ad request and a five-second skip countdown. The ad callback writes
 * flashBeanNew, adIndex, urltoNew and adId, and onClick reads them to open the shown ad's link.
 * The handler countdown and the timer are both cancelled on skip or in onDestroy, so routing
 * happens once.
 */
package com.ixranor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.FlashBean;
import com.ixranor.bean.FlashBeanNew;
import com.ixranor.global.Constants;
import com.ixranor.global.DeskMate100Application;
import com.ixranor.lib.nicevideoplayer.LogUtil;
import com.ixranor.ui.activity.magic.MagicActivity;
import com.ixranor.utils.BitmapUtil;
import com.ixranor.utils.ChannelUtils;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.DialogUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.NetWorkUtils;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.ShowClickUtils;
import com.ixranor.utils.VIPUtils;
import com.ixranor.utils.Xutils;
import com.ixranor.webview.ShowBuyWebViewActivity;
import com.ixranor.webview.WebActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SplashActivity extends Activity implements View.OnClickListener {
    private ImageView iv_splash;
    private Handler handler = new Handler();
    private int type;
    /**
     * Index into flashBeanNew.data of the ad chosen by the request callback; onClick reads the
     * same index, so the tapped entry matches the shown image.
     */
    private int adIndex;
    private String urlto;
    /**
     * Link of the displayed ad, set only by httpFlashNew; it stays null until an ad arrives, so
     * taps before then open nothing.
     */
    private String urltoNew;
    private String adId;
    private FlashBean flashBean;
    private FlashBeanNew flashBeanNew;
    private String userpwd;
    private TextView tv_guide_time;
    private RelativeLayout rt_right;
    private RelativeLayout rt_welecome;
    private TextView tv_lj_register;
    private String username;
    private int getScreenHeight;
    private String closeSplash;
    /**
     * Kept in a field so onDestroy can cancel it; otherwise onFinish could route to another screen
     * after this activity is gone.
     */
    private CountDownTimer splashTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Cleared on every launch, before any other screen reads it.
        SPUtil.saveStringData(DeskMate100Application.getContext(), "popphotourl", "");
        iv_splash = (ImageView) findViewById(R.id.iv_splash);
        tv_guide_time = (TextView) findViewById(R.id.tv_guide_time);
        rt_right = (RelativeLayout) findViewById(R.id.rt_right);
        rt_welecome = (RelativeLayout) findViewById(R.id.rt_welecome);
        username = SPUtil.getStringData(SplashActivity.this, "username", "");
        // The value read here is discarded; only username and userpwd are kept.
        SPUtil.getStringData(SplashActivity.this, "user_name_title", "");
        userpwd = SPUtil.getStringData(SplashActivity.this, "userpwd", "");

        // These flags are reset on every start of this screen, before the login check below
        // decides which login pop-up flags apply.
        SPUtil.saveBooleanData(this, "isFirstNotice", true);
        SPUtil.saveBooleanData(this, "isFirstFloating", true);
        SPUtil.saveBooleanData(this, "isLiveOrder", true);
        SPUtil.saveStringData(this, "isActivityFragment", "ActivityFragment");
        SPUtil.saveBooleanData(this, "loginPop", false);
        SPUtil.saveBooleanData(this, "twoLoginpop", false);
        SPUtil.saveBooleanData(this, "oneLoginEvenbus", false);
        boolean isLanding = SPUtil.getBooleanData(SplashActivity.this, "islanding", false);// 用户是否登录

        SPUtil.saveBooleanData(this, "networkstate", true);
        Constants.ISSHOPEING = true;
        // The two branches keep noLoginPop and yesLoginPop opposite, and noservice equal to
        // noLoginPop: logged out gives true/false/true, logged in gives false/true/false.
        if (!isLanding) {
            SPUtil.saveStringData(this, "oneLoginName", "");
            SPUtil.saveBooleanData(this, "noLoginPop", true);
            SPUtil.saveBooleanData(this, "oneLoginNameIf", false);
            SPUtil.saveBooleanData(this, "yesLoginPop", false);
            SPUtil.saveBooleanData(this, "noservice", true);
        } else {
            SPUtil.saveBooleanData(this, "yesLoginPop", true);
            SPUtil.saveBooleanData(this, "noLoginPop", false);
            SPUtil.saveBooleanData(this, "noservice", false);
        }

        CommonUtils.getScreenWidth(SplashActivity.this);
        getScreenHeight = CommonUtils.getScreenHeight(SplashActivity.this);
        // 平板和手机加载两张不同的图
        if (BitmapUtil.isPad(SplashActivity.this)) {
            // This is only the background; an ad image loaded later by Glide is drawn over it in
            // the same view.
            iv_splash.setBackgroundResource(R.drawable.splashpid);
        } else {
            iv_splash.setBackgroundResource(R.drawable.splash1);
        }

        // When Android brings an existing task forward with this flag, the screen closes at once,
        // so neither the countdown nor the push dialog runs a second time; the preference resets
        // above have already happened.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        if (getIntent() != null) {
            String extras = getIntent().getStringExtra("alert");
            String responseString = getIntent().getStringExtra("extras");
            if (!TextUtils.isEmpty(extras)) {
                // The push dialog is considered only when a non-empty "alert" text came with the
                // intent; its options are read from the "extras" JSON.
                makeMessage(extras, responseString);
            }
        }
        // Sent on every launch, whatever the network or login state, and its response is ignored.
        active();
        // A single 500 ms wait; the tick interval equals the duration, so onTick has nothing to do
        // and only onFinish matters.
        splashTimer = new CountDownTimer(500, 500) {
            @Override
            public void onFinish() {
                // Without a network no ad is requested and routing happens right away.
                if (!NetWorkUtils.isNetwork(SplashActivity.this)) {
                    enterHome();
                } else {
                    boolean isLanding = SPUtil.getBooleanData(SplashActivity.this, "islanding", false);
                    // Login is read again here rather than reusing the value from onCreate.
                    // Example timeline: timer ends at 0.5 s, the first countdown tick runs at 1.5
                    // s, and the fifth tick at about 5.5 s calls enterHome unless the user skips
                    // first.
                    if (isLanding) {
                        rt_right.setVisibility(View.VISIBLE);
                        rt_welecome.setVisibility(View.GONE);
                        httpFlashNew();
                        handler.postDelayed(runnable, 1000);
                    } else {
                        enterHome();
                    }
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }
        }.start();
        rt_right.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending 500 ms timer and any queued countdown tick, so neither can start an
        // activity after destruction.
        if (splashTimer != null) {
            splashTimer.cancel();
        }
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Seconds left on the skip label. The first tick turns 5 into 4 and shows "跳过：4秒"; the fifth
     * tick reaches 0 and goes home.
     */
    int time = 5;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            time--;
            // The next tick is queued before the zero check, so the zero branch must remove it
            // again or enterHome would run on every later tick.
            handler.postDelayed(this, 1000);
            tv_guide_time.setText("跳过：" + time + "秒");
            if (time == 0) {
                handler.removeCallbacks(runnable);
                enterHome();
            } else {
                // The skip listener exists only after the first tick, so the label cannot be
                // tapped during the first second; tapping stops the countdown before routing.
                tv_guide_time.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.removeCallbacks(runnable);
                        enterHome();
                    }
                });
            }
        }
    };

    /**
     * Routes by state. Without privacy consent it opens PrivacyActivity. Logged out, or the demo
     * account, opens MagicActivity. Logged in without VIP also opens MagicActivity, and a VIP
     * opens the web study page. Every path finishes this screen.
     */
    protected void enterHome() {

        if (!SPUtil.getBooleanData(this, "isAgreePrivacy", false)) {
            startActivity(new Intent(this, PrivacyActivity.class));
        } else {
            boolean isLanding = SPUtil.getBooleanData(SplashActivity.this, "islanding", false);
            // username was read once in onCreate, while the login flag is read fresh here.
            ELogUtils.d("ddddddd isLanding" + isLanding + "  username = " + username);

            if (!isLanding) {
                startActivity(new Intent(this, MagicActivity.class));
                finish();
                return;
            }

            // The demo account is sent the same way as a logged-out user, even when the login flag
            // is set.
            if (username.equals("demo_account")) {
                startActivity(new Intent(this, MagicActivity.class));
                finish();
                return;
            }
            if (isLanding && !VIPUtils.isVIP(this)) {
                Intent in = new Intent(this, MagicActivity.class);
                startActivity(in);
            } else {
                Intent intent_haha = new Intent(this, WebActivity.class);
                intent_haha.putExtra("mUrl", "https://m.study-desk.example/");
                intent_haha.putExtra("ac_title", "学习助手");
                startActivity(intent_haha);
                finish();
            }
        }
        // Closes the screen for the privacy and non-VIP branches, which do not finish on their
        // own.
        finish();
    }


    /**
     * Reads is_show and photo_url in two separate tries. Missing, null or invalid JSON leaves
     * is_show at "0", so no dialog appears. A missing photo_url alone still allows the dialog,
     * with an empty image URL.
     */
    private void makeMessage(String extras, String responseString) {
        String is_show = "0";
        try {
            is_show = new JSONObject(responseString).getString("is_show");
        } catch (Exception e) {
        }
        String photo_url = "";
        try {
            photo_url = new JSONObject(responseString).getString("photo_url");
        } catch (Exception e) {
        }
        if ("1".equals(is_show)) {
            DialogUtils.showJPushDialog(extras, photo_url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rt_right) {
            // Rapid repeat taps only show a toast and do nothing else.
            if (CommonUtils.isFastDoubleClick()) {
                EToastUtils.showLongToast("请勿频繁点击！");
                return;
            }
            if (flashBeanNew == null || flashBeanNew.data == null || flashBeanNew.data.size() <= 0 || flashBeanNew.data.get(adIndex).ad_links != null) {
                // Null, empty, "void" and "#" all count as no link, so tapping such an ad does
                // nothing.
                if (!(urltoNew == null || "".equals(urltoNew) || "void".equals(urltoNew) || "#".equals(urltoNew))) {
                    // 当urlto不为空的时候，才跳转到链接
                    handler.removeCallbacks(runnable);
                    // Home is started first, so the detail page opened next sits above it and this
                    // splash is already finishing.
                    enterHome();
                    Intent intent = new Intent(SplashActivity.this,WebActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    String tongdao = CommonUtils.getAppMetaData(SplashActivity.this, "UMENG_CHANNEL");
                    // Channel meta-data "7" adds a device query parameter to the link; other
                    // channels get the link unchanged.
                    if (!TextUtils.isEmpty(tongdao) && tongdao.equals("7")) {
                        intent.putExtra("mUrl", urltoNew + "?device=huawei");
                    } else {
                        intent.putExtra("mUrl", urltoNew);
                    }
                    intent.putExtra("judgeLogin", true);
                    intent.putExtra("isShow", false);
                    intent.putExtra("ac_title", "详情");
                    intent.putExtra("id", adId);
                    startActivity(intent);

                    // Records the click for the shown ad id with the value "1".
                    ShowClickUtils.addStatics(SplashActivity.this, adId + "", "1");
                }
            }
        }
    }

    /**
     * Logged-in users get the purchase web page and others get MagicActivity; both paths close the
     * splash.
     */
    private void register() {
        boolean isLanding = SPUtil.getBooleanData(this, "islanding", false);
        if (isLanding) {
            Intent intent = new Intent(SplashActivity.this, ShowBuyWebViewActivity.class);
            intent.putExtra("mUrl", "http://m.study-desk.example/");
            intent.putExtra("ac_title", "学习助手");
            startActivity(intent);
            finish();
        } else {
            startActivity(new Intent(SplashActivity.this, MagicActivity.class));
            finish();
        }
    }


    /**
     * Requests the launch ad list. On code 200 with data it caches the raw response and shows one
     * ad. On code 105 it reuses the cached response instead. Any other outcome leaves the default
     * image and no link.
     */
    private void httpFlashNew() {
        String tongdao = CommonUtils.getAppMetaData(SplashActivity.this, "UMENG_CHANNEL");
        Map<String, String> params = new HashMap<>();
        params.put("action", "app_get_spreads");



        // The device type sent here matches the phone/tablet split used for the background image:
        // 2 for tablets, 1 for phones.
        if (BitmapUtil.isPad(SplashActivity.this)) {
            params.put("app_type", "2");
        }else{
            params.put("app_type", "1");
        }
        // Channel "7" requests show=2; every other or missing channel requests show=1.
        if (!TextUtils.isEmpty(tongdao) && tongdao.equals("7")) {
            params.put("show", "2");
        }else{
            params.put("show", "1");
        }
        // The user name is sent only when logged in, so ad lists can differ per user.
        if(SPUtil.getBooleanData(SplashActivity.this,"islanding",false)){
            params.put("user", SPUtil.getStringData(SplashActivity.this,"username",null));
        }
        Xutils.getInstance().post("https://www.study-desk.example/manager/ad/api.php?", params, new Xutils.X2CallBack() {

            @Override
            public void onResponse(String response) {
                flashBeanNew = JsonUtil.parseJsonToBean(response, FlashBeanNew.class);
                if (flashBeanNew != null && flashBeanNew.code==200) {
                    if(flashBeanNew.data != null && flashBeanNew.data.size()!=0){
                        // Only a successful, non-empty response is stored, so the code-105 path
                        // below reads the last good list.
                        SPUtil.saveStringData(SplashActivity.this,"splashData",response);
                        if (flashBeanNew.data.size() > 0) {
                            long now = System.currentTimeMillis();
                            // Picks an ad from the current time. With 3 ads and now = 1234567,
                            // 1234567 % 3 = 1 selects the second ad. The result is always within
                            // 0..size-1 because size is positive here.
                            adIndex = (int) (now % flashBeanNew.data.size());
                            urltoNew = flashBeanNew.data.get(adIndex).ad_links;
                            adId = flashBeanNew.data.get(adIndex).id;
                            try {
                                // Both heights load the image the same way with the same fallback;
                                // taller screens only also log the height.
                                if (getScreenHeight > 2200) {
                                    // A failed image load shows splash1 instead; exceptions here
                                    // are swallowed so the countdown continues.
                                    Glide.with(SplashActivity.this).load(flashBeanNew.data.get(adIndex).ad_img)
                                            .error(R.drawable.splash1)
                                            .crossFade()
                                            .into(iv_splash);
                                    LogUtil.d("高" + getScreenHeight);
                                } else {
                                    Glide.with(SplashActivity.this).load(flashBeanNew.data.get(adIndex).ad_img)
                                            .error(R.drawable.splash1)
                                            .crossFade()
                                            .into(iv_splash);
                                }
                            } catch (Exception e) {
                            }
                        } else if (flashBeanNew.data.size() == 0) {
                            urltoNew = flashBeanNew.data.get(0).ad_links;
                            adId = flashBeanNew.data.get(0).id;
                            try {
                                if (getScreenHeight > 2200) {
                                    Glide.with(SplashActivity.this).load(flashBeanNew.data.get(0).ad_img)
                                            .error(R.drawable.splash1)
                                            .crossFade()
                                            .into(iv_splash);
                                    LogUtil.d("高" + getScreenHeight);
                                } else {
                                    Glide.with(SplashActivity.this).load(flashBeanNew.data.get(0).ad_img)
                                            .error(R.drawable.splash1)
                                            .crossFade()
                                            .into(iv_splash);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }else if(flashBeanNew!=null&&flashBeanNew.code==105){
                    // Code 105 falls back to the response cached by an earlier code-200 reply;
                    // with no cache the parse yields nothing and the default image stays.
                    flashBeanNew=JsonUtil.parseJsonToBean(SPUtil.getStringData(SplashActivity.this,"splashData",""),FlashBeanNew.class);
                    if(flashBeanNew!=null&&flashBeanNew.data!=null&&flashBeanNew.data.size()>0){
                        if (flashBeanNew.data.size() > 0) {
                            long now = System.currentTimeMillis();
                            adIndex = (int) (now % flashBeanNew.data.size());
                            urltoNew = flashBeanNew.data.get(adIndex).ad_links;
                            adId = flashBeanNew.data.get(adIndex).id;
                            try {
                                if (getScreenHeight > 2200) {
                                    Glide.with(SplashActivity.this).load(flashBeanNew.data.get(adIndex).ad_img)
                                            .error(R.drawable.splash1)
                                            .crossFade()
                                            .into(iv_splash);
                                    LogUtil.d("高" + getScreenHeight);
                                } else {
                                    Glide.with(SplashActivity.this).load(flashBeanNew.data.get(adIndex).ad_img)
                                            .error(R.drawable.splash1)
                                            .crossFade()
                                            .into(iv_splash);
                                }
                            } catch (Exception e) {
                            }
                        } else if (flashBeanNew.data.size() == 0) {
                            urltoNew = flashBeanNew.data.get(0).ad_links;
                            adId = flashBeanNew.data.get(0).id;
                            try {
                                if (getScreenHeight > 2200) {
                                    Glide.with(SplashActivity.this).load(flashBeanNew.data.get(0).ad_img)
                                            .error(R.drawable.splash1)
                                            .crossFade()
                                            .into(iv_splash);
                                    LogUtil.d("高" + getScreenHeight);
                                } else {
                                    Glide.with(SplashActivity.this).load(flashBeanNew.data.get(0).ad_img)
                                            .error(R.drawable.splash1)
                                            .crossFade()
                                            .into(iv_splash);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            @Override
            public void onError() {
                // On a failed request the default image is restored; the stored login stays.
                iv_splash.setBackgroundResource(R.drawable.splash1);
            }
        });
    }

    public void active() {
        // The channel is sent as the "terrace" query parameter with no body, and the callback
        // ignores the result.
        Xutils.getInstance().post("https://www.study-desk.example/space/api/check_visit_active.php?terrace=" + ChannelUtils.getChannel(), null, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {
            }
        });
    }

}
