/*
 * Lets a user recover a password by email. The user enters a username, an email address and a
 * locally drawn image captcha, and on submit each input is checked in turn before a POST is sent.
 * The expected captcha text is kept in str_code and is replaced whenever a new image is drawn,
 * either by tapping the image or after a failed server reply. If the reply's success flag is
 * "false", the server message appears in a dialog; otherwise FindPWDSuccess opens with the
 * returned password and this screen closes.
 */
package com.ixranor.ui.activity.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.PassToEmailBean;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.CodeUtil;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.NetWorkUtils;
import com.ixranor.utils.Xutils;

import java.util.HashMap;

/**
 * 邮箱找回密码界面
 * 
 */
public class FindPassWord extends BaseActivity implements
		View.OnClickListener {

	private EditText et_findpwd_name, et_email_phone, et_pic_code;
	private Button btn_findpwd_submit;
	private TextView tv_findpwd_name, tv_email_phone, tv_findpwd_code;
	private ImageView iv_pic_codem, bt_classify_leftaa_bar;
	/**
	 * str_code holds the text of the captcha currently shown; pic_code holds what the user typed
	 * for it.
	 */
	private String str_code, pic_code;

	private String pwd_name;
	private String email_phone;
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpassword);
		initView();
		initData();
	}

	private void initView() {
		et_findpwd_name = (EditText) findViewById(R.id.et_findpwd_name);
		tv_findpwd_name = (TextView) findViewById(R.id.tv_findpwd_name);

		et_email_phone = (EditText) findViewById(R.id.et_email_phone);
		tv_email_phone = (TextView) findViewById(R.id.tv_email_phone);
		et_pic_code = (EditText) findViewById(R.id.et_pic_code);
		tv_findpwd_code = (TextView) findViewById(R.id.tv_findpwd_code);
		iv_pic_codem = (ImageView) findViewById(R.id.iv_pic_codem);
		btn_findpwd_submit = (Button) findViewById(R.id.btn_findpwd_submit);
		bt_classify_leftaa_bar = (ImageView) findViewById(R.id.iv_title_return);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("邮箱找回密码");
		// Runs after iv_pic_codem is looked up, because ImageCode draws into that view; the first
		// captcha appears as the screen opens.
		str_code = ImageCode();
	}

	/**
	 * 监听控件
	 */
	private void initData() {
		iv_pic_codem.setOnClickListener(this);
		btn_findpwd_submit.setOnClickListener(this);
		bt_classify_leftaa_bar.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_pic_codem:
			str_code = ImageCode();
			break;
		case R.id.btn_findpwd_submit:
			// Hides the error labels from a previous attempt, so only the check that fails this
			// time shows its label.
			tv_findpwd_name.setVisibility(View.INVISIBLE);
			tv_email_phone.setVisibility(View.INVISIBLE);
			tv_findpwd_code.setVisibility(View.INVISIBLE);
			checkAllCode();
			break;
		case R.id.iv_title_return:
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;
		}
	}

	/**
	 * 修改密码
	 */
	private void ChangePWD() {
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("usr", pwd_name);
		maps.put("channel", "android");
		maps.put("type", "json");
		maps.put("emails", email_phone);
		Xutils.getInstance().post("https://m.app-host.example/back/android_mail_mit.php" , maps , new Xutils.XCallBack() {
			
			@Override
			public void onResponse(String result) {
				PassToEmailBean bean = JsonUtil.parseJsonToBean(result,PassToEmailBean.class);
				if (bean!=null) {
					// Only the exact string "false" counts as failure; any other value, null
					// included, takes the success path.
					if ("false".equals(bean.data.success)) {
						MyDialogUtils.onShowDialogFalse(FindPassWord.this, bean.data.msg, new MyDialogUtils.OnDialogClickListener() {
							
							@Override
							public void setPositiveButton() {
								// The old captcha is discarded after a failure whichever button is
								// pressed, so the user must type the new one.
								str_code = ImageCode();
							}
							
							@Override
							public void setNegativeButton() {
								str_code = ImageCode();
							}
						});
					}else{
						Intent intent = new Intent(FindPassWord.this,
								FindPWDSuccess.class);
						// The password sent back by the server is passed to the success screen,
						// which displays it.
						intent.putExtra("newpwd", bean.data.passwd);
						startActivity(intent);
						finish();
					}
				}
		
			}
		});
	}

	/**
	 * 验证账号的合法性
	 */
	private void checkAllCode() {
		pwd_name = et_findpwd_name.getText().toString().trim();
		// Checks stop at the first failure, in this order: network, username, email present, email
		// format, captcha. The request is sent only when all of them pass.
		if (!NetWorkUtils.isNetwork(getApplicationContext())) {
			EToastUtils.showToast(getResources().getString(R.string.not_use_net));
			return;
		}
		// 验证用户名是不是为空
		if (TextUtils.isEmpty(pwd_name)) {
			EToastUtils.showToast(CommonUtils
					.getStringForResour(R.string.username_not_null));
			return;
		}
		// 验证邮箱/手机号是不是为空
		email_phone = et_email_phone.getText().toString().trim();
		if (TextUtils.isEmpty(email_phone)) {
			EToastUtils.showToast(CommonUtils
					.getStringForResour(R.string.input_not_null));
			return;
		}
		// 验证邮箱格式
		boolean isLegal = CommonUtils.emailFormat(email_phone);
		// The field must pass the email format check, so a phone number entered here is rejected
		// with an inline message.
		if (!isLegal) {
			tv_email_phone.setVisibility(View.VISIBLE);
			tv_email_phone.setText(CommonUtils
					.getStringForResour(R.string.email_format_error));
			return;
		}
		pic_code = et_pic_code.getText().toString().trim();
		// The comparison is exact and case-sensitive after trimming. For example, a shown "aB3d"
		// typed as "ab3d" fails and shows the captcha error label.
		if (TextUtils.isEmpty(pic_code) || !str_code.equals(pic_code)) {
			tv_findpwd_code.setVisibility(View.VISIBLE);
			return;
		}
		// 修改密码
		ChangePWD();
	}

	/**
	 * 产生图片验证码
	 * 
	 * @return
	 */
	private String ImageCode() {
		// Each call makes a new CodeUtil, shows its bitmap and returns its code, so the image on
		// screen and the returned text come from the same instance.
		CodeUtil codeUtil = new CodeUtil();
		Bitmap bitmap = codeUtil.getBitmap();
		iv_pic_codem.setImageBitmap(bitmap);
		String code = codeUtil.getCode();
		return code;
	}

}
