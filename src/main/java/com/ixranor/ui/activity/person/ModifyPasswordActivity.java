/*
 * Resets an account's password through a phone verification code. The phone number and expected
 * code arrive as intent extras, and a background countdown thread drives the resend button through
 * a Handler. When the typed code matches, the server is asked which accounts belong to the phone,
 * and the user picks one directly or through a dialog. On confirm, the account, code and password
 * are checked locally, and the lowercased password's MD5 hash is posted. resCode is shared by the
 * code watcher, the confirm check and the resend callback, which replaces it and starts a fresh
 * countdown.
 */
package com.ixranor.ui.activity.person;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.ForgerPwdSendCodeBean;
import com.ixranor.bean.GetReturnUserBean;
import com.ixranor.bean.SetUpPwdBean;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.EditTextWatcherUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MD5Encoder;
import com.ixranor.utils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_title_return, iv_pwd_eye,iv_delete_modify_code;
    private TextView underline1,underline2, tv_modify_repair_name,tv_modify_pwd_hint,tv_repair_tel_phone;
    /**
     * phone and resCode come from the "phone" and "code" intent extras; resCode is the value every
     * typed code is compared against locally.
     */
    private String phone,resCode;
    private Button bt_modify_pwd_resend,bt_modify_reselection,bt_repair_enter;
    private EditText et_modify_pwd_code,et_repair_pwd;
    /**
     * Counts eye-icon clicks; an even count means the next click reveals the password, an odd
     * count hides it again.
     */
    private int count = 0;
    /**
     * Holds the most recently started countdown thread so onDestroy can interrupt it.
     */
    private Thread thread;
    private LinearLayout ll_repair_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initView();
        initThread();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Interrupting makes the pending sleep throw, which returns from run; clearing the
        // handler's queue drops ticks already posted, so no tick reaches the button after the
        // activity is gone.
        if (thread != null) {
            thread.interrupt();
        }
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Runs after initView, because every listener here uses views that initView looks up.
     */
    private void initData() {
        iv_title_return.setOnClickListener(this);
        iv_pwd_eye.setOnClickListener(this);
        iv_delete_modify_code.setOnClickListener(this);
        bt_modify_pwd_resend.setOnClickListener(this);
        bt_modify_reselection.setOnClickListener(this);
        bt_repair_enter.setOnClickListener(this);
       //EditText改变监听
        et_modify_pwd_code.addTextChangedListener(new EtCodeWatcher());
        et_repair_pwd.addTextChangedListener(new EtPwdWatcher());

        // The underline under each field takes the theme colour while that field has focus and
        // reverts when focus leaves.
        et_modify_pwd_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    underline1.setBackgroundResource(R.color.color_theme_line);

                } else {
                    underline1.setBackgroundResource(R.color.blackf);

                }
            }
        });
        et_repair_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    underline2.setBackgroundResource(R.color.color_theme_line);

                } else {
                    underline2.setBackgroundResource(R.color.blackf);

                }
            }
        });
    }
    //开始定时时间关联
    private void initThread() {
        try {
            // Counts from 60 down to 0 and posts one message per value, with the remaining seconds
            // in arg1; obtainMessage() leaves what at 0, which is the value the handler checks
            // for.
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 60; i >= 0; i--) {
                        Message message = myHandler.obtainMessage();
                        message.arg1 = i;
                        myHandler.sendMessage(message);
                        try {
                            // One-second pause between posts, so arg1=60 is posted at once and
                            // arg1=0 about 60 seconds later; an interrupt ends the loop early.
                            Thread.currentThread().sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created on the main thread without an explicit Looper, so messages from the countdown thread
     * are handled on the main thread, where touching views is allowed.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                // arg1 of 0 ends the countdown and makes the button clickable again; any other
                // value shows the seconds left and blocks clicks.
                if (msg.arg1 == 0) {
                    bt_modify_pwd_resend.setText("重新发送");
                    bt_modify_pwd_resend.setBackgroundResource(R.drawable.button_submit_selector1);
                    bt_modify_pwd_resend.setClickable(true);
                } else {
                    bt_modify_pwd_resend.setText("(" + msg.arg1 + ")秒");
                    bt_modify_pwd_resend.setBackgroundResource(R.drawable.shape_circle_black1);
                    bt_modify_pwd_resend.setClickable(false);
                }
            }
        }
    };
    //获取用户列表
    private void getReturnUser() {
        // Sends the phone and the current expected code, so after a resend the new code is used.
        HashMap<String, String> map = new HashMap<>();
        map.put("retphone",phone);
        map.put("retcode",resCode);
        Xutils.getInstance().post("https://m.studyapp.example/back/app_retrieve_pwd_returnuser.php", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                GetReturnUserBean getReturnUserBean = JsonUtil.parseJsonToBean(result, GetReturnUserBean.class);
                // A result that fails to parse into the bean is ignored with no message to the
                // user.
                if (getReturnUserBean != null) {

                    final ArrayList<String> res = getReturnUserBean.data.res;
                    // Only a "users" reply is acted on; an empty or null account list shows the
                    // server's info text instead.
                    if (getReturnUserBean.data.setmsg.equals("users")) {
                        if (getReturnUserBean.data.res == null || getReturnUserBean.data.res.size() == 0){
                            EToastUtils.showToast(getReturnUserBean.data.info);
                        } else {
                            ll_repair_name.setVisibility(View.VISIBLE);
                            // With a single account it is filled in directly and the reselect
                            // button is hidden; INVISIBLE keeps its layout space.
                            if (getReturnUserBean.data.res.size() == 1){
                                tv_modify_repair_name.setText(getReturnUserBean.data.res.get(0));
                                bt_modify_reselection.setVisibility(View.INVISIBLE);
                            } else {
                                // With several accounts the picker opens at once, and the first
                                // account is pre-filled as the default. The reselect button then
                                // gets a listener that reopens the picker with the same list,
                                // replacing the activity-wide listener set in initData.
                                CreateDialog(res);
                                tv_modify_repair_name.setText(getReturnUserBean.data.res.get(0));
                                bt_modify_reselection.setVisibility(View.VISIBLE);
                                bt_modify_reselection.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        CreateDialog(res);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }
    //点击选择发送短信的内部账号 dialog
    public void CreateDialog(final ArrayList<String> res) {
        // Builds a picker dialog listing the account names in res; choosing one copies it into the
        // account name field.
        View view = View.inflate(this, R.layout.return_user_dialog, null);
        ImageView iv_return_user = (ImageView) view.findViewById(R.id.iv_return_user);
        ListView lv_return_user = (ListView) view.findViewById(R.id.lv_return_user);

        // ArrayAdapter without a field id needs the item layout's root to be a TextView; each
        // entry shows the string itself.
        ArrayAdapter<String> adapter = new ArrayAdapter(this, R.layout.login_prompt, res);
        lv_return_user.setAdapter(adapter);
        final Dialog dialog = new Dialog(this, R.style.theme_transparent);
        dialog.setContentView(view);
        // Touching outside does not close the dialog; only the close icon or picking an account
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        iv_return_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        lv_return_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // position indexes res directly because the adapter was built from this same list.
                tv_modify_repair_name.setText(res.get(position));
                dialog.dismiss();

            }
        });
    }
    private void initView() {

        // Both extras are read before any view use; the phone is shown with a fixed +86 prefix.
        phone = getIntent().getStringExtra("phone");
        resCode = getIntent().getStringExtra("code");


        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText("设置新密码");

        iv_title_return = (ImageView) findViewById(R.id.iv_title_return);
        iv_pwd_eye = (ImageView) findViewById(R.id.iv_pwd_eye);
        iv_delete_modify_code = (ImageView) findViewById(R.id.iv_delete_modify_code);

        tv_modify_repair_name = (TextView) findViewById(R.id.tv_modify_repair_name);
        tv_repair_tel_phone = (TextView) findViewById(R.id.tv_repair_tel_phone);

        et_modify_pwd_code = (EditText) findViewById(R.id.et_modify_pwd_code);
        et_repair_pwd = (EditText) findViewById(R.id.et_repair_pwd);

        bt_modify_pwd_resend = (Button) findViewById(R.id.bt_modify_pwd_resend);
        bt_modify_reselection = (Button) findViewById(R.id.bt_modify_reselection);
        bt_repair_enter = (Button) findViewById(R.id.bt_repair_enter);
        underline1 = (TextView) findViewById(R.id.tv_repair_pwd_underline1);
        underline2 = (TextView) findViewById(R.id.tv_repair_pwd_underline2);
        tv_modify_pwd_hint = (TextView) findViewById(R.id.tv_modify_pwd_hint);
        ll_repair_name = (LinearLayout) findViewById(R.id.ll_repair_name);
        tv_repair_tel_phone.setText(" +86  "+phone);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_return:
                finish();
                break;
            case R.id.iv_pwd_eye:
                // Even count shows plain text, odd count restores password masking; either way the
                // icon switches to match.
                if (count % 2 == 0) {
                    et_repair_pwd.setInputType(InputType.TYPE_CLASS_TEXT);
                    iv_pwd_eye.setBackgroundResource(R.drawable.pwd_open);
                } else {
                    et_repair_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_pwd_eye.setBackgroundResource(R.drawable.pwd_close);
                }
                count++;
                // Changing the input type moves the cursor, so it is put back at the length of the
                // trimmed text.
                et_repair_pwd.setSelection(et_repair_pwd.getText().toString().trim().length());
                break;
            case R.id.bt_modify_pwd_resend: //重新发送验证码
                sendCodeHttp();
                break;
            case R.id.bt_repair_enter:
                // Confirm path: the account comes from the name field, which only getReturnUser or
                // the picker fills.
                String retuser = tv_modify_repair_name.getText().toString().trim();
                String retcode = et_modify_pwd_code.getText().toString().trim();
                // The password is trimmed and lowercased before both the format check and hashing,
                // so case typed by the user never reaches the server.
                String retpwd1 = et_repair_pwd.getText().toString().trim().toLowerCase();
                String retpwd = MD5Encoder.encode(retpwd1);
                //判断账号是否为空
                boolean boo = TextUtils.isEmpty(retuser);

                if (boo) {
                    EToastUtils.showToast("请选择您要修改的账号");
                    return;
                }
                //判断验证码是否为正确
                boolean boo1 = resCode.equals(retcode);
                if (!boo1) {
                    EToastUtils.showToast("请您输入正确的验证码");
                    return;
                }
                //判断密码格式是否为正确
                if (CommonUtils.isPwdNO(retpwd1) ) {
                    setUpPwd(retuser,retcode,retpwd);
                } else {
                    EToastUtils.showToast("密码格式有误,请重新输入!");
                    return;
                }

                break;

        }
    }
    //设置密码
    private void setUpPwd(String retuser,String retcode,String retpwd) {
        // Posts the phone with the chosen account, code, hashed password and an "android" channel
        // tag.
        HashMap<String, String> map = new HashMap<>();
        map.put("retphone",phone);
        map.put("retuser",retuser);
        map.put("retcode",retcode);
        map.put("retpwd",retpwd);
        map.put("channel","android");
        Xutils.getInstance().post("https://m.studyapp.example/back/app_retrieve_setpwd_phone.php", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                SetUpPwdBean setUpPwdBean = JsonUtil.parseJsonToBean(result, SetUpPwdBean.class);
                if (setUpPwdBean != null) {
                    // Each known setpwdres value maps to its own message; only "retsuccess" closes
                    // the activity, and any unknown value gets the generic failure message.
                    if (setUpPwdBean.setpwdres.equals("inputoll")){
                      EToastUtils.showToast("您输入的信息不合法");
                    } else if (setUpPwdBean.setpwdres.equals("phoneorcodeerror")) {
                       EToastUtils.showToast("手机号或验证码错误");
                    } else if (setUpPwdBean.setpwdres.equals("phoneorusererror")) {
                       EToastUtils.showToast("手机号或用户名错误");
                    } else if (setUpPwdBean.setpwdres.equals("retsuccess")) {
                       EToastUtils.showToast("设置密码成功,请重新登录！");
                       finish();
                    } else  if (setUpPwdBean.setpwdres.equals("new_not_old")){
                        EToastUtils.showToast("新密码不能与旧密码相同");
                    } else {
                       EToastUtils.showToast("密码设置失败");
                    }
                }
            }
        });
    }

    //发送验证码
    private void sendCodeHttp() {
        // Asks the server to send a new code to the same phone.
        HashMap<String, String> map = new HashMap<>();
        map.put("retphone",phone);
        map.put("channel","android");
        Xutils.getInstance().post("https://m.studyapp.example/back/app_retrieve_pwd_phone.php", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                ForgerPwdSendCodeBean forgerPwdSendCodeBean = JsonUtil.parseJsonToBean(result, ForgerPwdSendCodeBean.class);
                if (forgerPwdSendCodeBean != null) {

                    // Each branch matches a setmsg/res pair from the reply; most show the server's
                    // info text as a toast.
                    if (forgerPwdSendCodeBean.data.setmsg.equals("error") && forgerPwdSendCodeBean.data.res.equals("datainputerror")){
                        EToastUtils.showToast(forgerPwdSendCodeBean.data.info);
                    } else if (forgerPwdSendCodeBean.data.setmsg.equals("fails") && forgerPwdSendCodeBean.data.res.equals("oll")){
                        EToastUtils.showToast(forgerPwdSendCodeBean.data.info);
                    } else if (forgerPwdSendCodeBean.data.setmsg.equals("success")){
                        ll_repair_name.setVisibility(View.GONE);
                        resCode = forgerPwdSendCodeBean.data.res;
                        initThread();
                    }else if (forgerPwdSendCodeBean.data.setmsg.equals("nouser") && forgerPwdSendCodeBean.data.res.equals("nouser")){
                        EToastUtils.showToast(forgerPwdSendCodeBean.data.info);
                    }else if (forgerPwdSendCodeBean.data.setmsg.equals("fails") && forgerPwdSendCodeBean.data.res.equals("setfails")){
                        EToastUtils.showToast(forgerPwdSendCodeBean.data.info);
                    }else if (forgerPwdSendCodeBean.data.setmsg.equals("no_respond") && forgerPwdSendCodeBean.data.res.equals("no_respond")){
                        ELogUtils.e("短信接口服务商域名变更造成调用失败");
                    }else if (forgerPwdSendCodeBean.data.setmsg.equals("no_cash") && forgerPwdSendCodeBean.data.res.equals("no_cash")){
                        ELogUtils.e("短信余额不足");
                    } else {
                        ELogUtils.e(forgerPwdSendCodeBean.data.info);
                    }
                }
            }
        });
    }
    /**
     * Checks the verification code as it is typed and starts the account lookup on a match. With
     * resCode "1234": "12" hides the icon and the account row; "1235" shows the error icon and
     * hides the row; "1234" shows the success icon and calls getReturnUser.
     */
    private class EtCodeWatcher extends EditTextWatcherUtils {
        @Override
        public void eafterTextChanged(Editable s) {
            //验证码正确与否提示
            if (!TextUtils.isEmpty(s) && s.toString().trim().length() == resCode.length() && s.toString().equals(resCode)) {
                iv_delete_modify_code.setVisibility(View.VISIBLE);
                iv_delete_modify_code.setImageResource(R.drawable.app_repair_pwd_07);
                getReturnUser();   //获取内部账号
            } else if (!TextUtils.isEmpty(s) && s.toString().trim().length() == resCode.length()) {
                if (!s.toString().equals(resCode)){
                    iv_delete_modify_code.setImageResource(R.drawable.app_repair_pwd_03);
                    iv_delete_modify_code.setVisibility(View.VISIBLE);
                    ll_repair_name.setVisibility(View.GONE);
                }

            } else {
                iv_delete_modify_code.setVisibility(View.INVISIBLE);
                ll_repair_name.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Shows the eye icon while the password field holds any non-space text, and shows the format
     * hint whenever isPwdNO rejects the trimmed text, including when it is empty.
     */
    private class EtPwdWatcher extends EditTextWatcherUtils {
        @Override
        public void eafterTextChanged(Editable s) {
            //保密小眼
            if (!TextUtils.isEmpty(s) && s.toString().trim().length() > 0) {
                iv_pwd_eye.setVisibility(View.VISIBLE);
            } else {
                iv_pwd_eye.setVisibility(View.INVISIBLE);
            }
            //密码格式提示
            if (CommonUtils.isPwdNO(s.toString().trim())){
                tv_modify_pwd_hint.setVisibility(View.INVISIBLE);
            } else {
                tv_modify_pwd_hint.setVisibility(View.VISIBLE);
                tv_modify_pwd_hint.setText(getResources().getString(R.string.englist_number620));
            }

        }
    }
}
