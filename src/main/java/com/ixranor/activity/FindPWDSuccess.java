/*
 * Shows the new password passed in the "newpwd" extra under the find-password title, and closes
 * when the bar's back image is tapped. onCreate reads the extra before initViews, which copies it
 * into tv_newpwd.
 */
package com.ixranor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.e.ResourceUtil;

public class FindPWDSuccess extends Activity implements View.OnClickListener {

	private String newPassword;
	
	private TextView tvNewPassword;
	private ImageView backButton;
	private TextView titleView;

	private void setListeners() {
		backButton.setOnClickListener(this);
	}
	
	private void initViews() {
		tvNewPassword = (TextView) findViewById(R.id.tv_newpwd);
		backButton = (ImageView) findViewById(R.id.bt_classify_leftaa_bar);
		titleView = (TextView) findViewById(R.id.tv_title);
		
		tvNewPassword.setText(newPassword);
		titleView.setText(ResourceUtil.getString(R.string.findpassword));
	}

	@Override
	public void onClick(View v) {
		// The back image is the only view given this listener, so the default branch is not
		// reached by this screen's own views.
		switch (v.getId()) {
		case R.id.bt_classify_leftaa_bar:
			finish();
			break;

		default:
			break;
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, otherwise Android throws when the
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwdsuccess);
		// Must be read before initViews, which puts it on screen.
		newPassword= getIntent().getStringExtra("newpwd");
		initViews();
		setListeners();
	}
	
}
