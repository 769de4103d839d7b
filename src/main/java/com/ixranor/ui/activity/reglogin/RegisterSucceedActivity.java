/*
 * Shows a screen after registration with a preview image and a video URL taken from the launching
 * intent. Tapping the image opens the video in a player activity, and the button goes on to the
 * main screen and closes this one. A stored "freevideologin" flag is set to 1 just before the
 * video opens and is reset to 0 when this activity is destroyed.
 */
package com.ixranor.ui.activity.reglogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.RegisterSucceedBean;
import com.ixranor.ui.activity.MainActivity;
import com.ixranor.ui.activity.onetoone.One2OneVideoBackPlayer;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;

/**
 * 注册成功页。
 */
public class RegisterSucceedActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img_reg_video;
	private Button but_reg_succeed;
	private String video;
	private LinearLayout lin_succeed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_succeed_register);

		initView();
		// Runs after initView, because initData attaches listeners and layout params to the views
		// that initView looks up.
		initData();
	}

	private void initView() {

		img_reg_video = (ImageView) findViewById(R.id.img_reg_video);
		but_reg_succeed = (Button) findViewById(R.id.but_reg_succeed);
		lin_succeed = (LinearLayout) findViewById(R.id.lin_succeed);
	}

	private void initData() {
		img_reg_video.setOnClickListener(this);
		but_reg_succeed.setOnClickListener(this);
		// Both "image" and "video" extras are dereferenced without null checks, so the caller must
		// supply them.
		String image = getIntent().getStringExtra("image");
		video = getIntent().getStringExtra("video");
		image = image.replace("https", "http");
		// An empty URL skips Glide entirely, so the image view keeps whatever its layout gives it.
		if (!image.isEmpty()){
			Glide.with(this).load(image).placeholder(R.drawable.image).crossFade().into(img_reg_video);
		}

		// 让根布局铺满整个屏幕
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null){
			DisplayMetrics dm = new DisplayMetrics();
			Display display = wm.getDefaultDisplay();
			display.getMetrics(dm);
			int widthPixels = dm.widthPixels;
			int heightPixels = dm.heightPixels;
			int densityDpi = dm.densityDpi;
			float density = dm.density;
			float scaledDensity = dm.scaledDensity;
			Log.d("display","widthPixels = " + widthPixels
				+ ",heightPixels = " + heightPixels
				+ "\n,densityDpi = " + densityDpi
				+ "\n,density = " + density
				+ ",scaledDensity = " + scaledDensity);
			// Sizes the root layout to the display's pixel width and height reported by
			// DisplayMetrics.
			ViewGroup.LayoutParams parms = lin_succeed.getLayoutParams();
			parms.width = widthPixels;
			parms.height = heightPixels;
			lin_succeed.setLayoutParams(parms);
		}
	}

	private void initHttp() {
		String url = "https://m.app-host.example/api/get_regsuccess_video.php";
		Xutils.getInstance().get(url, new Xutils.XCallBack() {
			@Override
			public void onResponse(String result) {
				RegisterSucceedBean bean = JsonUtil.parseJsonToBean(result, RegisterSucceedBean.class);
				if (bean != null){
					String image_url = bean.getData().image_url;
					if (image_url != null){
						Glide.with(RegisterSucceedActivity.this).load(image_url).placeholder(R.drawable.image).crossFade().into(img_reg_video);
					}
				}
			}
		});

	}

	@SuppressLint("NonConstantResourceId")
	@Override   //点击事件
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_reg_video:  //播放视频
				if (!video.isEmpty()) {
					// The flag is written before the player starts, so the player can read 1.
					// onDestroy resets it to 0.
					SPUtil.saveIntData(this, "freevideologin", 1);
					Intent intent = new Intent(this, One2OneVideoBackPlayer.class);
					intent.putExtra("record_url", video);
					intent.putExtra("text_url", "注册成功");
					startActivity(intent);
				}
				break;
			case R.id.but_reg_succeed://跳转到主页
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				// The slide transition must follow startActivity to apply to this switch. finish
				// then removes this screen, so Back from the main screen does not return here.
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the flag on every destroy, including after the button path's finish.
		SPUtil.saveIntData(this, "freevideologin", 0);
	}

}
