/*
 * Handles the WeChat SDK's payment responses for this app. It asks the payment server for the
 * stored order's status, then routes to a result screen or shows failure in place. The SDK calls
 * onResp with an error code, either from onCreate or from onNewIntent. requestDDNO posts the order
 * number and token, and its callback hands the parsed MyGeneralBean and the result code to the
 * handler. The handler's switch chooses the next screen by goods_type, then by type, and otherwise
 * falls back to its own layout.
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

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	/**
	 * These constants follow the SDK codes: 0 is success, -1 an error and -2 a user cancel. Other
	 * codes start no query.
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
	 * A single Message instance is shared by every query callback. Each use overwrites its what
	 * and obj before dispatch.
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
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        // The launching intent is handed to the SDK here, and the SDK responds through onResp on
        // this activity.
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
				// The commit button opens MainActivity only when the result text contains the
				// success string; otherwise it just finishes.
				if(tv_pay_result.getText().toString().contains("支付成功")){
					Intent pay_result_ok = new Intent(WXPayEntryActivity.this,MainActivity.class);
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
		
		// Without setIntent, getIntent would still return the first intent. handleIntent routes
		// the new response to onResp.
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
			// This is called alongside the query, not after its reply arrives.
			LoginUtil.logining(this,null,null);
		}else if (resp.errCode == PAYFALSE) {
			requestDDNO(PAYFALSE);
		}else if (resp.errCode == PAYFALSEQU) {
			requestDDNO(PAYFALSEQU);
		}
	}

	private void requestDDNO(final int result) {
		SPUtil.getStringData(WXPayEntryActivity.this, "username", "");
		// The stored "ddno" value, "" if absent, is sent as out_trade_no and kept for the 拼团订单
		// branch.
		ddno = SPUtil.getStringData(WXPayEntryActivity.this, "ddno", "");
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("out_trade_no", ddno);
		hashmap.put("token", CommonUtils.getToken());
		Xutils.getInstance().post("https://pay.example/App_Wx/wxPay/app_query.php", hashmap, new Xutils.XCallBack() {
			public void onResponse(String paramAnonymousString) {
				MyGeneralBean wxGeneralBean = JsonUtil.parseJsonToBean(paramAnonymousString, MyGeneralBean.class);
				if (wxGeneralBean!=null) {
					String end_timestamp = wxGeneralBean.end_timestamp;
					// The timestamp is stored before the status check, so a non-success reply
					// still updates user_end_time. A null or empty value leaves the stored one
					// alone.
					if (end_timestamp != null && !end_timestamp.equals("")) {
						SPUtil.saveStringData(WXPayEntryActivity.this, "user_end_time", end_timestamp);
					}
					// A status other than "success" closes this activity without showing any
					// result.
					if ("success".equals(wxGeneralBean.status)) {
						msg.what = result;
						msg.obj =wxGeneralBean;
						// The handler is invoked synchronously within the network callback, not
						// through the message queue.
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
			// Branch order matters: goods_type is checked before type, so a 直播课堂 order with type
			// "12" opens PayresultTwoActivity.
			switch (msg.what) {
			case PAYTRUE:
				MyGeneralBean wxpay_obj = (MyGeneralBean) msg.obj;
				SPUtil.getStringData(WXPayEntryActivity.this, "buy_nianka", null);
				if (wxpay_obj.goods_type.equals("拼团订单")) {
					Intent pay_spell = new Intent(WXPayEntryActivity.this,SpellGroupSuccessActivity.class);
					// The order number read in requestDDNO is forwarded here as spell_ddno.
					pay_spell.putExtra("spell_ddno", ddno);
					startActivity(pay_spell);
				}else if (wxpay_obj.goods_type.equals("直播课堂")) {
					Intent pay_live= new Intent(WXPayEntryActivity.this,PayresultTwoActivity.class);
					pay_live.putExtra("isresult", "result");
					startActivity(pay_live);
				}else if (wxpay_obj.type.equals("12")) {
					Intent pay_result= new Intent(WXPayEntryActivity.this,PayresultTwoNumberActivity.class);
					pay_result.putExtra("isresult", "result");
					// The bean's weixin value is passed as "num" together with isresult "result".
					pay_result.putExtra("num", wxpay_obj.weixin);
					startActivity(pay_result);
				}else{
					finish();
					// The general result screen gets the bean's pay_method, end_time, gift_str and
					// amount under the keys card, member_end_time, add_month and amount.
					Intent pay_result= new Intent(WXPayEntryActivity.this,PayresultActivity.class);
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
				// On failure, the dedicated screens receive isresult "failed" instead of "result".
				MyGeneralBean wxpay_obj_false = (MyGeneralBean) msg.obj;
				if (wxpay_obj_false.goods_type.equals("直播课堂")) {
					Intent pay_result= new Intent(WXPayEntryActivity.this,PayresultTwoActivity.class);
					pay_result.putExtra("isresult", "failed");
					startActivity(pay_result);
				}else if (wxpay_obj_false.type.equals("12")) {
					Intent pay_result= new Intent(WXPayEntryActivity.this,PayresultTwoNumberActivity.class);
					pay_result.putExtra("isresult", "failed");
					startActivity(pay_result);
				}else{
					// In the fallback, this activity stays visible with the fail icon and failure
					// text, and the time row is hidden.
					wx_show.setVisibility(View.VISIBLE);
					tv_result_time.setVisibility(View.GONE);
					iv_pay_result.setImageResource(R.drawable.pay_fail);
					tv_pay_result.setText("支付失败");
					ELogUtils.e("pay-------"+"微信走的这个失败");
				}
				break;
			case PAYFALSEQU:
				MyGeneralBean wxpay_obj_false_qu = (MyGeneralBean) msg.obj;
				// The cancel case routes like the failure case and also sends "failed". Only the
				// in-place text differs.
				if (wxpay_obj_false_qu.goods_type.equals("直播课堂")) {
					Intent pay_result= new Intent(WXPayEntryActivity.this,PayresultTwoActivity.class);
					pay_result.putExtra("isresult", "failed");
					startActivity(pay_result);
				}else if (wxpay_obj_false_qu.type.equals("12")) {
					Intent pay_result= new Intent(WXPayEntryActivity.this,PayresultTwoNumberActivity.class);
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
