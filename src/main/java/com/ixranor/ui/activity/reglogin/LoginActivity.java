/*
 * Signs a user in and then routes them to the next screen. The submit listener checks the network,
 * the inputs and the agreement box, then httpConnect posts the username with an MD5 of the
 * normalized password. On success, session and profile values go to SPUtil, EventBus messages and
 * One2OneService are started, and a delayed runnable opens the next activity. When the server
 * answers 1007 or 1008, a verification dialog asks for a phone number and an SMS code; TimeCount
 * throttles the resend button, and LoginCheckCode completes the login. Several fields are shared
 * across these asynchronous callbacks: username, bindPhone, userpwdMD5, timeCount, builder1 and
 * the dialog views.
 */
package com.ixranor.ui.activity.reglogin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ixranor.R;
import com.ixranor.bean.CheckUserConsumeBean;
import com.ixranor.bean.HuaweiLoginBean;
import com.ixranor.bean.IPandAddressBean;
import com.ixranor.bean.LandingStateBean;
import com.ixranor.bean.LoginCheckCodeBean;
import com.ixranor.bean.NewvideoAskResultBean;
import com.ixranor.global.Constants;
import com.ixranor.mode.PermissionModel;
import com.ixranor.ui.activity.magic.MagicActivity;
import com.ixranor.ui.activity.magic.MagicWebViewActivity;
import com.ixranor.ui.activity.person.FindPassWordActivity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.ui.service.One2OneService;
import com.ixranor.utils.ChannelUtils;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.DialogUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.EditTextWatcherUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.LoginUtil;
import com.ixranor.utils.MD5Encoder;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.NetWorkUtils;
import com.ixranor.utils.PermissionHelper;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.ToastTime;
import com.ixranor.utils.VIPUtils;
import com.ixranor.utils.Xutils;
import com.ixranor.webview.WebActivity;
import com.ixranor.widget.HPEditText;
import com.ixranor.widget.PswText;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity itself handles clicks on the back arrow, the hotline button and the forgot-password
 * link through onClick. Submit and register use the separate listener fields
 * langdingSubmitListener and laningZecheListener.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Username input. Its dropdown is filled by initSp from the comma-separated username_cache,
     * which the success paths append to.
     */
    private AutoCompleteTextView et_landing_name;
    private Button bt_landing_submit, bt_landing_phone;
    /**
     * username is set by the submit listener before validation, and sendCheckCode and
     * LoginCheckCode read it later. userpwdMD5 is set only by httpConnect or httpConnect2, and the
     * code-check methods save it as "userpwd", so they rely on one of those having run first in
     * this activity.
     */
    private String userpwdMD5, username, enterMode;
    private TextView tv_title, tv_laning_zhuce, tv_landing_name, tv_landing_password, tv_landing_wjmm,
            tv_loginbind_phone;
    private RelativeLayout rl_landing_submit;
    private ProgressBar reg_progressBar;
    private EditText et_landing_password;
    private CheckBox cb_read_content;
    private ImageView bt_classify_leftaa_bar, iv_huawei_login, iv_del_name, iv_pwd;
    /**
     * The verification dialog currently shown. Each showCheck… call replaces it, and the
     * code-check callbacks dismiss whichever instance is current.
     */
    private Dialog builder1;
    /**
     * Together with tv_loginbind_phone and hpet_loginbind_phone, these stay null until a
     * verification dialog is built. The send-code responses and TimeCount write to the most
     * recently built set.
     */
    private Button bt_loginbind_sendcode;
    private HPEditText hpet_loginbind_phone;
    /**
     * Set only by Et_PhoneWatcher. When it holds exactly 11 characters, the send and check
     * requests use channel "nobinding" and also send it as userphone; otherwise they use
     * "binding".
     */
    private String bindPhone;
    private LinearLayout ll_login_bottom;
    /**
     * Created only when the hotline button is clicked. onActivityResult, for request codes other
     * than 1, and onRequestPermissionsResult both forward to it.
     */
    private PermissionHelper mPermissionHelper;
    private String[] username_arr;
    /**
     * The single active resend countdown. Each new countdown cancels the previous one first, so
     * two timers never write to the send button at the same time. onDestroy also cancels it.
     */
    private TimeCount timeCount;

    @Override
    protected void onPause() {
        super.onPause();
        hindKey();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a running countdown from calling onTick or onFinish on the dialog
        // button after the activity is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initView must run first, because initSp and initDate use the views it looks up.
        initView();
        initSp();
        initDate();

    }

    @Override
    public void useEventBus(MessageEvent messageEvent) {
        super.useEventBus(messageEvent);
        // Another screen can close this one by posting a MessageEvent tagged
        // "finishLoginActivity".
        if ("finishLoginActivity".equals(messageEvent.tag)) {
            finish();
        }
    }

    /**
     * Builds the username suggestions. Each successful login appends "name," to username_cache, so
     * the split on commas drops the trailing empty piece: "ab,cd," becomes ["ab","cd"]. The
     * adapter is attached only when the cache contains a comma.
     */
    private void initSp() {
        ArrayList<String> list = new ArrayList<String>();
        String username_cache = SPUtil.getStringData(this, "username_cache", "");
        if (username_cache.contains(",")) {
            username_arr = username_cache.split(",");
            list.clear();
            for (int i = 0; i < username_arr.length; i++) {
                list.add(username_arr[i]);
            }
            ArrayAdapter adapter =
                    new ArrayAdapter<String>(this, R.layout.login_prompt, list);
            et_landing_name.setAdapter(adapter);
        }
    }

    private void initView() {
        rl_landing_submit = (RelativeLayout) findViewById(R.id.rl_landing_submit);
        reg_progressBar = (ProgressBar) findViewById(R.id.reg_progressBar);
        bt_classify_leftaa_bar = (ImageView) findViewById(R.id.iv_title_return);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(CommonUtils.getStringForResour(R.string.landing));
        ll_login_bottom = findViewById(R.id.ll_login_bottom);
        iv_huawei_login = (ImageView) findViewById(R.id.iv_huawei_login);
        et_landing_name = (AutoCompleteTextView) findViewById(R.id.act_landing_name);
        tv_landing_name = (TextView) findViewById(R.id.tv_landing_name);
        iv_del_name = (ImageView) findViewById(R.id.iv_del_name);
        et_landing_password = (EditText) findViewById(R.id.et_landing_password);
        tv_landing_password = (TextView) findViewById(R.id.tv_landing_password);
        iv_pwd = (ImageView) findViewById(R.id.iv_pwd);
        tv_landing_wjmm = (TextView) findViewById(R.id.tv_landing_wjmm);
        bt_landing_submit = (Button) findViewById(R.id.bt_landing_submit);
        bt_landing_phone = (Button) findViewById(R.id.bt_landing_phone);
        tv_laning_zhuce = (TextView) findViewById(R.id.tv_laning_zhuce);
        cb_read_content = (CheckBox) findViewById(R.id.cb_read_content);
        TextView tv_privacy_policy = findViewById(R.id.tv_service_content);
        TextView tv_private_policy = findViewById(R.id.tv_private_policy);
        String umeng_channel = CommonUtils.getAppMetaData(this, "UMENG_CHANNEL");
        // The bottom layout is shown only when the manifest metadata UMENG_CHANNEL equals "7". Any
        // other value, or a missing one, hides it.
        if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("7")) {
            ll_login_bottom.setVisibility(View.VISIBLE);
        } else {
            ll_login_bottom.setVisibility(View.GONE);
        }
        // Both policy links open WebActivity with the same extras and differ only in the page URL
        // and the title.
        tv_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                //服务条款
                intent.putExtra("mUrl", "https://m.studyapp.example/other/agreement.html?remove");
                intent.putExtra("judgeLogin", true);
                intent.putExtra("isShow", false);
                intent.putExtra("ac_title", "服务条款");
                intent.putExtra("isfinish", "yes");
                startActivity(intent);
            }
        });
        tv_private_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 //隐私政策
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("mUrl", "https://m.studyapp.example/other/privacy.html?remove");
                intent.putExtra("judgeLogin", true);
                intent.putExtra("isShow", false);
                intent.putExtra("ac_title", "隐私政策");
                intent.putExtra("isfinish", "yes");
                startActivity(intent);
            }
        });
    }


    private void initDate() {
        // enterMode comes from openActivity's extra. The back-arrow click overwrites it with
        // "noFinish".
        enterMode = getIntent().getStringExtra("enterMode");
        // Restores the last name that Et_landingnameWatcher saved under "username", with the
        // cursor placed at the end of the text.
        String username_cache = SPUtil.getStringData(this, "username", "");
        if (!TextUtils.isEmpty(username_cache)) {
            et_landing_name.setText(username_cache);
            et_landing_name.setSelection(username_cache.length());
            iv_del_name.setVisibility(View.VISIBLE);
        }
        // Passwords are stored under the username itself as the key, written by httpConnect on
        // success. This looks one up for the restored name, fills the password field and hides the
        // show/hide toggle.
        String username_cache1 = SPUtil.getStringData(this, username_cache, "");
        if (username_cache1 != null) {
            et_landing_password.setText(username_cache1);
            iv_pwd.setVisibility(View.GONE);
        }
        iv_del_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the name also fires Et_landingnameWatcher's empty branch, which resets
                // the saved "username" and shows the empty-name hint.
                et_landing_name.setText("");
                et_landing_password.setText("");
            }
        });
        iv_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input type 1 is TYPE_CLASS_TEXT, which shows the text. 129 is TYPE_CLASS_TEXT
                // plus TYPE_TEXT_VARIATION_PASSWORD (1 | 128), which masks it. Each click switches
                // between the two and swaps the icon.
                if (et_landing_password.getInputType() == 1) {
                    et_landing_password.setInputType(129);
                    iv_pwd.setBackgroundResource(R.drawable.pwd_close);
                } else {
                    et_landing_password.setInputType(InputType.TYPE_CLASS_TEXT);
                    iv_pwd.setBackgroundResource(R.drawable.pwd_open);
                }
                // Changing the input type can move the caret, so it is put back at the end of the
                // trimmed text.
                et_landing_password.setSelection(et_landing_password.getText().toString().trim().length());
            }
        });
        bt_classify_leftaa_bar.setOnClickListener(this);
        tv_landing_wjmm.setOnClickListener(this);
        bt_landing_phone.setOnClickListener(this);
        // The button and the layout around it share one listener, so a tap on either one submits.
        bt_landing_submit.setOnClickListener(langdingSubmitListener);
        rl_landing_submit.setOnClickListener(langdingSubmitListener);
        tv_laning_zhuce.setOnClickListener(laningZecheListener);
        // The filters drop a typed single space. Other code still strips spaces, because pasted
        // text containing spaces passes through the filter.
        setEditTextInhibitInputSpace(et_landing_name);
        setEditTextInhibitInputSpace(et_landing_password);
        et_landing_name.addTextChangedListener(new Et_landingnameWatcher());
        et_landing_password.addTextChangedListener(new Et_landingpasswordWatcher());
        et_landing_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        et_landing_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    /**
     * Sends the four identity values as query parameters. Status "200" with data saves the
     * returned phone and password as "username" and "userpwd", then logs in with them through
     * defaultLogin. Status "201" shows the server message. Any other status opens
     * HuaweiBindingTelActivity with the same four values. A null parse result or a network error
     * only hides the progress.
     */
    private void huaweiLogin(String unId, String nickname, String photourl, String openid) {
        showProgress();
        HashMap<String, String> paramonse = new HashMap<>();
        paramonse.put("nickname", nickname);
        paramonse.put("photourl", photourl);
        paramonse.put("openid", openid);
        paramonse.put("unionid", unId);
        Xutils.getInstance().get("https://www.studyapp.example/api/huawei/hwlogin.php", paramonse,
                new Xutils.X2CallBack() {
                    @Override
                    public void onResponse(String result) {
                        HuaweiLoginBean huaweiLoginBean = JsonUtil.parseJsonToBean(result, HuaweiLoginBean.class);

                        if (huaweiLoginBean != null) {
                            if (huaweiLoginBean.status.equals("200")) {
                                if (huaweiLoginBean.data != null) {
                                    dismissProgress();
                                    // These are the keys defaultLogin reads next, so they must be
                                    // written before it is called.
                                    SPUtil.saveStringData(mContext, "username", huaweiLoginBean.data.phone);
                                    SPUtil.saveStringData(mContext, "userpwd", huaweiLoginBean.data.password);
                                    defaultLogin();
                                }
                            } else if (huaweiLoginBean.status.equals("201")) {
                                EToastUtils.showLongToast(huaweiLoginBean.message);
                                dismissProgress();
                            } else {
                                Intent intent = new Intent(LoginActivity.this, HuaweiBindingTelActivity.class);
                                intent.putExtra("nickname", nickname);
                                intent.putExtra("unionid", unId);
                                intent.putExtra("photourl", photourl);
                                intent.putExtra("openid", openid);
                                startActivity(intent);
                                dismissProgress();
                            }
                        } else {
                            dismissProgress();
                        }
                    }

                    @Override
                    public void onError() {
                        dismissProgress();
                    }
                });
    }

    //免密码登录
    private void defaultLogin() {
        // Credentials come from SPUtil, not from the input fields, so this works right after
        // huaweiLogin stores them. Uri.encode escapes them for use in the query string.
        final String username = SPUtil.getStringData(mContext, "username", "");
        final String userpwd = SPUtil.getStringData(mContext, "userpwd", "");
        String url = "https://login.studyapp.example/login.php?username=" + Uri.encode(username)
                + "&userpwd=" + Uri.encode(userpwd) + "&type=json" + "&terrace=" + ChannelUtils.getChannel();

        Xutils.getInstance().get(url, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                LandingStateBean landingStateBean = JsonUtil.parseJsonToBean(result, LandingStateBean.class);
                if (landingStateBean != null) {

                    // On success the token is stored under both "token" and "PHPSESSID". finish
                    // runs after checkUserConsume starts, and that callback still saves its result
                    // through the activity context once the response arrives.
                    if ("1".equals(landingStateBean.state.status)) {
                        //登录成功
                        JPushInterface.setAlias(mContext, 1, username);
                        SPUtil.saveStringData(mContext, "token", landingStateBean.state.token);
                        SPUtil.saveStringData(mContext, "PHPSESSID", landingStateBean.state.token);
                        SPUtil.saveStringData(mContext, "userpwd", userpwd);
                        SPUtil.saveBooleanData(mContext, "islanding", true);
                        SPUtil.saveStringData(mContext, "nickname", landingStateBean.data.nick_name);
                        SPUtil.saveStringData(mContext, "user_per_id", landingStateBean.data.user_per_id);
                        SPUtil.saveStringData(mContext, "user_name_title", landingStateBean.data.user_name);
                        SPUtil.saveStringData(mContext, "phone", landingStateBean.data.phone);
                        EventBus.getDefault().post(new MessageEvent("huaweiLoginRefresh", ""));
                        Intent one2OneService = new Intent(LoginActivity.this, One2OneService.class);
                        startService(one2OneService);
                        ToastView(LoginActivity.this, "登录成功", false);
                        checkUserConsume(username);
                        finish();
                    } else if ("1007".equals(landingStateBean.state.status)) {
                        huaweiSendCheckCode(username);
                        showCheckHuaweiLoginBind("binding", username);
                    } else if ("1008".equals(landingStateBean.state.status)) {
                        showCheckHuaweiLoginBind("nobinding", username);
                    } else {
                        // Any other status shows the server error as a toast. A response that
                        // fails to parse shows nothing.
                        EToastUtils.showToast(landingStateBean.state.error);
                    }

                }
            }
        });
    }

    /**
     * Mirrors sendCheckCode but takes the username as a parameter instead of reading the field.
     * That lets the dialog from showCheckHuaweiLoginBind resend for the name it was opened with.
     */
    private void huaweiSendCheckCode(String username) {
        HashMap<String, String> queryParam = new HashMap<>();
        queryParam.put("username", username);
        if (!TextUtils.isEmpty(bindPhone) && bindPhone.length() == 11) {
            queryParam.put("userphone", bindPhone);
            queryParam.put("channel", "nobinding");
        } else {
            queryParam.put("channel", "binding");
        }
        queryParam.put("login_device", "android");
        Xutils.getInstance().get("https://login.studyapp.example/login_prompt.php", queryParam, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                LoginCheckCodeBean loginCheckCodeBean = JsonUtil.parseJsonToBean(result, LoginCheckCodeBean.class);
                if (loginCheckCodeBean != null) {
                    // On success, the resend button is locked for 1000*60*3 = 180000 ms, ticking
                    // each second. The phone label shows result.msg.
                    if ("SUCCESS".equals(loginCheckCodeBean.result.setcode_result)) {
                        if (timeCount != null) timeCount.cancel();
                        timeCount = new TimeCount(1000 * 60 * 3, 1000);// 创建一个Timer
                        timeCount.start();// 启动Timer
                        hpet_loginbind_phone.setVisibility(View.GONE);
                        tv_loginbind_phone.setVisibility(View.VISIBLE);
                        tv_loginbind_phone.setText("已发送短信验证码至" + loginCheckCodeBean.result.msg);
                    } else if ("OLL".equals(loginCheckCodeBean.result.code)) {
                        EToastUtils.showLongToast(loginCheckCodeBean.result.msg);
                        if (timeCount != null) timeCount.cancel();
                        timeCount = new TimeCount(1000, 1000);// 创建一个Timer
                        timeCount.start();// 启动Timer
                        hpet_loginbind_phone.setVisibility(View.GONE);
                        tv_loginbind_phone.setVisibility(View.VISIBLE);
                        tv_loginbind_phone.setText("已发送短信验证码至" + loginCheckCodeBean.result.phone);
                    } else {
                        EToastUtils.showLongToast(loginCheckCodeBean.result.msg);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the register screen started by laningZecheListener. A result code of
        // 109 from it also closes login. Other request codes go to the permission helper.
        if (requestCode == 1) {// 注册页返回,返回值是109时关闭登录页
            if (resultCode == 109) {
                finish();
            }
        } else {
            mPermissionHelper.onActivityResult(requestCode);
        }
    }

    private void httpConnect() {
        // The password is trimmed, lowercased and stripped of spaces before hashing. For example,
        // " AbC d " becomes "abcd", and only its MD5 is sent.
        userpwdMD5 = MD5Encoder.encode(et_landing_password.getText()
                .toString().trim().toLowerCase().replace(" ", ""));
        HashMap<String, String> queryParam = new HashMap<>();
        queryParam.put("username", username);
        queryParam.put("login_method", "1");
        queryParam.put("userpwd", userpwdMD5);
        // Maps the numeric UMENG_CHANNEL metadata to a terrace value sent to the server. Codes not
        // listed here send no terrace parameter at all.
        String umeng_channel = CommonUtils.getAppMetaData(this, "UMENG_CHANNEL");
        if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("3")) {
            queryParam.put("terrace", "xiaomi");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("7")) {
            queryParam.put("terrace", "huawei");//华为
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("8")) {
            queryParam.put("terrace", "oppo");//oppo
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("2")) {
            queryParam.put("terrace", "app_treasure");//应用宝
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("10")) {
            queryParam.put("terrace", "vivo");//VIVO
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("11")) {
            queryParam.put("terrace", "yhk_wap");
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("13")) {
            queryParam.put("terrace", "toutiao");//头条
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("9")) {
            queryParam.put("terrace", "tz100");//官网
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("1")) {
            queryParam.put("terrace", "360yypt");// 360
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("4")) {
            queryParam.put("terrace", "bdsjzs");// 百度
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("6")) {
            queryParam.put("terrace", "wdj");// 豌豆荚
        } else if (!TextUtils.isEmpty(umeng_channel) && umeng_channel.equals("5")) {
            queryParam.put("terrace", "az");// 安智
        }
        queryParam.put("type", "json");
        Xutils.getInstance().post("https://login.studyapp.example/ulogin.php", queryParam, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                ELogUtils.e("ddddddddddd " + result);
                LandingStateBean landingStateBean = JsonUtil.parseJsonToBean(result, LandingStateBean.class);
                if (landingStateBean != null) {
                    // Constants.ISSHOPEING is set and the progress is hidden for every response
                    // that parses, whatever its status.
                    Constants.ISSHOPEING = true;
                    reg_progressBar.setVisibility(View.GONE);
                    // Success requires both status "1" and success "true". A status of "1" alone
                    // falls through to the hint dialog at the end of the chain.
                    if ("1".equals(landingStateBean.state.status) && "true".equals(landingStateBean.state.success)) {
                        JPushInterface.setAlias(mContext, 1, username);
                        SPUtil.saveStringData(mContext, "PHPSESSID", landingStateBean.state.token);
                        SPUtil.saveStringData(LoginActivity.this, "userpwd", userpwdMD5);
                        // Stores the normalized plain password under the username as the key.
                        // initDate and Et_landingnameWatcher read it back to prefill the password
                        // field.
                        SPUtil.saveStringData(LoginActivity.this, username, et_landing_password.getText().toString().trim().toLowerCase().replace(" ", ""));
                        SPUtil.saveBooleanData(LoginActivity.this, "islanding", true);
                        if (landingStateBean.data != null) {
                            SPUtil.saveStringData(LoginActivity.this, "nickname", landingStateBean.data.nick_name);
                            SPUtil.saveStringData(LoginActivity.this, "user_per_id", landingStateBean.data.user_per_id);
                            SPUtil.saveStringData(LoginActivity.this, "user_name_title", landingStateBean.data.user_name);
                            SPUtil.saveStringData(LoginActivity.this, "user_photo", landingStateBean.data.avatar_url);
                            SPUtil.saveStringData(LoginActivity.this, "user_rating", landingStateBean.data.user_rating);
                            SPUtil.saveStringData(LoginActivity.this, "phone", landingStateBean.data.phone);
                        }
                        String username_cache = SPUtil.getStringData(LoginActivity.this, "username_cache", "");//登录用户名缓存
                        // Prefixing a comma lets every cached entry be matched as ",name,". With
                        // cache "ab,abc," and name "ab", the string ",ab,abc," contains ",ab,", so
                        // nothing is added. With name "b", ",b," is not found, and the cache
                        // becomes "ab,abc,b,".
                        if (!("," + username_cache).contains("," + username + ",")) {
                            StringBuilder builder = new StringBuilder(username_cache);
                            builder.append(username + ",");
                            SPUtil.saveStringData(LoginActivity.this, "username_cache", builder.toString());
                        }
                        // The server marks a first-time account with login_type "reg". That shows
                        // a registration toast instead of the custom login toast.
                        if ("reg".equals(landingStateBean.login_type)) {
                            EToastUtils.showToast("注册成功");
                        } else {
                            ToastView(LoginActivity.this, "登录成功", false);
                        }
                        // getIPAddress runs after user_per_id and nickname are saved above,
                        // because the service intent it builds reads them from SPUtil.
                        getIPAddress();
                        EventBus.getDefault().post(new MessageEvent("homebannerlogin", ""));

                        // A second login after one that set loginPop sets twoLoginpop.
                        if (SPUtil.getBooleanData(LoginActivity.this, "loginPop", false)) {
                            SPUtil.saveBooleanData(LoginActivity.this, "twoLoginpop", true);
                        }
                        // Records the last logged-in name in oneLoginName. oneLoginNameIf becomes
                        // true when the same name logs in again and false when it changes:
                        // previous "a" with new "a" gives true, and new "b" stores "b" and gives
                        // false.
                        if (SPUtil.getStringData(LoginActivity.this, "oneLoginName", "").equals("")) {
                            SPUtil.saveStringData(LoginActivity.this, "oneLoginName", username);
                        } else {
                            if (SPUtil.getStringData(LoginActivity.this, "oneLoginName", "").equals(username)) {
                                SPUtil.saveBooleanData(LoginActivity.this, "oneLoginNameIf", true);
                            } else {
                                SPUtil.saveStringData(LoginActivity.this, "oneLoginName", username);
                                SPUtil.saveBooleanData(LoginActivity.this, "oneLoginNameIf", false);
                            }
                        }
                        SPUtil.saveBooleanData(LoginActivity.this, "loginPop", true);
                        SPUtil.saveBooleanData(LoginActivity.this, "oneLoginEvenbus", true);

                        // oneLoginPop is set only if another screen had set noLoginPop before this
                        // login.
                        if (SPUtil.getBooleanData(LoginActivity.this, "noLoginPop", false)) {
                            SPUtil.saveBooleanData(LoginActivity.this, "oneLoginPop", true);
                        }
                        SPUtil.saveBooleanData(mContext, "onthreepause", false);
                        Updatesumbit(username);

                        LoginUtil.defaultPerson(LoginActivity.this);

                        //登录成功后有可能还是vip
                        Handler mHandler = new Handler(Looper.getMainLooper());//用于在主线程中创建Handler来操作UI
                        // Runs one second later on the main looper. At that point it reads the VIP
                        // state and the stored end times as they are then. Name "tz1000" and
                        // non-VIP users go to MagicActivity, VIP users go to MagicWebViewActivity,
                        // and every branch finishes this activity before posting the refresh event
                        // and checking purchases.
                        Runnable r = () -> {
                            boolean vip = VIPUtils.isVIP(LoginActivity.this);
                            String user_end_time = SPUtil.getStringData(LoginActivity.this, "user_end_time", null);
                            String card_end_time = SPUtil.getStringData(LoginActivity.this, "card_end_time", null);
                            System.out.println("dddd vip:" + vip + "    username = " + username + " user_end_time = "
                                    + user_end_time + "   card_end_time = " + card_end_time);

                            if (username.equals("tz1000")) {
                                Intent intent = new Intent(LoginActivity.this, MagicActivity.class);
                                startActivity(intent);
                                finish();

                            } else if (vip) {
                                Intent intent = new Intent(LoginActivity.this, MagicWebViewActivity.class);
                                intent.putExtra("mUrl", "https://m.studyapp.example/");
                                intent.putExtra("ac_title", "学习助手");
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(LoginActivity.this, MagicActivity.class);
                                startActivity(intent);
                                finish();
                            }


                            EventBus.getDefault().post(new MessageEvent("huaweiLoginRefresh", ""));
                            checkUserConsume(username);
                        };
                        // The delay also keeps the success toast visible while the activity is
                        // still showing.
                        mHandler.postDelayed(r, 1000);


                    } else if ("1006".equals(landingStateBean.state.status)) {
                        DialogUtils.showHintDialog(LoginActivity.this, landingStateBean.state.error,
                                new DialogUtils.OnDialogAloneListener() {
                                    @Override
                                    public void onConfirmClick() {

                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                });
                    } else if ("1005".equals(landingStateBean.state.status)) {
                        DialogUtils.showHintDialog(LoginActivity.this, landingStateBean.state.error,
                                new DialogUtils.OnDialogAloneListener() {
                                    @Override
                                    public void onConfirmClick() {

                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                });
                    } else if ("1007".equals(landingStateBean.state.status)) {
                        // sendCheckCode is asynchronous, so showCheckLoginBind has built the
                        // dialog views before the response writes to them.
                        sendCheckCode();
                        showCheckLoginBind("binding");
                    } else if ("1008".equals(landingStateBean.state.status)) {
                        showCheckLoginBind("nobinding");
                    } else if ("2002".equals(landingStateBean.state.status)) {
                        DialogUtils.showHintDialog(LoginActivity.this, landingStateBean.state.error,
                                new DialogUtils.OnDialogAloneListener() {

                                    @Override
                                    public void onConfirmClick() {

                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                });
                    } else if ("1003".equals(landingStateBean.state.status)) {
                        DialogUtils.showHintDialog(LoginActivity.this, landingStateBean.state.error,
                                new DialogUtils.OnDialogAloneListener() {
                                    @Override
                                    public void onConfirmClick() {

                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                });
                    } else {
                        DialogUtils.showHintDialog(LoginActivity.this, landingStateBean.state.error,
                                new DialogUtils.OnDialogAloneListener() {
                                    @Override
                                    public void onConfirmClick() {

                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                });
                    }
                } else {
                    // A response that does not parse, or a null one, ends here. The progress is
                    // hidden and a generic retry toast is shown.
                    reg_progressBar.setVisibility(View.GONE);
                    EToastUtils.showToast("登录失败，请稍后重试");
                }
            }
        });
    }


    /**
     * Shows a short toast with a custom layout. When type is true the icon is hidden; otherwise
     * the icon and the text are both shown.
     */
    public void ToastView(Context ctx, String content, boolean type) {
        // ctx:上下文 content：需要显示的内容 type：为true时隐藏图标
        View view = LayoutInflater.from(ctx).inflate(R.layout.login_toast_view, null);
        TextView toast_text = view.findViewById(R.id.toast_text);
        ImageView imageView = view.findViewById(R.id.toast_image);
        toast_text.setText(content);
        if (type == true) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
        }
        Toast toast = new Toast(ctx);
        toast.setDuration(toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }


    /**
     * Asks the question service for the user's last question. Only when total is "1" and invite is
     * "false" does it start One2OneService with that question's details.
     */
    private void Updatesumbit(String user_name) {

        HashMap<String, String> queryParam = new HashMap<>();
        queryParam.put("type", "get_user_last_question");
        queryParam.put("user_name", user_name);
        queryParam.put("client_version", "new");
        Xutils.getInstance().get("https://ask.studyapp.example/api/user_question.php", queryParam, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                NewvideoAskResultBean newvideoAskResultBean = JsonUtil.parseJsonToBean(result, NewvideoAskResultBean.class);
                if (newvideoAskResultBean != null && newvideoAskResultBean.getData() != null) {
                    if (newvideoAskResultBean.getTotal().equals("1")) {
                        if (newvideoAskResultBean.getData().invite.equals("false")) {
                            String currentTime = "" + System.currentTimeMillis();
                            // The first 10 digits of a 13-digit millisecond clock are epoch
                            // seconds. For example, 1234567890123 gives 1234567890, and with
                            // start_time 1234567800, timenum is 90 seconds.
                            String timestamp = currentTime.substring(0, 10);
                            int timenum = Integer.parseInt(timestamp) - newvideoAskResultBean.getData().getStart_time();
                            Intent one2OneService = new Intent(LoginActivity.this, One2OneService.class);
                            one2OneService.putExtra("ask_id", newvideoAskResultBean.getData().getAsk_id());
                            one2OneService.putExtra("Estimation_time", newvideoAskResultBean.getData().getEstimation_time());
                            one2OneService.putExtra("live_room", newvideoAskResultBean.getData().isLive_room());
                            one2OneService.putExtra("peak_period", newvideoAskResultBean.getData().isPeak_period());
                            one2OneService.putExtra("grade", newvideoAskResultBean.getData().grade);
                            one2OneService.putExtra("course", newvideoAskResultBean.getData().course);
                            one2OneService.putExtra("timenum", timenum);
                            startService(one2OneService);
                        }
                    }
                }
            }
        });
    }

    /**
     * A GET-based variant of httpConnect. It hashes the trimmed, lowercased password without
     * removing inner spaces, and closes through processData on success. Status 1006 and 1005
     * errors appear under the name and password fields, 1007 and 1008 open verification, and any
     * other status gives no feedback.
     */
    private void httpConnect2() {
        userpwdMD5 = MD5Encoder.encode(et_landing_password.getText()
                .toString().trim().toLowerCase());
        String url = "https://login.studyapp.example/?username=" + Uri.encode(username) +
                "&userpwd=" + Uri.encode(userpwdMD5) + "&type=json";
        Xutils.getInstance().get(url, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                ELogUtils.e("ddddddddddd " + result);
                LandingStateBean landingStateBean = JsonUtil.parseJsonToBean(result, LandingStateBean.class);
                if (landingStateBean != null) {
                    if ("1".equals(landingStateBean.state.status)) {
                        JPushInterface.setAlias(mContext, 1, username);
                        SPUtil.saveStringData(mContext, "PHPSESSID", landingStateBean.state.token);
                        SPUtil.saveStringData(LoginActivity.this, "userpwd", userpwdMD5);
                        SPUtil.saveBooleanData(LoginActivity.this, "islanding", true);
                        SPUtil.saveStringData(LoginActivity.this, "nickname", landingStateBean.data.nick_name);
                        SPUtil.saveStringData(LoginActivity.this, "user_per_id", landingStateBean.data.user_per_id);
                        SPUtil.saveStringData(LoginActivity.this, "user_name_title", landingStateBean.data.user_name);
                        SPUtil.saveStringData(LoginActivity.this, "user_photo", landingStateBean.data.avatar_url);
                        SPUtil.saveStringData(LoginActivity.this, "user_rating", landingStateBean.data.user_rating);
                        SPUtil.saveStringData(LoginActivity.this, "phone", landingStateBean.data.phone);
                        // The name and password hint labels are hidden on success, so no earlier
                        // error text remains visible.
                        tv_landing_name.setVisibility(View.INVISIBLE);
                        tv_landing_password.setVisibility(View.INVISIBLE);
                        String username_cache = SPUtil.getStringData(LoginActivity.this, "username_cache", "");//登录用户名缓存
                        if (!("," + username_cache).contains("," + username + ",")) {
                            StringBuilder builder = new StringBuilder(username_cache);
                            builder.append(username + ",");
                            SPUtil.saveStringData(LoginActivity.this, "username_cache", builder.toString());
                        }
                        EToastUtils.showToast("登录成功！");
                        processData(22);
                    } else if ("1006".equals(landingStateBean.state.status)) {
                        MyDialogUtils.onShowDialogFalse(LoginActivity.this,
                                landingStateBean.state.error, null);
                        tv_landing_name.setText(landingStateBean.state.error);
                        tv_landing_name.setVisibility(View.VISIBLE);
                    } else if ("1005".equals(landingStateBean.state.status)) {
                        tv_landing_password.setVisibility(View.VISIBLE);
                        tv_landing_password.setText(landingStateBean.state.error);
                    } else if ("1007".equals(landingStateBean.state.status)) {
                        sendCheckCode();
                        showCheckLoginBind("binding");
                    } else if ("1008".equals(landingStateBean.state.status)) {
                        showCheckLoginBind("nobinding");
                    }
                }
            }
        });
    }


    /**
     * Builds a fresh dialog on every call and reassigns the shared dialog-view fields to it.
     * "binding" shows the fixed phone label, because the server already knows the phone. Any other
     * value shows the phone input, whose watcher sends the code once 13 characters are typed.
     */
    private void showCheckLoginBind(String bindState) {
        builder1 = new Dialog(this, R.style.theme_transparent);
        View view = View.inflate(this, R.layout.dialog_loginbind, null);
        tv_loginbind_phone = view.findViewById(R.id.tv_loginbind_phone);
        bt_loginbind_sendcode = view.findViewById(R.id.bt_loginbind_sendcode);
        PswText pt_loginbind_code = (PswText) view.findViewById(R.id.pt_loginbind_code);
        hpet_loginbind_phone = view.findViewById(R.id.hpet_loginbind_phone);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder1.dismiss();
            }
        });
        hpet_loginbind_phone.addTextChangedListener(new Et_PhoneWatcher());
        if ("binding".equals(bindState)) {
            tv_loginbind_phone.setVisibility(View.VISIBLE);
            hpet_loginbind_phone.setVisibility(View.GONE);
        } else {
            tv_loginbind_phone.setVisibility(View.GONE);
            hpet_loginbind_phone.setVisibility(View.VISIBLE);
        }
        // The code input reports once entry is complete, and the finished code goes straight to
        // LoginCheckCode.
        pt_loginbind_code.setInputCallBack(new PswText.InputCallBack() {

            @Override
            public void onInputFinish(String result) {
                LoginCheckCode(result);

            }
        });
        bt_loginbind_sendcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendCheckCode();
            }
        });
        builder1.setContentView(view);
        builder1.show();
        // Applied after show. Touches outside still do not close it, so only the close icon or a
        // successful check dismisses the dialog.
        builder1.setCanceledOnTouchOutside(false);
    }

    /**
     * Same layout and modes as showCheckLoginBind. The username passed in is captured by the
     * listeners, so resend and check use that name rather than the username field.
     */
    private void showCheckHuaweiLoginBind(String bindState, String username) {

        builder1 = new Dialog(this, R.style.theme_transparent);
        View view = View.inflate(this, R.layout.dialog_loginbind, null);
        tv_loginbind_phone = view.findViewById(R.id.tv_loginbind_phone);
        bt_loginbind_sendcode = view.findViewById(R.id.bt_loginbind_sendcode);
        PswText pt_loginbind_code = (PswText) view.findViewById(R.id.pt_loginbind_code);
        hpet_loginbind_phone = view.findViewById(R.id.hpet_loginbind_phone);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder1.dismiss();
            }
        });
        hpet_loginbind_phone.addTextChangedListener(new Et_PhoneWatcher());
        if ("binding".equals(bindState)) {
            tv_loginbind_phone.setVisibility(View.VISIBLE);
            hpet_loginbind_phone.setVisibility(View.GONE);
        } else {
            tv_loginbind_phone.setVisibility(View.GONE);
            hpet_loginbind_phone.setVisibility(View.VISIBLE);
        }
        pt_loginbind_code.setInputCallBack(new PswText.InputCallBack() {

            @Override
            public void onInputFinish(String result) {
                huaweiLoginCheckCode(username, result);
            }
        });
        bt_loginbind_sendcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                huaweiSendCheckCode(username);
            }
        });
        builder1.setContentView(view);
        builder1.show();
        builder1.setCanceledOnTouchOutside(false);
    }

    /**
     * A non-null result in the response carries an error message, which is shown as a toast.
     * Otherwise status "1" completes the login the same way httpConnect2 does and dismisses the
     * dialog. Other statuses change nothing.
     */
    private void LoginCheckCode(String code) {

        HashMap<String, String> queryParam = new HashMap<>();
        queryParam.put("username", username);
        queryParam.put("usercode", code);
        // The channel must match the one used when the code was sent. Both derive it from
        // bindPhone, so that field must not change between send and check.
        if (!TextUtils.isEmpty(bindPhone) && bindPhone.length() == 11) {
            queryParam.put("channel", "nobinding");
        } else {
            queryParam.put("channel", "binding");
        }
        Xutils.getInstance().get("https://login.studyapp.example/login_check.php", queryParam, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                LandingStateBean landingStateBean = JsonUtil.parseJsonToBean(result, LandingStateBean.class);
                if (landingStateBean != null) {
                    if (landingStateBean.result != null) {
                        EToastUtils.showLongToast(landingStateBean.result.msg);
                    } else {
                        if ("1".equals(landingStateBean.state.status)) {
                            if (null != builder1) {
                                builder1.dismiss();
                            }
                            JPushInterface.setAlias(mContext, 1, username);
                            SPUtil.saveStringData(mContext, "PHPSESSID", landingStateBean.state.token);
                            SPUtil.saveBooleanData(LoginActivity.this, "islanding", true);
                            // userpwdMD5 is whatever httpConnect last computed. This path stores
                            // it as "userpwd" without hashing again.
                            SPUtil.saveStringData(LoginActivity.this, "userpwd", userpwdMD5);
                            SPUtil.saveStringData(LoginActivity.this, "nickname", landingStateBean.data.nick_name);
                            SPUtil.saveStringData(LoginActivity.this, "user_per_id", landingStateBean.data.user_per_id);
                            SPUtil.saveStringData(LoginActivity.this, "user_name_title", landingStateBean.data.user_name);
                            SPUtil.saveStringData(LoginActivity.this, "user_photo", landingStateBean.data.avatar_url);
                            SPUtil.saveStringData(LoginActivity.this, "user_rating", landingStateBean.data.user_rating);
                            SPUtil.saveStringData(LoginActivity.this, "phone", landingStateBean.data.phone);
                            String username_cache = SPUtil.getStringData(LoginActivity.this, "username_cache", "");//登录用户名缓存
                            if (!("," + username_cache).contains("," + username + ",")) {
                                StringBuilder builder = new StringBuilder(username_cache);
                                builder.append(username + ",");
                                SPUtil.saveStringData(LoginActivity.this, "username_cache", builder.toString());
                            }
                            EToastUtils.showToast("登录成功！");
                            processData(22);
                        }
                    }
                }
            }
        });
    }

    /**
     * The username parameter shadows the field, so the push alias, the username cache and the
     * request all use the name the dialog was opened with.
     */
    private void huaweiLoginCheckCode(String username, String code) {

        HashMap<String, String> queryParam = new HashMap<>();
        queryParam.put("username", username);
        queryParam.put("usercode", code);
        if (!TextUtils.isEmpty(bindPhone) && bindPhone.length() == 11) {
            queryParam.put("channel", "nobinding");
        } else {
            queryParam.put("channel", "binding");
        }
        Xutils.getInstance().get("https://login.studyapp.example/login_check.php", queryParam, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                LandingStateBean landingStateBean = JsonUtil.parseJsonToBean(result, LandingStateBean.class);
                if (landingStateBean != null) {
                    if (landingStateBean.result != null) {
                        EToastUtils.showLongToast(landingStateBean.result.msg);
                    } else {
                        if ("1".equals(landingStateBean.state.status)) {
                            if (null != builder1) {
                                builder1.dismiss();
                            }
                            JPushInterface.setAlias(mContext, 1, username);
                            SPUtil.saveStringData(mContext, "PHPSESSID", landingStateBean.state.token);
                            SPUtil.saveBooleanData(LoginActivity.this, "islanding", true);
                            SPUtil.saveStringData(LoginActivity.this, "userpwd", userpwdMD5);
                            SPUtil.saveStringData(LoginActivity.this, "nickname", landingStateBean.data.nick_name);
                            SPUtil.saveStringData(LoginActivity.this, "user_per_id", landingStateBean.data.user_per_id);
                            SPUtil.saveStringData(LoginActivity.this, "user_name_title", landingStateBean.data.user_name);
                            SPUtil.saveStringData(LoginActivity.this, "user_photo", landingStateBean.data.avatar_url);
                            SPUtil.saveStringData(LoginActivity.this, "user_rating", landingStateBean.data.user_rating);
                            SPUtil.saveStringData(LoginActivity.this, "phone", landingStateBean.data.phone);
                            String username_cache = SPUtil.getStringData(LoginActivity.this, "username_cache", "");//登录用户名缓存
                            if (!("," + username_cache).contains("," + username + ",")) {
                                StringBuilder builder = new StringBuilder(username_cache);
                                builder.append(username + ",");
                                SPUtil.saveStringData(LoginActivity.this, "username_cache", builder.toString());
                            }
                            EToastUtils.showToast("登录成功！");
                            processData(22);
                        }
                    }
                }
            }
        });
    }


    /**
     * Requests an SMS code for the username field. When bindPhone holds 11 characters, it is sent
     * as userphone with channel "nobinding". The response handling matches huaweiSendCheckCode,
     * including the 180-second lock after success.
     */
    private void sendCheckCode() {
        HashMap<String, String> queryParam = new HashMap<>();
        queryParam.put("username", username);
        if (!TextUtils.isEmpty(bindPhone) && bindPhone.length() == 11) {
            queryParam.put("userphone", bindPhone);
            queryParam.put("channel", "nobinding");
        } else {
            queryParam.put("channel", "binding");
        }
        queryParam.put("login_device", "android");
        Xutils.getInstance().get("https://login.studyapp.example/login_prompt.php", queryParam,
                new Xutils.XCallBack() {

                    @Override
                    public void onResponse(String result) {
                        LoginCheckCodeBean loginCheckCodeBean = JsonUtil.parseJsonToBean(result, LoginCheckCodeBean.class);
                        if (loginCheckCodeBean != null) {
                            if ("SUCCESS".equals(loginCheckCodeBean.result.setcode_result)) {
                                if (timeCount != null) timeCount.cancel();
                                timeCount = new TimeCount(1000 * 60 * 3, 1000);// 创建一个Timer
                                timeCount.start();// 启动Timer
                                // After a successful send, the phone input is hidden and replaced
                                // by the confirmation label, even in "nobinding" mode.
                                hpet_loginbind_phone.setVisibility(View.GONE);
                                tv_loginbind_phone.setVisibility(View.VISIBLE);
                                tv_loginbind_phone.setText("已发送短信验证码至" + loginCheckCodeBean.result.msg);
                            } else if ("OLL".equals(loginCheckCodeBean.result.code)) {
                                EToastUtils.showLongToast(loginCheckCodeBean.result.msg);
                                if (timeCount != null) timeCount.cancel();
                                timeCount = new TimeCount(1000, 1000);// 创建一个Timer
                                timeCount.start();// 启动Timer
                                hpet_loginbind_phone.setVisibility(View.GONE);
                                tv_loginbind_phone.setVisibility(View.VISIBLE);
                                tv_loginbind_phone.setText("已发送短信验证码至" + loginCheckCodeBean.result.phone);
                            } else {
                                EToastUtils.showLongToast(loginCheckCodeBean.result.msg);

                            }
                        }
                    }
                });
    }

    /**
     * Stores the purchase data under the username followed by "isBuy", so user "ab" is stored
     * under "abisBuy". It is written only when status is "200", and network errors are ignored.
     */
    private void checkUserConsume(String key) {
        HashMap<String, String> paramonse = new HashMap<>();
        paramonse.put("user_name", key);
        paramonse.put("type", "app");
        Xutils.getInstance().get("https://www.studyapp.example/api/user_pay_log.php",
                paramonse, new Xutils.X2CallBack() {
                    @Override
                    public void onResponse(String result) {
                        CheckUserConsumeBean checkUserConsumeBean = JsonUtil.parseJsonToBean(result, CheckUserConsumeBean.class);
                        if (checkUserConsumeBean != null) {
                            if (checkUserConsumeBean.status != null) {
                                if (checkUserConsumeBean.status.equals("200")) {
                                    SPUtil.saveStringData(LoginActivity.this, key + "isBuy", checkUserConsumeBean.data);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    /**
     * Every non-blank change is saved at once as "username", so initDate can restore the last
     * typed name even without a login. Clearing the field erases that value, shows the empty-name
     * hint and empties the password.
     */
    private class Et_landingnameWatcher extends EditTextWatcherUtils {

        @Override
        public void eafterTextChanged(Editable s) {
            if (s != null && s.toString().trim().length() > 0) {
                tv_landing_name.setVisibility(View.INVISIBLE);
                SPUtil.saveStringData(LoginActivity.this, "username", s.toString().trim());
                iv_del_name.setVisibility(View.VISIBLE);
                // Inside this branch the trimmed length is already positive, so the
                // stored-password lookup runs for every non-blank name. It fills the password only
                // when a value is stored under exactly that name.
                if (s.toString().trim().length() == 11 || s.toString().trim().length() > 0) {
                    String username_cache1 = SPUtil.getStringData(LoginActivity.this, s.toString().trim(), "");
                    if (!TextUtils.isEmpty(username_cache1)) {
                        et_landing_password.setText(username_cache1);
                        iv_pwd.setVisibility(View.GONE);
                    }

                }
            } else {
                SPUtil.saveStringData(LoginActivity.this, "username", "");
                tv_landing_name.setVisibility(View.VISIBLE);
                tv_landing_name.setText("用户名不能为空！");
                iv_del_name.setVisibility(View.INVISIBLE);
                et_landing_password.setText("");
            }
        }

    }

    /**
     * Watches the dialog's phone input. Only trimmed text of 13 characters triggers a send, and
     * spaces are removed first: "123 4567 8901" becomes "12345678901", which meets the
     * 11-character checks elsewhere.
     */
    private class Et_PhoneWatcher extends EditTextWatcherUtils {

        @Override
        protected void eafterTextChanged(Editable editable) {
            if (editable.toString().trim().length() == 13) {
                bindPhone = editable.toString().trim().replace(" ", "");
                //防止重复点击
                if(CommonUtils.isFastDoubleClick()){
                    return;
                }
                sendCheckCode();
            }
        }

    }

    /**
     * Counts down on the send button of the most recently built dialog. The button stays
     * unclickable until onFinish restores the resend label.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            bt_loginbind_sendcode.setClickable(false);// 禁用按钮
            // Whole seconds are computed by integer division, so 179500 ms left shows 179.
            bt_loginbind_sendcode.setText(millisUntilFinished / 1000 + " 秒后再试");
            // 显示倒计时
        }

        @Override
        public void onFinish() { // 计时完毕时触发
            bt_loginbind_sendcode.setText("重新发送");
            bt_loginbind_sendcode.setClickable(true);// 启用按钮
        }
    }

    /**
     * Shows the show/hide toggle only while the password has text. It also re-checks the name so
     * the empty-name hint matches the name field.
     */
    private class Et_landingpasswordWatcher extends EditTextWatcherUtils {

        @Override
        public void eafterTextChanged(Editable s) {
            if (s != null && s.toString().trim().length() > 0) {
                iv_pwd.setVisibility(View.VISIBLE);
                tv_landing_password.setVisibility(View.INVISIBLE);
                if (et_landing_name.getText().toString().trim().replace(" ", "").length() > 0) {
                    tv_landing_name.setVisibility(View.INVISIBLE);
                } else {
                    tv_landing_name.setVisibility(View.VISIBLE);
                }

            } else {
                iv_pwd.setVisibility(View.INVISIBLE);
            }
        }

    }

    private void hindKey() {
    }

    /**
     * The type argument is ignored. Every caller ends up in the no-argument version, which
     * finishes with a slide transition.
     */
    private void processData(int type) {
        processData();
    }


    private void processData() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    // 对外使用接口
    public static void openActivity(Context context, String enterMode) {
        // The cast requires an Activity as the caller. Request code 112 routes this screen's
        // result to that caller's onActivityResult.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("enterMode", enterMode);
        ((Activity) context).startActivityForResult(intent, 112);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 按下时若焦点在输入框上则隐藏软键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Runs only for ACTION_DOWN while the name or password field has focus. The event is
            // always passed on to super, so normal touch handling continues.
            if (isFocusEditText(v, hideSoftByEditViewIds())) {
                hindKey();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * @param focus      当前焦点View
     * @param ViewIdsArr 需要处理的输入框id
     * @return 焦点是否在这些输入框上
     */
    private boolean isFocusEditText(View focus, int[] ViewIdsArr) {
        for (int i = 0; i < ViewIdsArr.length; i++) {
            // A null focus never matches, so with no focused view the method returns false.
            if (focus != null && focus.getId() == ViewIdsArr[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     * 你需要点击隐藏软键盘的view
     */
    public int[] hideSoftByEditViewIds() {
        // Lists the two login inputs that dispatchTouchEvent checks against the focused view.
        int[] ids = new int[]{R.id.act_landing_name, R.id.et_landing_password};
        return ids;
    }

    // 登陆
    View.OnClickListener langdingSubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The progress bar is shown first. Each early exit below hides it again, while the
            // request path leaves it for httpConnect's response to hide.
            reg_progressBar.setVisibility(View.VISIBLE);
            if (!NetWorkUtils.isNetwork(getApplicationContext())) {
                ToastTime.showToast(LoginActivity.this, "连接失败,请检查您的网络");
                reg_progressBar.setVisibility(View.GONE);
                return;
            }
            // Spaces are stripped from both fields before the checks. A name made only of spaces
            // counts as empty and shows the not-null dialog.
            username = et_landing_name.getText().toString().trim().replace(" ", "");
            String password = et_landing_password.getText().toString().trim()
                    .replace(" ", "");
            if (TextUtils.isEmpty(username)) {
                MyDialogUtils.onShowDialogTrue(LoginActivity.this, CommonUtils.getStringForResour(R.string.username_not_null), null);
                reg_progressBar.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(password)) {
                MyDialogUtils.onShowDialogTrue(LoginActivity.this, CommonUtils.getStringForResour(R.string.password_not_null), null);
                reg_progressBar.setVisibility(View.GONE);
            } else if (!cb_read_content.isChecked()) {//登录按钮提示阅读 用户协议及隐私政策
                EToastUtils.showToast("请先勾选同意用户协议及隐私政策");
                reg_progressBar.setVisibility(View.GONE);
            } else if (CommonUtils.isFastDoubleClick()) {
                EToastUtils.showToast("请勿频繁点击");
                reg_progressBar.setVisibility(View.GONE);
            } else {
                // Saving the name before the request means it is restored next time even if the
                // login fails.
                SPUtil.saveStringData(LoginActivity.this, "username", username);
                httpConnect();
            }

        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_return:
                // Setting enterMode to "noFinish" before closing keeps the back arrow distinct
                // from the back key, which calls processData(2) and leaves enterMode unchanged.
                enterMode = "noFinish";
                processData();
                break;
            case R.id.bt_landing_phone:// 拨打客服电话
                // A new helper is created on every click and replaces the one that
                // onActivityResult and onRequestPermissionsResult forward to. If the call
                // permission is already granted, the hotline dialog opens at once; otherwise it
                // opens once all permissions are granted.
                mPermissionHelper = new PermissionHelper(this, mPermissionModels);
                mPermissionHelper.setOnApplyPermissionListener(new PermissionHelper.OnApplyPermissionListener() {
                    @Override
                    public void onAfterApplyAllPermission() {
                        MyDialogUtils.onHotline(LoginActivity.this);
                    }
                });
                if (mPermissionHelper.isAllRequestedPermissionGranted()) {
                    MyDialogUtils.onHotline(LoginActivity.this);
                } else {
                    mPermissionHelper.applyPermissions();
                }

                break;
            case R.id.tv_landing_wjmm:// 忘记密码
                // Without a network, a toast is shown and the method returns early instead of
                // opening the password-recovery screen.
                if (!NetWorkUtils.isNetwork(getApplicationContext())) {
                    ToastTime.showToast(LoginActivity.this, "连接失败,请检查您的网络");
                    return;
                }
                startActivity(new Intent(this, FindPassWordActivity.class));
                break;
            default:
                break;
        }
    }

    // 注册
    View.OnClickListener laningZecheListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Registration opens with request code 1, and onActivityResult closes this screen when
            // registration returns 109. The double-click guard also hides the progress bar, in
            // case a submit left it visible.
            if (!NetWorkUtils.isNetwork(getApplicationContext())) {
                ToastTime.showToast(LoginActivity.this, "连接失败,请检查您的网络");
                return;
            }
            if (CommonUtils.isFastDoubleClick()) {
                EToastUtils.showToast("请勿频繁点击");
                reg_progressBar.setVisibility(View.GONE);
                return;
            }
            Intent intent = new Intent(LoginActivity.this, NewRegActivity.class);
            startActivityForResult(intent, 1);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed, so returning true skips the default handling. The screen closes
            // through processData with the slide animation.
            case KeyEvent.KEYCODE_BACK:
                processData(2);
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The single permission requested for the hotline button, given to PermissionHelper with its
     * label and explanation text.
     */
    private PermissionModel[] mPermissionModels = new PermissionModel[]{
            new PermissionModel("拨打电话", Manifest.permission.CALL_PHONE, "我们需要您允许开启拨打电话权限", 5)
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the helper, whose listener opens the hotline after all
        // permissions are granted.
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Drops input only when the inserted text is exactly one space; returning null
                // keeps it. Pasting "a b" passes through unchanged. setFilters replaces any
                // filters already on the field.
                if (" ".equals(source)) {
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * Fetches a message-server scheme, IP and port and stores them in SPUtil. It then starts
     * One2OneService with a login flag plus the user_per_id and nickname saved earlier in the
     * success path. A response that fails to parse stores nothing and starts nothing.
     */
    private void getIPAddress() {

        Xutils.getInstance().get("https://www.studyapp.example/tztv/get_message_server.php",
                new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        IPandAddressBean ipandAddressBean = JsonUtil.parseJsonToBean(result,
                                IPandAddressBean.class);
                        if (ipandAddressBean != null) {
                            Log.e("LoginActivity", "" + ipandAddressBean.scheme + "://"
                                    + ipandAddressBean.ip + ":" + ipandAddressBean.port);
                            SPUtil.saveStringData(LoginActivity.this, "scheme", ipandAddressBean.scheme);
                            SPUtil.saveStringData(LoginActivity.this, "ip", ipandAddressBean.ip);
                            SPUtil.saveStringData(LoginActivity.this, "port", ipandAddressBean.port);
                            Intent intent = new Intent(LoginActivity.this, One2OneService.class);
                            intent.putExtra("login", "login");
                            intent.putExtra("user_id", SPUtil.getStringData(LoginActivity.this, "user_per_id", ""));
                            intent.putExtra("nickname", SPUtil.getStringData(LoginActivity.this, "nickname", ""));
                            startService(intent);
                        }
                    }
                });
    }
}
