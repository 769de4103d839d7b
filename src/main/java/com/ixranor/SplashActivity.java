/*
 * Splash screen that fades its layout from 30% to full opacity over two seconds and hands the
 * animation's events to SplashAnimationListener. autoLogin reads the stored credentials and either
 * posts SplashDelayRunnable after one second or sends a login GET handled by LoginCallback.
 * goToMain forwards startType to MainActivity as the "type" extra and closes this screen. onResume
 * and onPause toggle the static isForeground flag and call into the push library.
 */
package com.ixranor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.a.a.c_2;
import com.a.a.d.b.d;
import com.ixranor.b.BaseActivity;
import com.ixranor.e.PreferenceUtil;

public class SplashActivity extends BaseActivity {
	private String username;
	private String password;
	long startTime = 0;
	int startType;
	/**
	 * Static, so other classes can read it without a reference to this activity; true between
	 * onResume and onPause.
	 */
	public static boolean isForeground = false;

	Handler handler = new SplashHandler(this);
	final void autoLogin() {
		username = PreferenceUtil.getString(SplashActivity.this, "username", "");
		password = PreferenceUtil.getString(SplashActivity.this, "userpwd", "");
		// A missing preference comes back as the "" default, so either value being absent skips
		// the network login and only waits one second.
		if ("".equals(username) || "".equals(password)) {
			handler.postDelayed(new SplashDelayRunnable(this), 1000);
			return;
		} else {
			requestLogin();
		}
	}
	private void requestLogin() {
		c_2 httpUtils = new c_2(5000);
		// Uri.encode percent-escapes both values, so an & or = inside a password cannot split the
		// query into extra parameters.
		String url = "https://login.study-portal.example/?username=" + Uri.encode(username) + "&userpwd="
				+ Uri.encode(password);
		httpUtils.a(d.GET, url,new LoginCallback(this));
	}
	
	final void initPush() {  
		cn.jpush.android.b.f.a(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.activity_splash, null);
		setContentView(view);
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(2000);
		view.startAnimation(aa);
		aa.setAnimationListener(new SplashAnimationListener(this));
	}
	protected void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("type", startType);
		startActivity(intent);
		closeActivity();
	}
	@Override
	protected void onPause() {
		isForeground = false;
		cn.jpush.android.b.f.d(this); 
		super.onPause();
	}

	@Override
	protected void onResume() {
		isForeground = true;
		cn.jpush.android.b.f.c(this); 
		super.onResume();
	}
}
