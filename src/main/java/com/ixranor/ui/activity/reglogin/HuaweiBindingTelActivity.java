/*
 * First step of phone binding. It takes a phone number and accepts it only if it is 11 characters
 * long and the network is available. It then posts the number with the profile identifiers it
 * received as intent extras. Status "200" opens the code screen with the same extras plus the
 * phone; any other status shows the server's message. A text watcher switches between the
 * empty-field hint and the clear icon, and a focus listener changes the underline colour.
 */
package com.ixranor.ui.activity.reglogin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.HuaweiLoginBean;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.EditTextWatcherUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.NetWorkUtils;
import com.ixranor.utils.Xutils;

import java.util.HashMap;

public class HuaweiBindingTelActivity extends BaseActivity implements View.OnClickListener{

	private ImageView iv_title_return;
	private EditText et_register_tel;
	private ImageView iv_delete_phone;
	private Button bt_find_pwd_next;
	private TextView tv_find_pwd_underline;
	private String nickName;
	private String unionId;
	private String photoUrl;
	private String openId;
	private TextView tv_phone_null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hwbinding_tel);
		initView();
		initData();
	}



	private void initData() {
		iv_title_return.setOnClickListener(this);
		bt_find_pwd_next.setOnClickListener(this);
		iv_delete_phone.setOnClickListener(this);
		// Keeps `tv_phone_null` and `iv_delete_phone` in step with the field's content.
		et_register_tel.addTextChangedListener(new EtFindPwdWatcher());
		et_register_tel.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					tv_find_pwd_underline.setBackgroundResource(R.color.color_theme_line);
				} else {
					tv_find_pwd_underline.setBackgroundResource(R.color.blackf);
				}
			}
		});
	}

	private void initView() {
		// These extras may be null; they are only forwarded to the server and to
		// `HuaweiBindingCodeActivity`.
		nickName = getIntent().getStringExtra("nickname");
		unionId = getIntent().getStringExtra("unionid");
		photoUrl = getIntent().getStringExtra("photourl");
		openId = getIntent().getStringExtra("openid");
		iv_title_return = (ImageView) findViewById(R.id.iv_title_return);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		et_register_tel = (EditText) findViewById(R.id.et_register_tel);
		iv_delete_phone = (ImageView) findViewById(R.id.iv_delete_phone);
		bt_find_pwd_next = (Button) findViewById(R.id.bt_find_pwd_next);
		tv_find_pwd_underline = (TextView) findViewById(R.id.tv_find_pwd_underline);
		tv_phone_null = (TextView)findViewById(R.id.tv_phone_null);
		tv_title.setText("手机号码绑定");	
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_title_return) {
			finish();
		} else if (v.getId() == R.id.iv_delete_phone) {
			et_register_tel.setText("");
		} else if (v.getId() == R.id.bt_find_pwd_next) {
			next();
		}
	}
	
	
	/**
	 * 第一步，先校验用户是否注册,校验手机号码，是否存在接口服务器里了。
	 */
	private void next() {
		
		String phone = et_register_tel.getText().toString().trim();
		// Only length is checked after trimming, not digits: "1380013800" (10 chars) is rejected,
		// while any 11 characters pass.
		if (TextUtils.isEmpty(phone)) {
			EToastUtils.showToast("手机号码不能为空！");
			return;
		}else if(11!=phone.length()){
			EToastUtils.showToast("请输入正确的手机号码！");
			return;
		}

		// Always true here, because both failing cases have already returned.
		if (11 == phone.length()) {
			if (NetWorkUtils.isNetwork(this)) {
				initHttp(phone);
			} else {
				EToastUtils.showToast("请检查当前网络");
			}
		}
	}
	


	// **************************************    数据请求逻辑 ********************************//


	
	/**
	 * 查询手机号是否绑定
	 */
	private void initHttp(final String telPhone) {
		// The progress dialog is dismissed in both callbacks; `onError` also reports a network
		// problem.
		showProgress();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("nickname", nickName);
		map.put("photourl", photoUrl);
		map.put("openid", openId);
		map.put("unionid", unionId);
		map.put("phone", telPhone);
		Xutils.getInstance().post("https://www.appserver.example/api/huawei/hwlogin.php", map, new Xutils.X2CallBack() {

			@Override
			public void onError() {
				EToastUtils.showToast("请检查当前网络");
				dismissProgress();
			}

			@Override
			public void onResponse(String result) {
				dismissProgress();
				HuaweiLoginBean bean = JsonUtil.parseJsonToBean(result, HuaweiLoginBean.class);
				if (bean != null) {
					if (bean.status.equals("200")) {
						// The code screen gets exactly the five extras it reads in its `initView`.
						Intent intent = new Intent(HuaweiBindingTelActivity.this, HuaweiBindingCodeActivity.class);
						intent.putExtra("nickname",nickName);
						intent.putExtra("photourl",photoUrl);
						intent.putExtra("openid",openId);
						intent.putExtra("unionid",unionId);
						intent.putExtra("phone",telPhone);
						startActivity(intent);
					} else{
						EToastUtils.showToast(bean.message);
					}
				}
			}
		});
	}

	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	
	
	/** 手机号变化监听 ***/
	private class EtFindPwdWatcher extends EditTextWatcherUtils {

		@Override
		public void eafterTextChanged(Editable s) {
			// Whitespace-only text counts as empty: "   " shows the hint and hides the clear icon.
			if (!TextUtils.isEmpty(s) && s.toString().trim().length() > 0) {
				tv_phone_null.setVisibility(View.INVISIBLE);
				iv_delete_phone.setVisibility(View.VISIBLE);
			} else {
				tv_phone_null.setVisibility(View.VISIBLE);
				iv_delete_phone.setVisibility(View.INVISIBLE);
			}
		}

	}
}
