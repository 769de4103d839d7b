/*
 * Verification-code step of binding a phone number to an external sign-in profile, reached with
 * the profile identifiers and the phone number passed as intent extras. A background thread lowers
 * the static countdown `sum` once per second, while `handler` redraws the resend button from `sum`
 * each second on the main thread. Submitting posts the entered code with the identifiers. Status
 * "200" stores the returned credentials, logs in and opens `MainActivity`; status "100" stores
 * them and registers first, logging in on success. `sum` and `runThread` are static and shared by
 * every instance under the class lock; `onDestroy` resets them, which ends any running countdown.
 */
package com.ixranor.ui.activity.reglogin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.DingDongBean;
import com.ixranor.bean.HuaweiLoginBean;
import com.ixranor.bean.LandingStateBean;
import com.ixranor.ui.activity.MainActivity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MD5Encoder;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;

import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 华为账号绑定手机号时输入验证码界面
 */

public class HuaweiBindingCodeActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_title;
	private ImageView bt_classify_leftaa_bar;
	private EditText et_code;
	private Button  bt_codem;
	private Button btn_dx_num;
	private TextView tv_register_code;
	private ScrollView sv_register;
	private Button bt_submit;
	private int count=0;
	private String tPhone;
	private TextView underLine3;
	private String nickName;
	private String unionId;
	private String photoUrl;
	private String openId;
	private TextView tv_user_tel;
	/**
	 * Message code for the countdown refresh; `handler` switches on the literal 2, so the two must
	 * stay equal.
	 */
	protected static final int CODE_TIME=2;
	/**
	 * Seconds left on the resend countdown, shared by all instances: -1 means idle, `startRun`
	 * sets 61 and the thread counts it down to -1; `handler` reads it on the main thread without
	 * taking the lock.
	 */
	public static int sum = -1;
	/**
	 * Identity of the one countdown thread allowed to keep running; a thread that no longer
	 * matches this exits on its next check, so replacing or nulling it stops older threads.
	 */
	private static Thread runThread;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hwbinding_code);
		initView();
		// `initView` must run first because `initData` attaches listeners to the views it looks
		// up.
		initData();
	}

	

	@Override
    protected void onPause() {
        super.onPause(); 
        //不弹键盘
        hindKey();
    }
	/**
     * 设置软件盘
     */

    private void hindKey() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (focus != null) {
            // A window token is needed to hide the keyboard, so nothing is done when no view has
            // focus.
            im.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

	private void initView() {
		// Any of these extras may be null; they are only forwarded to the server and shown in
		// `tv_user_tel`.
		tPhone = getIntent().getStringExtra("phone");
		nickName = getIntent().getStringExtra("nickname");
		unionId = getIntent().getStringExtra("unionid");
		photoUrl = getIntent().getStringExtra("photourl");
		openId = getIntent().getStringExtra("openid");
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("手机号码绑定");
		bt_classify_leftaa_bar = (ImageView) findViewById(R.id.iv_title_return);
		et_code = (EditText) findViewById(R.id.et_code);
		bt_codem = (Button) findViewById(R.id.bt_codem);
		btn_dx_num = (Button) findViewById(R.id.btn_dx_num);
		tv_register_code = (TextView) findViewById(R.id.tv_register_code);
		sv_register = (ScrollView) findViewById(R.id.sv_register);
		bt_submit = (Button) findViewById(R.id.bt_submit);
		underLine3 = (TextView) findViewById(R.id.tv_register_underline3);
		tv_user_tel = (TextView) findViewById(R.id.tv_user_tel);
		tv_user_tel.setText(tPhone);
	}

	private void initData() {
		//启动线程
		startRun();
		// The countdown starts as soon as the screen opens, so the resend button stays hidden for
		// the first run.
		bt_codem.setOnClickListener(this);
		bt_submit.setOnClickListener(this);

		bt_classify_leftaa_bar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		et_code.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                changeScrollView();
                // Returning false lets the EditText still handle the touch itself (focus, cursor)
                // after the scroll is scheduled.
                return false;
            }
        });


		et_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    underLine3.setBackgroundResource(R.color.color_theme_line);
                } else {

                    underLine3.setBackgroundResource(R.color.blackf);
                }
            }
        });

	}
	
	
	@Override
	public void onClick(View v) {
		// The phone number is saved on every click of either button, before the click is told
		// apart.
		String code = et_code.getText().toString().trim();
		//sp保存电话号码
		SPUtil.saveStringData(this, "phone", tPhone);
		//重复请求验证码
		if (v.getId() == R.id.bt_codem) {
			//不弹键盘
			hindKey();
			et_code.requestFocus();

			//记录最后一次点击时间
			long currentTime = Calendar.getInstance().getTimeInMillis();
			// Throttles resend taps: `lastClickTime` starts at 0, so the first tap always passes;
			// with a tap at t, another at t+2000 ms is ignored and one at t+3500 ms sends.
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				requestCodes();
			}
			//提交按钮
		} else if (v.getId() == R.id.bt_submit) {
			// An empty or all-space code shows the inline error and sends nothing; INVISIBLE hides
			// the error but keeps its layout space.
			if (TextUtils.isEmpty(code)) {
				tv_register_code.setVisibility(View.VISIBLE);
				tv_register_code.setText(getResources().getString(R.string.code_not_null));
			} else {
				tv_register_code.setVisibility(View.INVISIBLE);
				httpConnect();
			}
		}
	}
	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	private void changeScrollView() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	// Scrolling to the view's own height asks for more than the content can allow, and
            	// ScrollView clamps it, so this lands at the bottom; the 300 ms delay puts the
            	// scroll after the touch is handled.
            	sv_register.scrollTo(0,sv_register.getHeight());
            }
        }, 300);
    }
	
	// **************************************    验证码逻辑 ********************************//
	
	//多次点击限制,定义最后一次点击的事件常量 
	private long lastClickTime = 0; 
	public static final int MIN_CLICK_DELAY_TIME = 3000; 

    /**
     * 消息传递与交互和设置隐藏数字
     */
    private Handler handler = new Handler() {
		// Case 2 draws the countdown and posts itself again after one second, so the refresh loop
		// ends on its own once `sum` drops below zero. Case 6 puts the string in `msg.obj` into
		// the code field.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if(sum<0){
					bt_codem.setText("重新发送");
					bt_codem.setBackgroundResource(R.drawable.shape_circle_yellow1);
					bt_codem.setVisibility(View.VISIBLE);
					btn_dx_num.setVisibility(View.GONE);
				}else{
					bt_codem.setVisibility(View.GONE);
	                btn_dx_num.setVisibility(View.VISIBLE);
	                // The label shows whatever `sum` holds at that moment, from 61 down to 0; the
	                // next refresh after it reaches -1 shows the resend button again.
	                btn_dx_num.setText(sum+"秒重新发送");
	                btn_dx_num.setBackgroundResource(R.drawable.shape_circle_black1);
	                //再次发送消息以继续刷新倒计时
	                Message message = Message.obtain();
	                message.what =CODE_TIME;
	                handler.sendMessageDelayed(message, 1000);
				}
				break;
			case 6:
				String code = (String) msg.obj;
				et_code.setText(code);
				break;
			}
		}
    };

	/**
	 * 初始化子线程
	 */

	class MyRunThread extends Thread{
        @Override
        public void run() {
            while(true){
            	synchronized (HuaweiBindingCodeActivity.class) {
            		// Both the check and the decrement run under the class lock, so `onDestroy` or
            		// `startRun` cannot change `sum` or `runThread` between them.
            		if (sum < 0 || runThread != this) break;
            		sum--;
            	}
            	// The sleep is outside the lock so other threads are not blocked for the full
            	// second. Trace: 61 becomes 60 at once, and after the pass that lowers 0 to -1,
            	// the next check exits; about 62 seconds pass in all.
            	SystemClock.sleep(1000);
            }
        }
    }

	/**
	 * 启动子线程
	 */
	private void startRun() {
		synchronized (HuaweiBindingCodeActivity.class) {
			// A new thread starts only when the countdown is idle. A tap that is still running,
			// such as the one left by another instance, is kept, and only the UI refresh below is
			// sent again.
			if (sum == -1) {
				sum = 61;
				MyRunThread myRunThread = new MyRunThread();
				runThread = myRunThread;
				myRunThread.start();
			}
		}
		// Sent in every case, so the display picks up either the new countdown or the one already
		// running.
		Message message = Message.obtain();
		message.what = CODE_TIME;
		handler.sendMessage(message);
	}

    /**
	 * 重复请求获取验证码
	 */
	private void requestCodes() {
		// Same identifiers and endpoint as the phone step. On status "200" a new countdown starts.
		// Any other status shows the server's message, and a response that fails to parse is
		// ignored.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("nickname", nickName);
		map.put("photourl", photoUrl);
		map.put("openid", openId);
		map.put("unionid", unionId);
		map.put("phone", tPhone);
		Xutils.getInstance().post("https://www.appserver.example/api/huawei/hwlogin.php", map, new Xutils.XCallBack() {

			@Override
			public void onResponse(String result) {
				HuaweiLoginBean registerbean = JsonUtil.parseJsonToBean(result, HuaweiLoginBean.class);
				if (registerbean != null) {
					if (registerbean.status.equals("200")) {
						EToastUtils.showToast("发送成功...");
						startRun();

					} else {
						EToastUtils.showToast(registerbean.message);
					}
				}
			}
		});
	}
	

	 // **************************************    数据请求逻辑 ********************************//


	/**
	 * 请求数据方法
	 */
	private void httpConnect() {
		// The progress dialog is dismissed in both `onError` and `onResponse`.
		showProgress();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("nickname", nickName);
		map.put("photourl", photoUrl);
		map.put("openid", openId);
		map.put("unionid", unionId);
		map.put("phone", tPhone);
		// Unlike `requestCodes`, this request carries the entered code and `send` = "0" and goes
		// out as GET.
		map.put("code", et_code.getText().toString().trim());
		map.put("send", "0");
		Xutils.getInstance().get("https://www.appserver.example/api/huawei/hwlogin.php", map, new Xutils.X2CallBack() {
			@Override
			public void onError() {
				dismissProgress();
			}

			@Override
			public void onResponse(String result) {
				dismissProgress();
				HuaweiLoginBean bean = JsonUtil.parseJsonToBean(result, HuaweiLoginBean.class);
				if (bean != null) {
					// For "200", `data.phone` and `data.password` are saved as username and
					// userpwd before `defaultLogin`, because that method reads them back from
					// preferences.
					if (bean.status.equals("200")) {
						if (bean.data!=null) {
							SPUtil.saveStringData(mContext, "username", bean.data.phone);
							SPUtil.saveStringData(mContext, "userpwd", bean.data.password);
							defaultLogin();
							Intent intent = new Intent(HuaweiBindingCodeActivity.this,MainActivity.class);
							startActivity(intent);
							EventBus.getDefault().post(new MessageEvent("huaweiLoginRefresh", ""));
						}
					} else if(bean.status.equals("100")){
						// For "100", the returned username and userpwd are saved and then used,
						// with the entered code, for registration.
						if (bean.data!=null) {
							SPUtil.saveStringData(mContext, "username", bean.data.username);
							SPUtil.saveStringData(mContext, "userpwd", bean.data.userpwd);
							httpRegisterConnect(bean.data.username,bean.data.userpwd,et_code.getText().toString().trim());
						}
					}else{
						EToastUtils.showLongToast(bean.message);
					}
				}
			}
		});
	}
	

	/**
	 * 默认登录请求方法
	 */
	private void defaultLogin() {
		// Credentials come from preferences, so callers must save them first; `Uri.encode` escapes
		// them for the query string. The call is asynchronous, and callers open `MainActivity`
		// without waiting for it.
		String username = SPUtil.getStringData(mContext, "username", "");
		String userpwd = SPUtil.getStringData(mContext, "userpwd", "");
		String requestUrl_land = "https://login.appserver.example/login.php?username=" + Uri.encode(username)
				+ "&userpwd=" + Uri.encode(userpwd) + "&type=json";
		Xutils.getInstance().get(requestUrl_land, new Xutils.XCallBack() {

			@Override
			public void onResponse(String result) {
				LandingStateBean landingStateBean = JsonUtil.parseJsonToBean(result, LandingStateBean.class);
				if (landingStateBean != null) {
					// Only state status "1" counts as success. The token is stored under both
					// "token" and "PHPSESSID", and the login flag and profile fields are set
					// before the refresh event is posted.
					if ("1".equals(landingStateBean.state.status)) {
						SPUtil.saveStringData(mContext, "token", landingStateBean.state.token);
						SPUtil.saveStringData(mContext, "PHPSESSID", landingStateBean.state.token);
						// Re-saves the value read at the start; after registration this is the MD5
						// form stored by `httpRegisterConnect`.
						SPUtil.saveStringData(mContext, "userpwd", userpwd);
						SPUtil.saveBooleanData(mContext, "islanding", true);
						SPUtil.saveStringData(mContext, "nickname", landingStateBean.data.nick_name);
						SPUtil.saveStringData(mContext, "user_per_id", landingStateBean.data.user_per_id);
						SPUtil.saveStringData(mContext, "user_name_title", landingStateBean.data.user_name);
						SPUtil.saveStringData(mContext, "phone", landingStateBean.data.phone);
						EventBus.getDefault().post(new MessageEvent("huaweiLoginRefresh", ""));
					}
				}

			}
		});

	}

	 // **************************************    数据请求逻辑 ********************************//


	/**
	 * 注册接口请求
	 *
	 * @param strPhone    手机
	 * @param strPassword 密码
	 * @param strCode     验证码
	 */
	private void httpRegisterConnect(String strPhone, String strPassword, String strCode) {
		// Reads a channel value from the app's manifest metadata; the `terrace` parameter is added
		// only when it equals "7".
		String managerChannel = CommonUtils.getAppMetaData(getBaseContext(), "UMENG_CHANNEL");
		HashMap<String, String> params = new HashMap<>();
		params.put("username", strPhone);
		params.put("userpwd", strPassword);
		params.put("usercode", strCode);
		params.put("token", CommonUtils.getToken());
		params.put("regchannel", "1");
		if (!TextUtils.isEmpty(managerChannel) && managerChannel.equals("7")) {//华为
			params.put("terrace", "huawei");
		}
		Xutils.getInstance().get("https://reg1.appserver.example/index_appreg.php?", params, new Xutils.XCallBack() {
			@Override
			public void onResponse(String result) {
				DingDongBean dingDongBean = JsonUtil.parseJsonToBean(result, DingDongBean.class);
				if (dingDongBean != null) {
					String reg_result = dingDongBean.data.reg_result;
					// Each known result code maps to one toast; an unknown code, or a response
					// that fails to parse, shows nothing.
					if ("REGSUCCESS".equals(reg_result)) {
						SPUtil.saveStringData(HuaweiBindingCodeActivity.this, "username", strPhone);
						// The password is stored as its MD5 encoding, and `defaultLogin` then
						// reads that encoded form and sends it.
						SPUtil.saveStringData(HuaweiBindingCodeActivity.this, "userpwd", MD5Encoder.encode(strPassword));
						//请求接口成功，注册成功即登录成功
						EToastUtils.showToast(CommonUtils.getStringForResour(R.string.register_success));
						defaultLogin();
						Intent intent = new Intent(HuaweiBindingCodeActivity.this,MainActivity.class);
						startActivity(intent);
						EventBus.getDefault().post(new MessageEvent("huaweiLoginRefresh", ""));
						finish();
						hintKeyboard();
					} else if ("PWDERROR".equals(reg_result)) {
						EToastUtils.showToast("密码应为8-20位字母加数字组合");
					} else if ("USERERROR".equals(reg_result)) {
						EToastUtils.showToast("请输入正确的用户名");
					} else if ("USERORCODEERROR".equals(reg_result)) {
						EToastUtils.showToast("短信验证码输入不正确");
					} else if ("USEREXIST".equals(reg_result)) {
						EToastUtils.showToast("手机号码已经注册过");
					}
				}
			}
		});
	}


	/**
	 * 关闭键盘
	 */
	private void hintKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		//如果输入法已激活，则隐藏
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resetting under the lock makes the running thread exit at its next check, within about a
		// second. It also leaves `sum` at -1, so the next time this screen opens, `startRun`
		// begins a fresh 61-second countdown.
		synchronized (HuaweiBindingCodeActivity.class) {
			sum = -1;
			runThread = null;
		}

}
	
}
