/*
 * Password-recovery form that works in email or phone mode, chosen from the "tag" extra in
 * onCreate. refreshCaptcha draws a captcha locally and keeps its answer in captchaAnswer, and the
 * answer is replaced whenever the image or the fail image is tapped. Submit hides the error
 * labels, then validateAndSubmit checks network, username, contact format and captcha in that
 * order, stopping at the first failure. Only then does submitRequest post the username and contact
 * to the endpoint for the current mode, with FindPasswordCallback handling the reply.
 */
package com.ixranor.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.a.a.c_2;
import com.ixranor.R;
import com.ixranor.b.BaseActivity;
import com.ixranor.e.CaptchaHelper;
import com.ixranor.e.EmailValidator;
import com.ixranor.e.NetworkUtil;
import com.ixranor.e.ResourceUtil;
import com.ixranor.e.ToastUtil;

public class FindPassWord extends BaseActivity implements View.OnClickListener {
	private EditText etUsername;
	private EditText etContact;
	private EditText etCaptcha;
	private ImageView captchaImage;
	private Button submitButton;
	private TextView tvUsernameLabel;
	private TextView tvContactError;
	private TextView tvCaptchaError;
	private TextView titleView;
	LinearLayout llFindPwd;
	ImageView backButton;
	ImageView failImage;
	private String captchaAnswer;
	private String captchaInput;
	private String username;
	private String contact;
	/**
	 * 0 until onCreate sets 1 for "email" or 2 for "phone". Any other tag leaves 0, which skips
	 * the contact format check and selects neither endpoint in submitRequest.
	 */
	private int resetMode = 0;

	private void initViews() {
		etUsername = (EditText) findViewById(R.id.et_findpwd_name);
		tvUsernameLabel = (TextView) findViewById(R.id.tv_findpwd_name);

		etContact = (EditText) findViewById(R.id.et_email_phone);
		tvContactError = (TextView) findViewById(R.id.tv_email_phone);

		etCaptcha = (EditText) findViewById(R.id.et_pic_code);
		tvCaptchaError = (TextView) findViewById(R.id.tv_findpwd_code);
		captchaImage = (ImageView) findViewById(R.id.iv_pic_codem);

		submitButton = (Button) findViewById(R.id.btn_findpwd_submit);

		backButton = (ImageView) findViewById(R.id.bt_classify_leftaa_bar);
		titleView = (TextView) findViewById(R.id.tv_title);
		failImage = (ImageView) findViewById(R.id.iv_findpwdfail);
		llFindPwd = (LinearLayout) findViewById(R.id.ll_et_findpwd);

		// Needs captchaImage, found just above, because refreshCaptcha draws into it.
		captchaAnswer = refreshCaptcha();
	}

	private void setListeners() {
		captchaImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		failImage.setOnClickListener(this);
	}

	private void submitRequest() {
		c_2 httpUtils = new c_2(5000);

		String url = null;
		// Parameters are encoded as UTF-8. "usr" is always sent, and the mode adds exactly one of
		// "emails" or "phone".
		com.a.a.d.f params = new com.a.a.d.f("UTF-8");
		params.a("usr", username);
		if (resetMode == 1) {
			url = "http://m.study-portal.example/back/android_mail_mit.php";
			params.a("emails", contact);
		} else if (resetMode == 2) {
			url = "http://m.study-portal.example/back/android_phone_mit.php";
			params.a("phone", contact);
		}

		httpUtils.a(com.a.a.d.b.d.POST, url, params, new FindPasswordCallback(this));
	}

	private void validateAndSubmit() {
		// Checks return at the first failure, so one submit shows at most one error.
		username = etUsername.getText().toString().trim();
		if (!NetworkUtil.isConnected(getApplicationContext())) {
			ToastUtil.show(FindPassWord.this.getResources().getString(R.string.not_use_net));
			return;
		}
		if (TextUtils.isEmpty(username)) {
			ToastUtil.show(ResourceUtil.getString(R.string.username_not_null));
			return;
		}
		contact = etContact.getText().toString().trim();
		if (TextUtils.isEmpty(contact)) {
			ToastUtil.show(ResourceUtil.getString(R.string.input_not_null));
			return;
		} else if (resetMode == 1) {
			if (!EmailValidator.isEmail(contact)) {
				tvContactError.setVisibility(View.VISIBLE);
				tvContactError.setText(ResourceUtil.getString(R.string.email_format_error));
				return;
			}
		} else if (resetMode == 2) {
			// Only the length is checked: "12345678901" has 11 characters and passes, while 10 or
			// 12 characters fail.
			if (contact.length()!=11) {
				tvContactError.setVisibility(View.VISIBLE);
				tvContactError.setText(ResourceUtil.getString(R.string.phone_format_error));
				return;
			}
		}
		captchaInput = etCaptcha.getText().toString().trim();
		// The comparison is exact and case-sensitive. A wrong entry shows tvCaptchaError but keeps
		// the same captcha and answer.
		if (TextUtils.isEmpty(captchaInput)||!captchaAnswer.equals(captchaInput)) {
			tvCaptchaError.setVisibility(View.VISIBLE);
			return;
		} else {
			submitRequest();
		}
	}

	/**
	 * Returns the code of the bitmap just displayed; callers store it in captchaAnswer so the
	 * image and the expected answer stay in step.
	 */
	private String refreshCaptcha() {
		CaptchaHelper captchaHelper = new CaptchaHelper();
		Bitmap captchaBitmap = captchaHelper.createBitmap();
		captchaImage.setImageBitmap(captchaBitmap);

		return captchaHelper.getCode();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_findpwdfail:
			// Restores the form and draws a fresh captcha, so the next attempt uses a new code.
			failImage.setVisibility(View.GONE);
			llFindPwd.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.VISIBLE);
			captchaAnswer = refreshCaptcha();
			break;
		case R.id.iv_pic_codem:
			captchaAnswer = refreshCaptcha();
			break;
		case R.id.bt_classify_leftaa_bar:
			// overridePendingTransition after finish applies the slide animation to this exit.
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		case R.id.btn_findpwd_submit:
			// Labels are hidden first so only errors from this attempt remain visible.
			tvUsernameLabel.setVisibility(View.INVISIBLE);
			tvContactError.setVisibility(View.INVISIBLE);
			tvCaptchaError.setVisibility(View.INVISIBLE);
			validateAndSubmit();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpassword);
		initViews();
		// The "tag" extra must be present, since equals is called on it directly.
		String tag = getIntent().getStringExtra("tag");
		if (tag.equals("email")) {
			resetMode = 1;
			etContact.setHint(getResources().getString(R.string.input_regist_email));
			etContact.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			titleView.setText(getResources().getString(R.string.email2password));
		} else if (tag.equals("phone")) {
			resetMode = 2;
			etContact.setHint(getResources().getString(R.string.input_number));
			etContact.setInputType(InputType.TYPE_CLASS_NUMBER);
			titleView.setText(getResources().getString(R.string.phone2password));
		}
		setListeners();
	}
}
