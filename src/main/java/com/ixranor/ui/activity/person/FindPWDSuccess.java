/*
 * Shows the result of a successful email password recovery: the new password arrives as the
 * "newpwd" intent extra, is written into the password text view, and the title is set. The only
 * interaction is the title-bar back icon, which closes the screen.
 */
package com.ixranor.ui.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.ui.base.BaseActivity;

/**
 * 邮箱找回密码成功界面
 */
public class FindPWDSuccess extends BaseActivity implements View.OnClickListener {

	private ImageView bt_classify_leftaa_bar;
	private TextView tv_title;
	private TextView tv_newpwd;
	private String newpwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findpwdsuccess);
		Intent intent = getIntent();
		// Must be read before findVBid, which copies it into the view; if the extra is missing,
		// this is null.
		newpwd = intent.getStringExtra("newpwd");
		findVBid();
		initView();
	}

	private void initView() {
		bt_classify_leftaa_bar.setOnClickListener(this);
	}

	/**
	 * 通过id查找控件
	 */
	private void findVBid() {
		tv_newpwd = (TextView) findViewById(R.id.tv_newpwd);
		bt_classify_leftaa_bar = (ImageView) findViewById(R.id.iv_title_return);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_newpwd.setText(newpwd);
		tv_title.setText("找回密码");
	}

	/**
	 * 关闭当前界面
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_return:
			finish();
			break;
		}
	}

}
