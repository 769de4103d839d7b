/*
 * Receives the WeChat SDK's responses, checks the order again with the payment server, and then
 * either opens a result screen or shows the outcome in its own pay_result1 layout. onCreate and
 * onNewIntent both pass the launching intent to the SDK, which calls onResp. onResp maps the error
 * code to one of three result constants and starts requestDDNO. The server reply is parsed into
 * MyGeneralBean and handed, with that constant, to the handler. The handler picks a screen from
 * goods_type first and then from type. The shared Message and the ddno field carry state from the
 * query to the handler.
 */
package com.ixranor.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.MyGeneralBean;
import com.ixranor.global.Constants;
import com.ixranor.ui.activity.MainActivity;
import com.ixranor.ui.activity.home.PayresultActivity;
import com.ixranor.ui.activity.home.PayresultTwoActivity;
import com.ixranor.ui.activity.home.PayresultTwoNumberActivity;
import com.ixranor.ui.activity.home.SpellGroupSuccessActivity;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.ELogUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.LoginUtil;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	/**
	 * These values match the WeChat SDK error codes: 0 is success, -1 a general error and -2 a
	 * user cancel. onResp ignores any other code, and the screen stays as laid out.
	 */
	private static final int PAYTRUE = 0;
	private static final int PAYFALSE = -1;
	private static final int PAYFALSEQU = -2;

	private IWXAPI api;

	private TextView tv_pay_commit;
	private TextView tv_pay_result;
	private String ddno;
	private ImageView iv_pay_result;
	/**
	 * One Message is obtained in onCreate and reused for every query result; only its what and obj
	 * are set.
	 */
	private Message msg;
	private TextView tv_result_time;
	private LinearLayout wx_show;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.pay_result1);
		initView();
		initData();
		msg = Message.obtain();
		// The API must exist before handleIntent runs here, and onNewIntent later uses this same
		// instance.
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.handleIntent(getIntent(), this);
        
	}

	private void initView() {
		iv_pay_result = (ImageView) findViewById(R.id.iv_pay_result);
		tv_pay_result = (TextView) findViewById(R.id.tv_pay_result);
		tv_pay_commit = (TextView) findViewById(R.id.tv_pay_commit);
		tv_result_time = (TextView) findViewById(R.id.tv_result_time);
		wx_show = (LinearLayout) findViewById(R.id.wx_show);
		
	}

	private void initData() {
		tv_pay_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only text containing the success string leads to MainActivity. The failure and
				// cancel texts set by the handler just close this screen.
				if(tv_pay_result.getText().toString().contains("支付成功")){
					Intent pay_result_ok = new Intent(WXEntryActivity.this,MainActivity.class);
					startActivity(pay_result_ok);
					finish();
				}else{
					finish();
				}
			}
		});
		
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent keeps getIntent in step with the latest delivery, and handleIntent then calls
		// onResp again for the new response.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		ELogUtils.e("ddddd "+" 微信返回码： "+resp.errCode);
		if (resp.errCode == PAYTRUE) {
			requestDDNO(PAYTRUE);
			// This runs right after the query is posted, without waiting for its reply.
			LoginUtil.logining(this,null,null);
		}else if (resp.errCode == PAYFALSE) {
			requestDDNO(PAYFALSE);
		}else if (resp.errCode == PAYFALSEQU) {
			requestDDNO(PAYFALSEQU);
		}
	}

	private void requestDDNO(final int result) {
		SPUtil.getStringData(WXEntryActivity.this, "username", "");
		// The order number comes from shared preferences under "ddno", defaulting to "". It is
		// kept in the field so the success branch can pass it on.
		ddno = SPUtil.getStringData(WXEntryActivity.this, "ddno", "");
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("out_trade_no", ddno);
		hashmap.put("token", CommonUtils.getToken());
		Xutils.getInstance().post("https://pay.example/App_Wx/wxPay/app_query.php", hashmap, new Xutils.XCallBack() {
			public void onResponse(String paramAnonymousString) {
				MyGeneralBean wxGeneralBean = JsonUtil.parseJsonToBean(paramAnonymousString, MyGeneralBean.class);
				if (wxGeneralBean!=null) {
					String end_timestamp = wxGeneralBean.end_timestamp;
					// This is saved before the status check, so a failed or cancelled query still
					// updates user_end_time. An empty string is not saved.
					if (end_timestamp!=null && !end_timestamp.isEmpty()) {
						SPUtil.saveStringData(WXEntryActivity.this, "user_end_time", end_timestamp);
					}
					// Only a "success" status reaches the handler, and any other status closes the
					// activity. A null bean does nothing at all, so the screen stays open
					// unchanged.
					if ("success".equals(wxGeneralBean.status)) {
						msg.what = result;
						msg.obj =wxGeneralBean;
						// handleMessage is called directly rather than posted, so the chosen
						// branch runs at once inside the response callback.
						handler.handleMessage(msg);
						ELogUtils.e("pay-------"+"查询1111111111");
					}else {
						ELogUtils.e("pay-------"+"查询2222222222");
						finish();
					}
				}
			}
		});
	}
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each case tests goods_type before type. So an order with goods_type 直播课堂 and type
			// "12" goes to PayresultTwoActivity, not PayresultTwoNumberActivity.
			switch (msg.what) {
			case PAYTRUE:
				MyGeneralBean wxpay_obj = (MyGeneralBean) msg.obj;
				SPUtil.getStringData(WXEntryActivity.this, "buy_nianka", null);
				// The 拼团订单 branch is the only one that passes the order number on, as spell_ddno.
				if (wxpay_obj.goods_type.equals("拼团订单")) {
					Intent pay_spell = new Intent(WXEntryActivity.this,SpellGroupSuccessActivity.class);
					pay_spell.putExtra("spell_ddno", ddno);
					startActivity(pay_spell);
				}else if (wxpay_obj.goods_type.equals("直播课堂")) {
					Intent pay_live= new Intent(WXEntryActivity.this,PayresultTwoActivity.class);
					pay_live.putExtra("isresult", "result");
					startActivity(pay_live);
				}else if (wxpay_obj.type.equals("12")) {
					Intent pay_result= new Intent(WXEntryActivity.this,PayresultTwoNumberActivity.class);
					pay_result.putExtra("isresult", "result");
					pay_result.putExtra("num", wxpay_obj.weixin);
					startActivity(pay_result);
				}else{
					finish();
					// Other paid orders pass pay_method, end_time, gift_str and amount under the
					// keys card, member_end_time, add_month and amount.
					Intent pay_result= new Intent(WXEntryActivity.this,PayresultActivity.class);
					pay_result.putExtra("card", wxpay_obj.pay_method);
					pay_result.putExtra("member_end_time", wxpay_obj.end_time);
					pay_result.putExtra("add_month", wxpay_obj.gift_str);
					pay_result.putExtra("amount", wxpay_obj.amount);
					startActivity(pay_result);
				}
				finish();
				ELogUtils.e("pay-------"+"微信走的这个成功");
				break;
			case PAYFALSE:
				// The failure and cancel cases send "failed" to both dedicated result screens;
				// they differ only in the text shown in the fallback branch.
				MyGeneralBean wxpay_obj_false = (MyGeneralBean) msg.obj;
				if (wxpay_obj_false.goods_type.equals("直播课堂")) {
					Intent pay_result= new Intent(WXEntryActivity.this,PayresultTwoActivity.class);
					pay_result.putExtra("isresult", "failed");
					startActivity(pay_result);
				}else if (wxpay_obj_false.type.equals("12")) {
					Intent pay_result= new Intent(WXEntryActivity.this,PayresultTwoNumberActivity.class);
					pay_result.putExtra("isresult", "failed");
					startActivity(pay_result);
				}else{
					// The fallback keeps this activity open. It reveals wx_show with the fail icon
					// and hides the time row, and the commit button then only closes the activity.
					wx_show.setVisibility(View.VISIBLE);
					tv_result_time.setVisibility(View.GONE);
					iv_pay_result.setImageResource(R.drawable.pay_fail);
					tv_pay_result.setText("支付失败");
					ELogUtils.e("pay-------"+"微信走的这个失败");
				}
				break;
			case PAYFALSEQU:
				MyGeneralBean wxpay_obj_false_qu = (MyGeneralBean) msg.obj;
				if (wxpay_obj_false_qu.goods_type.equals("直播课堂")) {
					Intent pay_result= new Intent(WXEntryActivity.this,PayresultTwoActivity.class);
					pay_result.putExtra("isresult", "failed");
					startActivity(pay_result);
				}else if (wxpay_obj_false_qu.type.equals("12")) {
					Intent pay_result= new Intent(WXEntryActivity.this,PayresultTwoNumberActivity.class);
					pay_result.putExtra("isresult", "failed");
					startActivity(pay_result);
				}else{
				wx_show.setVisibility(View.VISIBLE);
				tv_result_time.setVisibility(View.GONE);
				iv_pay_result.setImageResource(R.drawable.pay_fail);
				tv_pay_result.setText("支付取消");
				ELogUtils.e("pay-------"+"微信走的这个取消");
				}
				break;
			}
		}
	};
}
