/*
 * Registration form. initViews finds the fields, attaches text watchers to username and password,
 * and draws a captcha whose answer is kept in captchaText. setListeners wires submit, back,
 * send-code and captcha taps to helper listener classes. Each validate method checks one field,
 * shows or hides its label and records the result in a Boolean flag, and validatePhoneCode
 * compares the typed code with serverCode. requestPhoneCode and register send GET requests handled
 * by PhoneCodeCallback and RegisterCallback, the latter carrying the username, the
 * PasswordEncryptor output and phone.
 */
package com.ixranor.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.a.a.c_2;
import com.a.a.d.b.d;
import com.ixranor.MainActivity;
import com.ixranor.R;
import com.ixranor.b.BaseActivity;
import com.ixranor.e.CaptchaHelper;
import com.ixranor.e.PasswordEncryptor;

public class RegisterActivity extends BaseActivity {
	String username;
	EditText etPassword;
	EditText etUsername;
	EditText etPhone;
	private EditText etVerifyCode;
	TextView tvPasswordError;
	TextView tvUsernameError;
	protected Boolean usernameValid;
	protected Boolean passwordValid;
	/**
	 * Starts false, unlike the other flags, which stay null until their check runs.
	 * validatePhoneCode unboxes it, so it must never be null.
	 */
	protected Boolean phoneFilled = false;
	Button sendCodeButton;
	String phone, encryptedPassword;
	private TextView titleView;
	private EditText etPasswordConfirm;
	EditText etCaptcha;
	TextView tvCaptchaError;
	private ImageView captchaImage;
	Button submitButton;
	private TextView tvPasswordConfirmError;
	private TextView tvCodeError;
	protected Boolean passwordConfirmValid;
	protected Boolean phoneCodeValid;
	String captchaText;
	private ImageView backButton;
	Boolean phoneChecked;
	Boolean captchaChecked;
	Button smsButton;
	String serverCode;

	String pendingCode = null;
	long lastClickTime = 0;
	int countdown = 0;

	/**
	 * All listener and handler fields are built at construction with this activity, so they exist
	 * before setListeners runs.
	 */
	Handler handler = new RegisterHandler(this);

	View.OnClickListener submitListener = new RegisterSubmitListener(this);

	View.OnClickListener backListener = new RegisterBackListener(this);


	private void setListeners() {
		submitButton.setOnClickListener(submitListener);
		backButton.setOnClickListener(backListener);
		sendCodeButton.setOnClickListener(sendCodeListener);
		captchaImage.setOnClickListener(new CaptchaClickListener(this));
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.instapaper_register));
		etUsername = (EditText) findViewById(R.id.et_personname);
		// usernameWatcher is declared further down, but field initializers run when the activity
		// is constructed, so it is set before onCreate calls this.
		etUsername.addTextChangedListener(usernameWatcher);
		etPassword = (EditText) findViewById(R.id.et_password_a);
		etPassword.addTextChangedListener(passwordWatcher);
		etPasswordConfirm = (EditText) findViewById(R.id.et_password_b);
		etPhone = (EditText) findViewById(R.id.ed_phone);
		etVerifyCode = (EditText) findViewById(R.id.et_code);
		sendCodeButton = (Button) findViewById(R.id.bt_codem);
		tvUsernameError = (TextView) findViewById(R.id.tv_register_name);
		tvPasswordError = (TextView) findViewById(R.id.tv_register_password_a);
		tvPasswordConfirmError = (TextView) findViewById(R.id.tv_register_password_b);
		tvPhoneError = (TextView) findViewById(R.id.tv_phone);
		tvCodeError = (TextView) findViewById(R.id.tv_register_code);
		backButton = (ImageView) findViewById(R.id.bt_classify_leftaa_bar);
		submitButton = (Button) findViewById(R.id.bt_submit);
		captchaImage = (ImageView) findViewById(R.id.im_pic_codem);
		etCaptcha = (EditText) findViewById(R.id.et_pic_code);
		tvCaptchaError = (TextView) findViewById(R.id.tv_pic);

		// captchaImage must be found first, because generateCaptcha draws into it.
		captchaText = generateCaptcha();
		smsButton = (Button) findViewById(R.id.btn_dx_num);
	}

	/**
	 * Returns the code of the bitmap just shown; the caller keeps it so the image and the expected
	 * answer match.
	 */
	final String generateCaptcha() {
		CaptchaHelper captchaHelper = new CaptchaHelper();
		Bitmap captchaBitmap = captchaHelper.createBitmap();
		captchaImage.setImageBitmap(captchaBitmap);
		return captchaHelper.getCode();
	}

	TextView tvPhoneError;

	final void requestPhoneCode() {
		c_2 httpUtils = new c_2(5000);
		// phone must already hold the number; this method does not read etPhone.
		String url = "http://reg1.study-portal.example/index_weimi.php?telphone=" + phone;
		httpUtils.a(d.GET, url, new PhoneCodeCallback(this));
	}

	final void validatePhoneCode() {
		// With no phone entered only the phone label changes. Otherwise an empty code, a mismatch,
		// or a match each set their own state. While serverCode is null, equals returns false, so
		// any non-empty entry counts as wrong.
		if (phoneFilled) {
			tvPhoneError.setVisibility(View.INVISIBLE);
			if (etVerifyCode.getText().toString().trim().equals("")) {
				tvCodeError.setText(getResources().getString(R.string.et_code));
			} else if (!etVerifyCode.getText().toString().trim().equals(serverCode)) {
				tvCodeError.setText(getResources().getString(R.string.code_input_error));
			} else {
				tvCodeError.setVisibility(View.INVISIBLE);
				phoneCodeValid = true;
			}
		} else {
			tvPhoneError.setText(getResources().getString(R.string.not_input_phone));
		}
	}
	final void validatePasswordConfirm() {
		// Both sides are trimmed, so " abc" and "abc" match, and two empty fields also match.
		if (etPasswordConfirm.getText().toString().trim().equals(
				etPassword.getText().toString().trim())) {
			tvPasswordConfirmError.setVisibility(View.INVISIBLE);
			passwordConfirmValid = true;
		} else {
			tvPasswordConfirmError.setText(getResources().getString(R.string.down_up_error));
		}
	}

	final void validatePassword() {
		// Sets visibility and the flag in both branches, so it can run on every text change. A
		// trimmed length under 5 fails.
		if (etPassword.getText().toString().trim().length() < 5) {
			tvPasswordError.setText(getResources().getString(R.string.password5));
			tvPasswordError.setVisibility(View.VISIBLE);
			passwordValid = false;
		} else {
			tvPasswordError.setVisibility(View.INVISIBLE);
			passwordValid = true;
		}
	}

	final void validateUsername() {
		int usernameLength = etUsername.getText().toString().trim().length();
		// Example: "ab1" fails on length, and "ab 12" keeps its inner space after trim and so
		// fails the pattern.
		if (usernameLength < 4) {
			tvUsernameError.setText(getResources().getString(R.string.username4));
			tvUsernameError.setVisibility(View.VISIBLE);
			usernameValid = false;
		} else if (!etUsername.getText().toString().trim().matches("^[A-Za-z0-9]+$")) {
			tvUsernameError.setText(getResources().getString(R.string.input_name_ill));
			tvUsernameError.setVisibility(View.VISIBLE);
			usernameValid = false;
		}

		else {
			tvUsernameError.setVisibility(View.INVISIBLE);
			usernameValid = true;
		}
	}

	private TextWatcher usernameWatcher = new UsernameWatcher(this);
	private TextWatcher passwordWatcher = new PasswordWatcher(this);
	View.OnClickListener sendCodeListener = new SendCodeClickListener(this);
	

	final void register() {
		username = etUsername.getText().toString().trim();
		// If encryption throws, the trace is printed and encryptedPassword keeps its previous
		// value (null on the first call). The request below is still sent.
		try {
			encryptedPassword = PasswordEncryptor.encrypt(etPassword.getText().toString()
					.trim());
		} catch (Exception e) {
			e.printStackTrace();
		}
		c_2 httpUtils = new c_2();
		// Each value is passed through Uri.encode so reserved characters cannot break the query.
		String url = "https://reg1.study-portal.example/index_android.php?" + "username=" + Uri.encode(username)
				+ "&userpwd=" + Uri.encode(encryptedPassword) + "&telphone=" + Uri.encode(phone);
		httpUtils.a(d.GET, url, new RegisterCallback(this));
	}

	final void goToMain() {
			// finish after startActivity drops this screen from the back stack.
			startActivity(new Intent(RegisterActivity.this, MainActivity.class));
			finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
		setListeners();
	}

	@SuppressWarnings("static-access")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back always opens a new MainActivity instead of the previous screen, and returning
			// true keeps the default back handling from also running.
			finish();
			goToMain();
		}
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
