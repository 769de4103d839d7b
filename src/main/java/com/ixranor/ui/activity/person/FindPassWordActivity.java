/*
 * Starts password recovery by phone. The user enters a number that must be exactly 11 characters
 * after trimming, and the next button posts it to the server to send a verification code. On a
 * success reply, the code returned in res and the phone number are passed to
 * ModifyPasswordActivity and this screen closes. Other replies show the server's info text as a
 * toast, except two that are only logged. A text watcher toggles the empty-field hint and the
 * clear icon, a focus listener recolors the underline, and a link opens the email recovery screen
 * FindPassWord.
 */
package com.ixranor.ui.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.ForgerPwdSendCodeBean;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.EditTextWatcherUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.Xutils;

import java.util.HashMap;

public class FindPassWordActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView iv_title_return;
	private TextView tv_find_pwd_underline;
	private ImageView iv_delete_phone;
	private EditText et_tel_phone;
	private Button bt_find_pwd_next;
	private TextView tv_phone_null;
	private TextView tv_email_find_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pass_word);
		initView();
		initData();
	}

	private void initData() {
		iv_title_return.setOnClickListener(this);
		bt_find_pwd_next.setOnClickListener(this);
		iv_delete_phone.setOnClickListener(this);
		tv_email_find_pwd.setOnClickListener(this);
		// Keeps the empty hint and the clear icon in step with each edit of the number.
		et_tel_phone.addTextChangedListener(new EtFindPwdWatcher());
		et_tel_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// The underline takes the theme line color while the field has focus and goes back
				// to blackf when it loses focus.
				if (hasFocus) {
					tv_find_pwd_underline
							.setBackgroundResource(R.color.color_theme_line);
				} else {
					tv_find_pwd_underline.setBackgroundResource(R.color.blackf);
				}
			}
		});
	}

	private void initView() {
		iv_title_return = (ImageView) findViewById(R.id.iv_title_return);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		et_tel_phone = (EditText) findViewById(R.id.et_tel_phone);
		iv_delete_phone = (ImageView) findViewById(R.id.iv_delete_phone);
		bt_find_pwd_next = (Button) findViewById(R.id.bt_find_pwd_next);
		tv_find_pwd_underline = (TextView) findViewById(R.id.tv_find_pwd_underline);
		tv_phone_null = (TextView) findViewById(R.id.tv_phone_null);
		tv_email_find_pwd = (TextView) findViewById(R.id.tv_email_find_pwd);
		tv_title.setText("找回密码");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_return:
			finish();
			break;
		case R.id.iv_delete_phone:
			et_tel_phone.setText("");
			break;
		case R.id.bt_find_pwd_next:
			next();
			break;
		case R.id.tv_email_find_pwd:
			// Opens email recovery on top of this screen without finishing it, so back returns
			// here.
			startActivity(new Intent(this, FindPassWord.class));
			break;
		}
	}

	private void next() {
		String phone = et_tel_phone.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			EToastUtils.showToast("手机号码不能为空！");
			return;
		}
		// Only the length is checked, not the digits: "12345678901" passes, while a 10-character
		// entry is refused here and never reaches initHttp.
		if (11 != phone.length()) {
			EToastUtils.showToast("请输入正确的手机号码！");
			return;
		}
		if (11 == phone.length()) {
			initHttp(phone);
		}

	}

	private void initHttp(final String phone) {
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("retphone", phone);
		maps.put("channel", "android");
		Xutils.getInstance().post("https://m.app-host.example/back/app_retrieve_pwd_phone.php", maps, new Xutils.XCallBack() {
			
			@Override
			public void onResponse(String result) {
				// When parsing yields null, the reply is dropped without any message.
				ForgerPwdSendCodeBean bean = JsonUtil.parseJsonToBean(result,ForgerPwdSendCodeBean.class);
				if (bean==null) {
					return;
				}
				// Each branch below matches setmsg, and most also match res. The first match
				// returns, so the order decides which message the user sees.
				if (bean.data.setmsg.equals("error")
						&& bean.data.res.equals("datainputerror")) {
					EToastUtils.showToast(bean.data.info);
					return;
				}
				if (bean.data.setmsg.equals("fails")
						&& bean.data.res.equals("oll")) {
					EToastUtils.showToast(bean.data.info);
					return;
				}
				if (bean.data.setmsg.equals("success")) {
					EToastUtils.showToast("验证码发送成功！");
					// On success, res carries the code itself rather than a status, and it goes
					// with the phone number to ModifyPasswordActivity.
					String code = bean.data.res;
					Intent intent = new Intent(FindPassWordActivity.this,
							ModifyPasswordActivity.class);
					intent.putExtra("phone", phone);
					intent.putExtra("code", code);
					startActivity(intent);
					finish();
					return;
				}
				if (bean.data.setmsg.equals("nouser")
						&& bean.data.res.equals("nouser")) {
					EToastUtils.showToast(bean.data.info);
					return;
				}
				if (bean.data.setmsg.equals("fails")
						&& bean.data.res.equals("setfails")) {
					EToastUtils.showToast(bean.data.info);
					return;
				}
				// These two SMS provider failures are only written to the error log, so the user
				// sees no feedback.
				if (bean.data.setmsg.equals("no_respond")
						&& bean.data.res.equals("no_respond")) {
					ELogUtils.e("短信接口服务商域名变更造成调用失败");
					return;
				}
				if (bean.data.setmsg.equals("no_cash")
						&& bean.data.res.equals("no_cash")) {
					ELogUtils.e("短信余额不足");
					return;
				}
				if (bean.data.setmsg.equals("1007")
						&& bean.data.res.equals("setfails")) {
					EToastUtils.showToast(bean.data.info);
					return;
				}
				// Any reply that matches none of the branches above still shows its info text.
				EToastUtils.showToast(bean.data.info);
			}
		});
	}
	
	private class EtFindPwdWatcher extends EditTextWatcherUtils {
		public void eafterTextChanged(Editable editable) {
			// Whitespace counts as empty: "   " trims to length 0, so the hint shows and the clear
			// icon hides.
			if (!TextUtils.isEmpty(editable)
					&& editable.toString().trim().length() > 0) {
				tv_phone_null.setVisibility(View.INVISIBLE);
				iv_delete_phone.setVisibility(View.VISIBLE);
			} else {
				tv_phone_null.setVisibility(View.VISIBLE);
				iv_delete_phone.setVisibility(View.INVISIBLE);
			}
		}
	}
}
