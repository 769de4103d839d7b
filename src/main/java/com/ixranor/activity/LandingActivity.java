/*
 * Login screen. initViews finds the name and password fields, their error labels and the buttons,
 * and setListeners wires login and register to their listener objects while back and
 * forgot-password taps go to onClick. validateUsername and validatePassword set error text or mark
 * a field valid, and startLoginThread starts a LoginThread built with this activity. The
 * forgot-password link opens ForgotPasswordPopup at the bottom, hides the keyboard and shows
 * llHint. Back, from the bar or the key, leaves for MainActivity.
 */
package com.ixranor.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.MainActivity;
import com.ixranor.R;
import com.ixranor.b.BaseActivity;
import com.ixranor.e.ForgotPasswordPopup;
import com.ixranor.e.NetworkUtil;
import com.ixranor.e.ResourceUtil;
import com.ixranor.e.ToastUtil;

public class LandingActivity extends BaseActivity implements View.OnClickListener {
	private Button loginButton;
	EditText etUsername;
	EditText etPassword;
	private TextView tvForgotPwd;
	private TextView tvPasswordError;
	TextView tvUsernameError;
	/**
	 * Boolean objects that stay null until a check passes; the validators here only ever set them
	 * to true, never back to false.
	 */
	protected Boolean usernameValid;
	protected Boolean passwordValid;
	private ImageView backButton;
	private TextView titleView;
	private Button registerButton;
	ForgotPasswordPopup popupWindow;
	String userName, userPwd;
	String tempValue;
	LinearLayout llHint;

	Handler handler = new LandingHandler(this);

	View.OnClickListener submitListener = new LandingSubmitListener(this);
	
	private void setListeners() {
		loginButton.setOnClickListener(loginClickListener);
		registerButton.setOnClickListener(registerClickListener);
		backButton.setOnClickListener(this);
		tvForgotPwd.setOnClickListener(this);
	}


	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(ResourceUtil.getString(R.string.landing));
		etUsername = (EditText) findViewById(R.id.et_landing_name);
		etPassword = (EditText) findViewById(R.id.et_landing_password);
		tvUsernameError = (TextView) findViewById(R.id.tv_landing_name);
		tvPasswordError = (TextView) findViewById(R.id.tv_landing_password);
		loginButton = (Button) findViewById(R.id.bt_landing_submit);
		registerButton = (Button) findViewById(R.id.bt_laning_zhuce);
		backButton = (ImageView) findViewById(R.id.bt_classify_leftaa_bar);
		tvForgotPwd = (TextView) findViewById(R.id.tv_landing_wjmm);
		llHint = (LinearLayout) findViewById(R.id.ll_hind);
	}

	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// getCurrentFocus returns null when no view has focus, so this expects a focused view such
		// as one of the edit fields.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	final void checkNetwork() {
		if (!NetworkUtil.isConnected(getApplicationContext())) {
			ToastUtil.show(ResourceUtil.getString(R.string.not_use_net));
		}
	}
	
	final void validateUsername() {
		int usernameLength = etUsername.getText().toString().trim().length();
		// Example: "abc" is too short. "ab_cd" has enough characters but fails the
		// letters-and-digits pattern, and "user1" passes.
		if (usernameLength < 4) {
			tvUsernameError.setText(LandingActivity.this.getResources().getString(
					R.string.username4));
		} else if (!etUsername.getText().toString().trim().matches("^[A-Za-z0-9]+$")) {
			// Error branches change only the label text, not its visibility, while the success
			// branch hides it. The label is therefore shown only if it is already visible.
			tvUsernameError.setText(R.string.input_name_ill);
		} else {
			tvUsernameError.setVisibility(View.INVISIBLE);
			usernameValid = true;
		}
	}

	final void validatePassword() {
		// Trimmed length decides: "1234" fails and "12345" passes.
		if (etPassword.getText().toString().trim().length() < 5) {
			tvPasswordError.setText(LandingActivity.this.getResources().getString(
					R.string.password5));
		} else {
			tvPasswordError.setVisibility(View.INVISIBLE);
			passwordValid = true;
		}
	}

	final void startLoginThread() {
		new LoginThread(this).start();
	}

	View.OnClickListener loginClickListener = new LoginClickListener(this);


	final void goToMain() {
		startActivity(new Intent(LandingActivity.this, MainActivity.class));
		closeActivity();
	}

	View.OnClickListener registerClickListener = new RegisterClickListener(this);

	private View.OnClickListener popupClickListener = new PopupClickListener(this);
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_landing_wjmm:
			popupWindow = new ForgotPasswordPopup(LandingActivity.this,
					popupClickListener);
			popupWindow.showAtLocation(findViewById(R.id.ll_main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, -10);
			hideKeyboard();
			llHint.setVisibility(View.VISIBLE);
			break;
		case R.id.bt_classify_leftaa_bar:
			goToMain();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_landing);
		// SYSTEM_UI_FLAG_HIDE_NAVIGATION exists from API level 14, hence the version check.
		if (Build.VERSION.SDK_INT >= 14) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
		initViews();
		setListeners();

	}

	@SuppressWarnings("static-access")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back does not return to the previous screen; it always opens MainActivity.
			LandingActivity.this.closeActivity();
			goToMain();
		}
		// Returns true for back so the default back handling is skipped; other keys go to super.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
