/*
 * Drives a phone-number sign-in screen where the user requests an SMS code, ticks the terms box
 * and submits; one request both logs in existing accounts and registers new ones. The send button
 * runs oneRegCode, an optional slider check in slideImage, then getNumber, whose success starts
 * the static sum countdown that MyRunThread decrements and the handler renders. enterRequest
 * validates the input and calls httpConnect, which stores session and profile data in SPUtil and
 * ends in processData or MagicActivity. Reply statuses 1007 and 1008 open a second-step dialog in
 * which sendCheckCode and LoginCheckCode complete a code check, with TimeCount locking that
 * dialog's resend button.
 */
package com.ixranor.ui.activity.reglogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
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
import com.ixranor.bean.CodeNumberBean;
import com.ixranor.bean.HuaweiLoginBean;
import com.ixranor.bean.LandingStateBean;
import com.ixranor.bean.LoginCheckCodeBean;
import com.ixranor.bean.MallOrWebBean;
import com.ixranor.bean.NewvideoAskResultBean;
import com.ixranor.bean.OneRegCodeBean;
import com.ixranor.bean.RegisterSucceedBean;
import com.ixranor.lib.nicevideoplayer.LogUtil;
import com.ixranor.mode.PermissionModel;
import com.ixranor.ui.activity.magic.MagicActivity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.ui.service.One2OneService;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.DialogUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.EditTextWatcherUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.NetWorkUtils;
import com.ixranor.utils.PermissionHelper;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.VIPUtils;
import com.ixranor.utils.Xutils;
import com.ixranor.webview.WebActivity;
import com.ixranor.widget.HPEditText;
import com.ixranor.widget.PswText;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds the views and every network call of the SMS-code flow. Each server reply arrives through
 * an Xutils callback and is parsed with JsonUtil, and every handler checks for a null bean before
 * reading status fields.
 */
public class NewRegActivity extends BaseActivity implements View.OnClickListener {
    private ProgressBar reg_progressBar;
    private RelativeLayout rl_landing_submit;
    private ImageView iv_pwd;
    private ImageView iv_title_return;
    private TextView tv_title;
    private TextView tv_close;
    private EditText et_code, et_landing_password;
    private AutoCompleteTextView et_register_tel;
    private LinearLayout ll_login_bottom, ll_huawei_login;
    private CheckBox cb_read_content;
    private Button bt_landing_submit;
    private String enterMode, username, channelNumber;
    private ImageView iv_delete_phone;
    private View line_code_view;
    private TextView btn_dx_num, tv_service_content, tv_private_policy;
    /**
     * Seconds left on the SMS resend countdown, with -1 meaning idle. Because it is static it is
     * shared by every instance, so a countdown started on one screen keeps running on the next one
     * opened. startRun moves it from -1 to 60, MyRunThread counts it down, and the handler reads
     * it once a second.
     */
    public static int sum = -1;
    // 刷新发送验证码按钮的倒计时文字，或填入验证码
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CODE_TIME) {
                if (sum < 0) {
                    btn_dx_num.setText("重新发送");
                    btn_dx_num.setClickable(true);
                } else {
                    btn_dx_num.setClickable(false);
                    btn_dx_num.setText(sum + "s后重试");
                    Message message = Message.obtain();
                    message.what = CODE_TIME;
                    handler.sendMessageDelayed(message, 1000);
                }
            } else if (msg.what == 6) {
                String code = (String) msg.obj;
                et_code.setText(code);
            }
        }
    };
    /**
     * Message id for countdown ticks; it only needs to differ from the 6 used for filling in the
     * code.
     */
    protected static final int CODE_TIME = 2;
    boolean pass_code = true;
    private String[] username_arr;
    /**
     * Code dialog most recently built by showCheckLoginBind; LoginCheckCode dismisses it after a
     * successful check.
     */
    private Dialog builder1;
    /**
     * Views of that dialog, reassigned on each showCheckLoginBind and written to by TimeCount and
     * by the send-code replies.
     */
    private TextView tv_loginbind_phone;
    private HPEditText hpet_loginbind_phone;
    private Button bt_loginbind_sendcode;
    /**
     * Dialog phone input with spaces removed, set by Et_PhoneWatcher. When it holds exactly 11
     * characters, sendCheckCode, huaweiSendCheckCode and LoginCheckCode send channel nobinding
     * plus the number; otherwise they send binding.
     */
    private String bindPhone;
    /**
     * Cleared by LoginCheckCode just before processData(22), so the registration-success toast is
     * not shown after a login finished in the code dialog.
     */
    private boolean showRegToast = true;
    private IWXAPI wXapi;
    private PermissionHelper mPermissionHelper;
    private PermissionModel[] mPermissionModels = {
            new PermissionModel("拨打电话", "android.permission.CALL_PHONE", "我们需要您允许开启拨打电话权限", 5)};
    private String WX_APP_ID = "YOUR_WX_APP_ID";
    private ImageView iv_huawei_login;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_reg_activity);

        // initView must run first because initSp and initDate use the views it looks up.
        initView();
        initSp();
        initDate();
        // The first child of android.R.id.content is the inflated layout root; tapping empty space
        // there drops focus from the phone field and closes the keyboard.
        ViewGroup contentFrameLayout = (ViewGroup) findViewById(android.R.id.content);
        View parentView = contentFrameLayout.getChildAt(0);
        parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_register_tel.hasFocus()) {
                    et_register_tel.clearFocus();
                    hindKey();
                }
            }
        });

    }

    /**
     * 初始化View
     */
    private void initView() {
        rl_landing_submit = (RelativeLayout) findViewById(R.id.rl_landing_submit);
        iv_title_return = (ImageView) findViewById(R.id.iv_title_return);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_service_content = (TextView) findViewById(R.id.tv_service_content);
        tv_private_policy = (TextView) findViewById(R.id.tv_private_policy);
        reg_progressBar = (ProgressBar) findViewById(R.id.reg_progressBar);
        iv_pwd = (ImageView) findViewById(R.id.iv_pwd);
        et_landing_password = (EditText) findViewById(R.id.et_landing_password);
        cb_read_content = (CheckBox) findViewById(R.id.cb_read_content);
        et_register_tel = (AutoCompleteTextView) findViewById(R.id.et_register_tel);
        ll_login_bottom = (LinearLayout) findViewById(R.id.ll_login_bottom);
        bt_landing_submit = (Button) findViewById(R.id.bt_landing_submit);
        iv_delete_phone = (ImageView) findViewById(R.id.iv_delete_phone);
        line_code_view = findViewById(R.id.line_code_view);
        btn_dx_num = (TextView) findViewById(R.id.btn_dx_num);
        et_code = (EditText) findViewById(R.id.et_code);
        iv_huawei_login = findViewById(R.id.iv_huawei_login);
        ll_huawei_login = findViewById(R.id.ll_huawei_login);
    }

    private void initSp() {
        // username_cache is a comma-terminated list such as "111,222,", appended to by httpConnect
        // and LoginCheckCode after each successful login.
        String username_cache = SPUtil.getStringData(this, "username_cache", "");
        ArrayList<String> list = new ArrayList<>();
//        加载用户输入过的账号到autoCompleteTextView
        if (username_cache.contains(",")) {
            username_arr = username_cache.split(",");
            list.clear();
            for (int i = 0; i < username_arr.length; i++) {
                LogUtil.d("数组：" + username_arr[i]);
                list.add(username_arr[i]);
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.login_prompt, list);
            et_register_tel.setAdapter(arrayAdapter);
        }

    }


    /**
     * 初始化数据
     */
    private void initDate() {
        enterMode = getIntent().getStringExtra("enterMode");
        // setEditTextInhibitInputSpace replaces each field's filter array with a single space
        // filter, so getFilters()[0] below always finds that filter. Reversing this order would
        // drop the space filter, and on a field with no filters set the index would fail.
        setEditTextInhibitInputSpace(et_register_tel);
        setEditTextInhibitInputSpace(et_landing_password);
        // Keeps the space filter at index 0 and adds a length cap: 13 characters for the phone
        // field, 20 for the password field.
        et_register_tel.setFilters(new InputFilter[]{et_register_tel.getFilters()[0], new InputFilter.LengthFilter(13)});
        et_landing_password.setFilters(new InputFilter[]{et_landing_password.getFilters()[0], new InputFilter.LengthFilter(20)});
        et_register_tel.addTextChangedListener(new EtFindTelWatcher());
        et_landing_password.addTextChangedListener(new Et_landingpasswordWatcher());
        btn_dx_num.setOnClickListener(this);
        iv_delete_phone.setOnClickListener(this);
        rl_landing_submit.setOnClickListener(this);
        bt_landing_submit.setOnClickListener(this);

        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 200, Animation.ABSOLUTE, 0);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(true);

        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title shows the UMENG_CHANNEL manifest meta-data value, the same
                // value httpConnect maps to the terrace parameter.
                String channelNumber = CommonUtils.getAppMetaData(NewRegActivity.this.getBaseContext(), "UMENG_CHANNEL");
                EToastUtils.showLongToast(channelNumber);
            }
        });
        iv_title_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes this screen, tells any listening login screen through EventBus
                // to finish as well, and opens a fresh LoginActivity with an empty enterMode.
                finish();
                EventBus.getDefault().post(new MessageEvent("finishLoginActivity", ""));
                LoginActivity.openActivity(NewRegActivity.this, "");
            }
        });

        et_register_tel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    et_register_tel.requestFocus();
                }

            }
        });
        tv_service_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                服务条款
                Intent intent = new Intent(NewRegActivity.this, WebActivity.class);
                // Both policy pages open the same WebActivity with only the URL and title changed;
                // judgeLogin, isShow and isfinish are passed with identical values for each.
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
//                隐私政策
                Intent intent = new Intent(NewRegActivity.this, WebActivity.class);
                intent.putExtra("mUrl", "https://m.studyapp.example/other/privacy.html?remove");
                intent.putExtra("judgeLogin", true);
                intent.putExtra("isShow", false);
                intent.putExtra("ac_title", "隐私政策");
                intent.putExtra("isfinish", "yes");
                startActivity(intent);
            }
        });

    }

    /**
     * Sends unionid, nickname, photourl and openid to hwlogin.php. Status 200 with data stores the
     * returned phone and password as username and userpwd, then logs in with them through
     * defaultLogin. Status 201 only shows the server message. Any other status opens
     * HuaweiBindingTelActivity with the same four values. A failed request does nothing.
     */
    private void huaweiLogin(String unionid, String nickname, String photourl, String openid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("nickname", nickname);
        map.put("photourl", photourl);
        map.put("openid", openid);
        map.put("unionid", unionid);
        Xutils.getInstance().get("https://www.studyapp.example/api/huawei/hwlogin.php", map, new Xutils.X2CallBack() {
            @Override
            public void onResponse(String result) {
                HuaweiLoginBean bean = JsonUtil.parseJsonToBean(result, HuaweiLoginBean.class);
                if (bean != null) {
                    if (bean.status.equals("200")) {
                        if (bean.data != null) {
                            SPUtil.saveStringData(mContext, "username", bean.data.phone);
                            SPUtil.saveStringData(mContext, "userpwd", bean.data.password);
                            defaultLogin();
                        }
                    } else if (bean.status.equals("201")) {
                        EToastUtils.showLongToast(bean.message);

                    } else {
                        Intent intent = new Intent(NewRegActivity.this, HuaweiBindingTelActivity.class);
                        intent.putExtra("nickname", nickname);
                        intent.putExtra("unionid", unionid);
                        intent.putExtra("photourl", photourl);
                        intent.putExtra("openid", openid);
                        startActivity(intent);
                    }
                }

            }

            @Override
            public void onError() {

            }
        });

    }

    /**
     * Logs in with the username and userpwd that huaweiLogin saved just before. Status 1 stores
     * the token under both token and PHPSESSID, saves the profile fields, posts huaweiLoginRefresh
     * and finishes. 1007 requests an SMS code for that username and opens the dialog showing the
     * number; 1008 opens it with a phone input. Other statuses are ignored.
     */
    private void defaultLogin() {
        String username = SPUtil.getStringData(mContext, "username", "");
        String userpwd = SPUtil.getStringData(mContext, "userpwd", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("userpwd", userpwd);
        map.put("type", "json");

        Xutils.getInstance().get("https://login.studyapp.example/login.php", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {

                LandingStateBean bean = JsonUtil.parseJsonToBean(result, LandingStateBean.class);
                if (bean != null) {

                    if ("1".equals(bean.state.status)) {
                        SPUtil.saveStringData(mContext, "token", bean.state.token);
                        SPUtil.saveStringData(mContext, "PHPSESSID", bean.state.token);
                        SPUtil.saveStringData(mContext, "userpwd", userpwd);
                        SPUtil.saveBooleanData(mContext, "islanding", true);
                        SPUtil.saveStringData(mContext, "nickname", bean.data.nick_name);
                        SPUtil.saveStringData(mContext, "user_per_id", bean.data.user_per_id);
                        SPUtil.saveStringData(mContext, "user_name_title", bean.data.user_name);
                        SPUtil.saveStringData(mContext, "phone", bean.data.phone);
                        EventBus.getDefault().post(new MessageEvent("huaweiLoginRefresh", ""));
                        NewRegActivity.this.ToastView(NewRegActivity.this, "登录成功", false);
                        finish();

                    } else if ("1007".equals(bean.state.status)) {
                        huaweiSendCheckCode(username);
                        showCheckLoginBind("binding");
                    } else if ("1008".equals(bean.state.status)) {
                        showCheckLoginBind("nobinding");
                    }

                }

            }
        });
    }

    /**
     * 隐藏键盘
     */
    private void hindKey() {
        // When nothing has focus, getCurrentFocus returns null and the resulting exception is
        // caught, so calling this with no focused view does nothing.
        try {
            InputMethodManager manager = ((InputMethodManager) this
                    .getSystemService(INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hindKey();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with result 109 closes this screen; every other request code goes to
        // mPermissionHelper when one has been set.
        if (requestCode == 1) {
            if (resultCode == 109) {
                finish();
            }
        } else {
            if (mPermissionHelper != null) {
                mPermissionHelper.onActivityResult(requestCode);
            }
        }
    }

    /**
     * 登录请求
     */
    private void httpConnect(final String uname, String upassword, String code) {
        // The phone is kept in the username field because sendCheckCode and LoginCheckCode read it
        // later if the reply opens the code dialog.
        username = uname;
        HashMap<String, String> map0 = new HashMap<>();
        map0.put("username", username);
        map0.put("login_method", "2");
        map0.put("token", CommonUtils.getToken());
        map0.put("code", code);
        // enterRequest, the only caller, refuses to call this unless the box is ticked, so on that
        // path implied_terms is always 1.
        if (cb_read_content.isChecked() == true) {
            map0.put("implied_terms", "1");
        } else {
            map0.put("implied_terms", "0");
        }
        //渠道统计
        channelNumber = CommonUtils.getAppMetaData(getBaseContext(), "UMENG_CHANNEL");
        if (!TextUtils.isEmpty(channelNumber) && channelNumber.equals("3")) {
            map0.put("terrace", "xiaomi");
        } else if (!TextUtils.isEmpty(channelNumber) && channelNumber.equals("7")) {
            map0.put("terrace", "huawei");
        } else if (!TextUtils.isEmpty(channelNumber) && channelNumber.equals("8")) {
            map0.put("terrace", "oppo");
        } else if (!TextUtils.isEmpty(channelNumber) && channelNumber.equals("2")) {
            map0.put("terrace", "app_treasure");
        } else if (!TextUtils.isEmpty(channelNumber) && channelNumber.equals("10")) {
            map0.put("terrace", "vivo");
        } else if (!TextUtils.isEmpty(channelNumber) && channelNumber.equals("11")) {
            map0.put("terrace", "yhk_wap");
        } else if (!TextUtils.isEmpty(channelNumber) && channelNumber.equals("13")) {
            map0.put("terrace", "toutiao");
        } else if (!TextUtils.isEmpty(channelNumber) && channelNumber.equals("9")) {
            map0.put("terrace", "tz100");
        }  else if (!TextUtils.isEmpty(channelNumber) && channelNumber.equals("1")) {
            map0.put("terrace", "360yypt");
        }else if (!TextUtils.isEmpty(channelNumber) && channelNumber.equals("4")) {
            map0.put("terrace", "bdsjzs");
        } else if (!TextUtils.isEmpty(channelNumber) && channelNumber.equals("6")) {
            map0.put("terrace", "wdj");
        } else if (!TextUtils.isEmpty(channelNumber) && channelNumber.equals("5")) {
            map0.put("terrace", "az");
        }
        map0.put("type", "json");
        Xutils.getInstance().post("https://login.studyapp.example/ulogin.php", map0, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                ELogUtils.e("ddddddddddd");
                LandingStateBean bean = JsonUtil.parseJsonToBean(result, LandingStateBean.class);
                if (bean != null) {
                    // The progress bar shown by enterRequest is hidden for every parsed reply and,
                    // in the final else, for an unparsable one.
                    reg_progressBar.setVisibility(View.GONE);
                    // Success needs both status "1" and success "true". Status "1" alone falls
                    // through to the last else and shows state.error.
                    if ("1".equals(bean.state.status) && "true".equals(bean.state.success)) {
                        EventBus.getDefault().post(new MessageEvent("finishLoginActivity", ""));
                        SPUtil.saveStringData(NewRegActivity.this, "username", username);
                        // Sets the phone as the JPush alias with sequence 1, so pushes can be
                        // addressed to this user.
                        JPushInterface.setAlias(mContext, 1, username);
                        // Only PHPSESSID is written here, while defaultLogin also writes the token
                        // key.
                        SPUtil.saveStringData(mContext, "PHPSESSID", bean.state.token);
                        SPUtil.saveBooleanData(NewRegActivity.this, "islanding", true);
                        if (bean.data != null) {
                            SPUtil.saveStringData(NewRegActivity.this, "nickname", bean.data.nick_name);
                            SPUtil.saveStringData(NewRegActivity.this, "user_per_id", bean.data.user_per_id);
                            SPUtil.saveStringData(NewRegActivity.this, "user_name_title", bean.data.user_name);
                            SPUtil.saveStringData(NewRegActivity.this, "user_photo", bean.data.avatar_url);
                            SPUtil.saveStringData(NewRegActivity.this, "user_rating", bean.data.user_rating);
                            SPUtil.saveStringData(NewRegActivity.this, "phone", bean.data.phone);
                        }
                        String username_cache = SPUtil.getStringData(NewRegActivity.this, "username_cache", "");
//                    判断缓存是否有相同值
                        if (!("," + username_cache).contains("," + username + ",")) {
                            StringBuilder result1 = new StringBuilder(username_cache).append(username + ",");
                            SPUtil.saveStringData(NewRegActivity.this, "username_cache", result1.toString());
                        }
                        SPUtil.saveBooleanData(mContext, "onthreepause", false);
                        if ("reg".equals(bean.login_type)) {
                            EToastUtils.showToast("注册成功");
                        } else {
                            NewRegActivity.this.ToastView(NewRegActivity.this, "登录成功", false);
                        }
                        EventBus.getDefault().post(new MessageEvent("huaweiLoginRefresh", ""));
                        EventBus.getDefault().post(new MessageEvent("regweb", ""));

                        Updatesumbit(username);

                        // VIP users go through processData(22), which may open the registration
                        // video screen; all others go straight to MagicActivity. finish only
                        // schedules closing, so regSuccessRequest and checkUserConsume below still
                        // run, and their replies can start activities from this finishing screen.
                        if (VIPUtils.isVIP(NewRegActivity.this)) {
                            processData(22);
                        } else {
                            Intent intent = new Intent(NewRegActivity.this, MagicActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        //注册成功请求
                        regSuccessRequest();
                        // 用户是否单项消费
                        checkUserConsume();
                    } else if ("1006".equals(bean.state.status)) {
                        EToastUtils.showToast(bean.state.error);
                    } else if ("1005".equals(bean.state.status)) {
                        EToastUtils.showLongToast("密码错误");
                    } else if ("1007".equals(bean.state.status)) {
                        sendCheckCode();
                        showCheckLoginBind("binding");
                    } else if ("1008".equals(bean.state.status)) {
                        showCheckLoginBind("nobinding");
                    } else if ("2002".equals(bean.state.status)) {
                        EToastUtils.showToast("短信验证码不正确");
                    } else if ("1003".equals(bean.state.status)) {
                        EToastUtils.showToast(bean.state.error);
                    } else {
                        EToastUtils.showToast(bean.state.error);
                    }
                } else {
                    reg_progressBar.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Reads the username saved by the login step and stores the server's data string under a
     * per-user key, for example "13800000000isBuy". Only status 200 writes anything, and a failed
     * request is ignored.
     */
    private void checkUserConsume() {
        String username = SPUtil.getStringData(mContext, "username", "");
        HashMap<String, String> map = new HashMap<>();
        map.put("user_name", username);
        map.put("type", "app");
        Xutils.getInstance().get("https://www.studyapp.example/api/user_pay_log.php", map, new Xutils.X2CallBack() {
            @Override
            public void onResponse(String result) {
                CheckUserConsumeBean bean = JsonUtil.parseJsonToBean(result, CheckUserConsumeBean.class);
                if (bean != null && bean.status != null) {
                    if (bean.status.equals("200")) {
                        SPUtil.saveStringData(NewRegActivity.this, username + "isBuy", bean.data);
                    }
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    private void Updatesumbit(String username) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "get_user_last_question");
        map.put("user_name", username);
        map.put("client_version", "new");
        Xutils.getInstance().get("https://ask.studyapp.example/api/user_question.php", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                NewvideoAskResultBean bean = JsonUtil.parseJsonToBean(result, NewvideoAskResultBean.class);
                if (bean != null && bean.getData() != null && bean.getTotal().equals("1")) {
                    if (bean.getData().invite.equals("false")) {
                        String currenttimes = "" + System.currentTimeMillis();
                        String sub = currenttimes.substring(0, 10);
                        int nowtime = Integer.parseInt(sub);
                        int sumbittime = bean.getData().getStart_time();
                    }
                }
            }
        });
    }

    /**
     * 显示验证码弹框
     */
    private void showCheckLoginBind(String channel) {
        builder1 = new Dialog(this, R.style.theme_transparent);
        View view = View.inflate(this, R.layout.dialog_loginbind, null);
        tv_loginbind_phone = (TextView) view.findViewById(R.id.tv_loginbind_phone);
        bt_loginbind_sendcode = (Button) view.findViewById(R.id.bt_loginbind_sendcode);
        PswText pt_loginbind_code = (PswText) view.findViewById(R.id.pt_loginbind_code);
        hpet_loginbind_phone = (HPEditText) view.findViewById(R.id.hpet_loginbind_phone);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder1.dismiss();
            }
        });
        hpet_loginbind_phone.addTextChangedListener(new Et_PhoneWatcher());
        if ("binding".equals(channel)) {
            tv_loginbind_phone.setVisibility(View.VISIBLE);
            hpet_loginbind_phone.setVisibility(View.GONE);
        } else {
            tv_loginbind_phone.setVisibility(View.GONE);
            hpet_loginbind_phone.setVisibility(View.VISIBLE);
        }


        //输入回调
        pt_loginbind_code.setInputCallBack(new PswText.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                LoginCheckCode(result);
            }
        });
        //重新发送回调
        bt_loginbind_sendcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCheckCode();
            }
        });
        builder1.setContentView(view);
        builder1.show();
        builder1.setCanceledOnTouchOutside(false);
    }

    /**
     * 验证码绑定,登录请求
     */
    private void LoginCheckCode(String usercode) {
        String username = !TextUtils.isEmpty(this.username) ? this.username : SPUtil.getStringData(mContext, "username", "");
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("username", username);
        map2.put("usercode", usercode);
        // Uses the same rule as sendCheckCode: an 11-character bindPhone sends nobinding, anything
        // else sends binding.
        if (!TextUtils.isEmpty(bindPhone) && bindPhone.length() == 11) {
            map2.put("channel", "nobinding");
        } else {
            map2.put("channel", "binding");
        }
        Xutils.getInstance().get("https://login.studyapp.example/login_check.php", map2, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                LandingStateBean bean = JsonUtil.parseJsonToBean(result, LandingStateBean.class);
                if (bean != null) {
                    if (bean.result == null) {
                        if ("1".equals(bean.state.status)) {
                            if (builder1 != null) {
                                builder1.dismiss();
                            }
                            JPushInterface.setAlias(mContext, 1, username);
                            SPUtil.saveStringData(NewRegActivity.this.mContext, "PHPSESSID", bean.state.token);
                            SPUtil.saveBooleanData(NewRegActivity.this, "islanding", true);
                            SPUtil.saveStringData(NewRegActivity.this, "nickname", bean.data.nick_name);
                            SPUtil.saveStringData(NewRegActivity.this, "user_per_id", bean.data.user_per_id);
                            SPUtil.saveStringData(NewRegActivity.this, "user_name_title", bean.data.user_name);
                            SPUtil.saveStringData(NewRegActivity.this, "user_photo", bean.data.avatar_url);
                            SPUtil.saveStringData(NewRegActivity.this, "user_rating", bean.data.user_rating);
                            SPUtil.saveStringData(NewRegActivity.this, "phone", bean.data.phone);
                            String username_cache1 = SPUtil.getStringData(NewRegActivity.this, "username_cache", "");
//                    判断缓存是否有相同值
                            if (!("," + username_cache1).contains("," + username + ",")) {
                                StringBuilder result1 = new StringBuilder(username_cache1).append(username + ",");
                                SPUtil.saveStringData(NewRegActivity.this, "username_cache", result1.toString());
                            }
                            NewRegActivity.this.ToastView(NewRegActivity.this, "登录成功", false);
                            // Of the login paths in this class, only this one starts
                            // One2OneService.
                            Intent intent = new Intent(NewRegActivity.this, One2OneService.class);
                            startService(intent);
                            showRegToast = false;
                            processData(22);
                        }
                    } else {
                        EToastUtils.showLongToast(bean.result.msg);
                    }
                }
            }
        });
    }

    /**
     * 点击获取验证码按钮
     */
    private void sendCheckCode() {
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("username", username);
        if (!TextUtils.isEmpty(bindPhone) && bindPhone.length() == 11) {
            map1.put("userphone", bindPhone);
            map1.put("channel", "nobinding");
        } else {
            map1.put("channel", "binding");
        }
        map1.put("login_device", "android");
        Xutils.getInstance().get("https://login.studyapp.example/login_prompt.php", map1, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                LoginCheckCodeBean bean = JsonUtil.parseJsonToBean(result, LoginCheckCodeBean.class);
                if (bean != null) {
                    if ("SUCCESS".equals(bean.result.setcode_result)) {
                        new NewRegActivity.TimeCount(180000, 1000).start();//1s刷新
                        hpet_loginbind_phone.setVisibility(View.GONE);
                        tv_loginbind_phone.setVisibility(View.VISIBLE);
                        tv_loginbind_phone.setText("已发送短信验证码至" + bean.result.msg);
                    } else if ("OLL".equals(bean.result.code)) {
                        EToastUtils.showLongToast(bean.result.msg);
                        new NewRegActivity.TimeCount(1000, 1000).start();//1s刷新
                        hpet_loginbind_phone.setVisibility(View.GONE);
                        tv_loginbind_phone.setVisibility(View.VISIBLE);
                        tv_loginbind_phone.setText("已发送短信验证码至" + bean.result.phone);
                    } else {
                        EToastUtils.showLongToast(bean.result.msg);
                    }

                }
            }
        });
    }

    /**
     * Sends the same request and handles the reply the same way as sendCheckCode, but takes the
     * username from its argument; defaultLogin passes the one saved in SPUtil.
     */
    private void huaweiSendCheckCode(String username) {
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("username", username);
        if (!TextUtils.isEmpty(bindPhone) && bindPhone.length() == 11) {
            map1.put("userphone", bindPhone);
            map1.put("channel", "nobinding");
        } else {
            map1.put("channel", "binding");
        }
        map1.put("login_device", "android");
        Xutils.getInstance().get("https://login.studyapp.example/login_prompt.php", map1, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                LoginCheckCodeBean bean = JsonUtil.parseJsonToBean(result, LoginCheckCodeBean.class);
                if (bean != null) {
                    if ("SUCCESS".equals(bean.result.setcode_result)) {
                        new NewRegActivity.TimeCount(180000, 1000).start();//1s刷新
                        hpet_loginbind_phone.setVisibility(View.GONE);
                        tv_loginbind_phone.setVisibility(View.VISIBLE);
                        tv_loginbind_phone.setText("已发送短信验证码至" + bean.result.msg);
                    } else if ("OLL".equals(bean.result.code)) {
                        EToastUtils.showLongToast(bean.result.msg);
                        new NewRegActivity.TimeCount(1000, 1000).start();//1s刷新
                        hpet_loginbind_phone.setVisibility(View.GONE);
                        tv_loginbind_phone.setVisibility(View.VISIBLE);
                        tv_loginbind_phone.setText("已发送短信验证码至" + bean.result.phone);
                    } else {
                        EToastUtils.showLongToast(bean.result.msg);
                    }
                }
            }
        });
    }

    /**
     * 验证码计时
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            bt_loginbind_sendcode.setClickable(false);
            bt_loginbind_sendcode.setText(l / 1000 + " 秒后再试");
        }


        @Override
        public void onFinish() {
            bt_loginbind_sendcode.setText("重新发送");
            bt_loginbind_sendcode.setClickable(true);
        }
    }

    /**
     * Type 2 closes the screen with a slide animation and is used by the back key. Any other type
     * (22 from the login paths) asks the server whether to show the registration video. is_show 1
     * opens RegisterSucceedActivity with the image and video and finishes. Otherwise, or when data
     * or the whole reply is missing, it returns type as the result code and finishes with the
     * slide; it toasts only while showRegToast is true.
     */
    private void processData(int type) {
        if (type == 2) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
//            注册成功页面
            Xutils.getInstance().get("https://m.studyapp.example/api/get_regsuccess_video.php", new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    RegisterSucceedBean bean = JsonUtil.parseJsonToBean(result, RegisterSucceedBean.class);
                    if (bean != null) {
                        if (bean.getData() != null) {
                            if (bean.getData().is_show == 1) {
                                Intent intent = new Intent(NewRegActivity.this, RegisterSucceedActivity.class);
                                intent.putExtra("image", bean.getData().image_url);
                                intent.putExtra("video", bean.getData().getVideo_url());
                                startActivity(intent);
                                finish();
                            } else {
                                if (showRegToast) {
                                    EToastUtils.showToast("注册成功");
                                }
                                Intent intent = new Intent();
                                NewRegActivity.this.setResult(type, intent);
                                finish();
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                            }
                        } else {
                            Intent intent = new Intent();
                            NewRegActivity.this.setResult(type, intent);
                            finish();
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        }
                    } else {
                        Intent intent = new Intent();
                        NewRegActivity.this.setResult(type, intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                }
            });
        }
    }

    /**
     * Asks reg_url_control.php for a page to open after sign-in. device gets a fixed value for
     * channel "7" and is empty otherwise. A non-empty url opens WebActivity titled 详情; an
     * exception while starting it is swallowed, and a failed request does nothing.
     */
    private void regSuccessRequest() {
        HashMap<String, String> map = new HashMap<>();
        String channelNumber = CommonUtils.getAppMetaData(getBaseContext(), "UMENG_CHANNEL");
        if (!TextUtils.isEmpty(channelNumber) && channelNumber.equals("7")) {
            map.put("device", "huawei");
        } else {
            map.put("device", "");
        }

        Xutils.getInstance().get("https://www.studyapp.example/api/reg_url_control.php", map, new Xutils.X2CallBack() {
            @Override
            public void onResponse(String result) {
                MallOrWebBean bean = JsonUtil.parseJsonToBean(result, MallOrWebBean.class);
                if (bean != null) {
                    try {
                        if (bean.url != null && !TextUtils.isEmpty(bean.url) && bean.url.length() != 0) {
                            Intent intent = new Intent(NewRegActivity.this, WebActivity.class);
                            intent.putExtra("mUrl", bean.url);
                            intent.putExtra("ac_title", "详情");
                            startActivity(intent);
                        }
                    } catch (Exception e) {

                    }

                }
            }

            @Override
            public void onError() {

            }
        });

    }

    /**
     * Starts the screen for a result with request code 112, so the caller receives the result code
     * set in processData. context must be an Activity, or the cast throws.
     */
    public static void openActivity(Context context, String enterMode) {
        Intent intent = new Intent(context, NewRegActivity.class);
        intent.putExtra("enterMode", enterMode);
        ((Activity) context).startActivityForResult(intent, 112);
    }


    // --------------------------------------------隐藏软键盘的逻辑--------------------------

    /**
     * 要过滤的View本身的id
     */
    public int[] hideSoftByEditViewIds() {
        int[] ids = {R.id.act_landing_name, /*EditText的ID*/
                R.id.et_landing_password};
        return ids;
    }

    /**
     * 是否点击了具有 hideSoftByEditViewIds()方法返回数组中 指定View为单位的区域内
     */
    private boolean isFocusEditText(View view, int[] ids) {
        int length = ids.length;
        for (int i = 0; i < length; i++) {
            if (view != null) {
                if (view.getId() == ids[i]) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getCurrentFocus();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        // Clearing only empties the phone field; EtFindTelWatcher then hides the clear icon again.
        if (v.getId() == R.id.iv_delete_phone) {
            et_register_tel.setText("");
        } else if (v.getId() == R.id.iv_delete_phone) {

        } else if (v.getId() == R.id.btn_dx_num) {
            // The checks run in order and stop at the first failure: network, non-empty, exactly
            // 11 characters, leading digit 1. For example, "23800000000" passes the length check
            // but fails the last one.
            String phone = et_register_tel.getText().toString().trim();
            if (!NetWorkUtils.isNetwork(getApplicationContext())) {
                MyDialogUtils.onShowDialogFalse(NewRegActivity.this, "当前没有网络，请检查网络设置", new MyDialogUtils.OnDialogClickListener() {
                    @Override
                    public void setPositiveButton() {
                        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                    }

                    @Override
                    public void setNegativeButton() {
                    }
                });
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                EToastUtils.showToast("请先填写手机号");
                return;
            }
            if (11 != phone.length()) {
                EToastUtils.showToast("手机号码格式不正确");
                return;
            }
            if (!"1".equals(phone.substring(0, 1))) {
                EToastUtils.showToast("手机号格式不正确");
                return;
            }
            if (11 == phone.length()) {
                // oneRegCode does not send the SMS itself; it first asks the server whether a
                // slider check is needed.
                oneRegCode(phone);

            }
        } else if (v.getId() == R.id.bt_landing_submit) {
            enterRequest();
        } else if (v.getId() == R.id.rl_landing_submit) {
            enterRequest();
        }

    }

    //    短信发送倒计时控制
    class MyRunThread extends Thread {
        public void run() {
            while (sum >= 0) {
                sum--;
                SystemClock.sleep(1000);
            }
        }
    }

    /**
     * 最终请求
     */
    private void enterRequest() {
        String phone = et_register_tel.getText().toString().trim();
        // et_code holds the SMS code; it goes to httpConnect as the code argument, and the
        // password argument is passed as an empty string.
        String loginpwd = et_code.getText().toString().trim();
        reg_progressBar.setVisibility(View.VISIBLE);
        if (!NetWorkUtils.isNetwork(getApplicationContext())) {
            MyDialogUtils.onShowDialogFalse(NewRegActivity.this, "当前没有网络，请检查网络设置", new MyDialogUtils.OnDialogClickListener() {
                @Override
                public void setPositiveButton() {
                    Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                    reg_progressBar.setVisibility(View.GONE);
                }

                @Override
                public void setNegativeButton() {
                    reg_progressBar.setVisibility(View.GONE);
                }
            });
            return;

        }

        if (TextUtils.isEmpty(phone)) {
            EToastUtils.showToast("请先填写手机号码");
            reg_progressBar.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(loginpwd)) {
            EToastUtils.showToast("请填写验证码");
            reg_progressBar.setVisibility(View.GONE);
            return;
        }

        if (cb_read_content.isChecked() == false) {
            EToastUtils.showToast("请先勾选同意用户协议及隐私政策");
            reg_progressBar.setVisibility(View.GONE);
            return;
        }
        // The double-tap guard runs after the other checks, so a tap that fails an earlier check
        // still shows that check's message.
        if (CommonUtils.isFastDoubleClick()) {
            EToastUtils.showToast("请勿频繁点击");
            reg_progressBar.setVisibility(View.GONE);
            return;
        }

        httpConnect(phone, "", loginpwd);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through processData(2), which finishes with the slide animation instead of the
        // default transition; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            processData(2);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class Et_landingpasswordWatcher extends EditTextWatcherUtils {

        @Override
        public void eafterTextChanged(Editable editable) {
            if (editable != null) {
                String text = editable.toString().trim();
                int length = text.length();
            }
        }
    }

    //文本框监听内部类
    private class EtFindTelWatcher extends EditTextWatcherUtils {


        /**
         * TextUtils.isEmpty also covers a null editable. INVISIBLE rather than GONE keeps the
         * clear icon's space, so the layout does not shift as text appears.
         */
        @Override
        public void eafterTextChanged(Editable editable) {
            if (!TextUtils.isEmpty(editable) && editable.toString().trim().length() > 0) {
                iv_delete_phone.setVisibility(View.VISIBLE);
            } else {
                iv_delete_phone.setVisibility(View.INVISIBLE);

            }
        }
    }

    /**
     * Posts method setcode to ulogin.php to send the SMS. timeStamp and randomStr are added only
     * when non-empty: oneRegCode's direct path passes "" for both, and slideImage passes the
     * slider values. Both arguments must be non-null, because isEmpty is called on them.
     */
    private void getNumber(String phone, String timeStamp, String randomStr) {

        HashMap<String, String> map1 = new HashMap<>();
        map1.put("username", phone);
        map1.put("login_method", "2");
        map1.put("type", "json");
        map1.put("method", "setcode");
        map1.put("token", CommonUtils.getToken());
        map1.put("method", "setcode");
        if (!timeStamp.isEmpty()) {
            map1.put("timeStamp", timeStamp);
        }
        if (!randomStr.isEmpty()) {
            map1.put("randomStr", randomStr);
        }

        map1.put("version", "1");
        Xutils.getInstance().post("https://login.studyapp.example/ulogin.php", map1, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                CodeNumberBean bean = JsonUtil.parseJsonToBean(result, CodeNumberBean.class);
                if (bean != null) {
                    // Only success "true" counts here; on success a toast is shown and startRun
                    // begins the countdown, otherwise the server's error is shown.
                    if ("true".equals(bean.state.success)) {
                        EToastUtils.showToast("短信验证码已发送");
                        startRun();
                    } else {
                        EToastUtils.showLongToast(bean.state.error);
                    }
                }
            }
        });
    }

    /**
     * The sum == -1 guard means a call during a running countdown leaves sum and the running
     * thread as they are, and only posts a CODE_TIME message.
     */
    private void startRun() {
        if (sum == -1) {
            sum = 60;
            MyRunThread thread = new MyRunThread();
            thread.start();
        }
        //设置按钮不可点击,并显示秒数.
        Message msg = Message.obtain();
        msg.what = CODE_TIME;
        handler.sendMessage(msg);


    }

    /**
     * Forwards permission results to mPermissionHelper when one has been set.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionHelper != null) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Shows a short custom toast built from login_toast_view. showImg true hides the image and
     * false shows it; every caller in this class passes false.
     */
    public void ToastView(Context context, String text, boolean showImg) {
        View view = LayoutInflater.from(context).inflate(R.layout.login_toast_view, null);
        TextView toast_text = view.findViewById(R.id.toast_text);
        ImageView toast_image = view.findViewById(R.id.toast_image);
        toast_text.setText(text);
        if (showImg) {
            toast_image.setVisibility(View.GONE);
        } else {
            toast_image.setVisibility(View.VISIBLE);
        }
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();

    }


    /**
     * 禁止粘贴复制
     * @param editText 需要禁止的编辑框
     */
    public void disableCopyAndPaste(EditText editText) {
        if (editText == null){
            return;
        }
        try {
            //禁止长按
            editText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return true;
                }
            });
            editText.setLongClickable(false);

            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        setInsertionDisabled(editText);
                    }
                    // Returning false lets the field still handle the touch, so the cursor and
                    // keyboard work as usual.
                    return false;
                }
            });
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode actionMode) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 反射隐藏菜单
     * @param editText 需要禁止的编辑框
     */
    private void setInsertionDisabled( EditText editText) {
        try {
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editorObject = editorField.get(editText);
            //获取 mInsertionControllerEnabled 布尔值字段
            Class editorClass = Class.forName("android.widget.Editor");

            Field mInsertionControllerEnabledField = editorClass.getDeclaredField("mInsertionControllerEnabled");
            mInsertionControllerEnabledField.setAccessible(true);
            //赋值 false 值
            mInsertionControllerEnabledField.set(editorObject, false);

            Field mSelectionControllerEnabledField = editorClass.getDeclaredField("mSelectionControllerEnabled");
            mSelectionControllerEnabledField.setAccessible(true);
            mSelectionControllerEnabledField.set(editorObject, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the field's whole filter array with one filter that drops an insertion consisting
     * of exactly one space. Returning null keeps any other input unchanged, so multi-character
     * text containing spaces passes through. initDate relies on this filter sitting at index 0.
     */
    public  void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (" ".equals(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }
    /**
     * Asks ucom_limitblock.php whether this phone may get a code directly. Status 1 requests the
     * code at once with no slider data; 1005 shows the slider dialog and calls slideImage on
     * confirm. Any other status, a missing state or a failed request does nothing.
     */
    public void oneRegCode(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("dev", "app");
        map.put("block", "block_check");
        map.put("phone_para", phone);
        Xutils.getInstance().get("https://m.studyapp.example/login/ucom_limitblock.php", map, new Xutils.X2CallBack() {
            @Override
            public void onResponse(String result) {
                OneRegCodeBean bean = JsonUtil.parseJsonToBean(result, OneRegCodeBean.class);
                if (bean != null) {
                    if (bean.getState() != null && bean.getState().getStatus() != null) {
                        if (bean.getState().getStatus().equals("1")) {

                            getNumber(phone, "", "");
                        } else if (bean.getState().getStatus().equals("1005")) {
                            //滑动验证图片
                            new DialogUtils().showSwipCaprch(NewRegActivity.this, new DialogUtils.OnDialogSwipListener() {
                                @Override
                                public void onConSwipfirmClick() {

                                    slideImage(phone);
                                }
                            });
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
     * 滑动验证图片
     */

    public void slideImage(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("dev", "app");
        map.put("method", "sliding_block");
        map.put("phone", phone);
        Xutils.getInstance().get("https://m.studyapp.example/login/uverify.php", map, new Xutils.X2CallBack() {
            @Override
            public void onResponse(String result) {
                OneRegCodeBean bean = JsonUtil.parseJsonToBean(result, OneRegCodeBean.class);
                if (bean != null && bean.getState() != null && "1".equals(bean.getState().getStatus())) {
                    getNumber(phone, bean.getData().getTimeStamp(), bean.getData().getRandomStr());
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * When the trimmed dialog input reaches 13 characters, stores it in bindPhone with spaces
     * removed, so "138 0013 8000" becomes "13800138000". It then requests a code unless
     * CommonUtils.isFastDoubleClick reports a repeated event.
     */
    private class Et_PhoneWatcher extends EditTextWatcherUtils {
        @Override
        protected void eafterTextChanged(Editable s) {
            if (s.toString().trim().length() == 13) {
                bindPhone = s.toString().trim().replace(" ", "");
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                sendCheckCode();

            }
        }
    }
}
