/*
 * Shows the result screen after a payment or an activation, choosing the layout by whether the
 * launching Intent carries an "amount" extra. onCreate reads the extras, posts EventBus messages,
 * records a purchase flag in preferences, inflates a layout, then calls initView to bind views and
 * initHttp to fetch a notice that fills the list and may pop a share dialog. Taps go through
 * onClick; the invitation button leads to getShareHttp, which fetches share data when logged in
 * and otherwise opens the login screen. onDestroy closes the share dialog if one was created.
 */
package com.ixranor.ui.activity.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.adapter.PreferentialContentAdapter;
import com.ixranor.bean.AgencyMyListBean;
import com.ixranor.bean.MoibleInoticeBean;
import com.ixranor.ui.activity.order.NewMyOrderActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.BaseActivity;
import com.ixranor.utils.ChannelUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MessageEvent;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.Xutils;
import com.ixranor.utils.share.ShareHelperno;
import com.ixranor.webview.ShowBuyWebViewActivity;
import com.ixranor.widget.RedPackageShareDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 
 * @func 支付结果
 */

public class PayresultActivity extends BaseActivity implements View.OnClickListener {


	private ImageView ivTitleReturn;
	private TextView tvTitle, tv_money, tvCard, tvEndtime, tvAddmonth, tv_pay_success;
	private Button btnDialogCancel, btnDialogOrder, bt_invitation_friend;
	/**
	 * Filled from Intent extras in onCreate; any of them is null when the caller did not supply
	 * it.
	 */
	private String amount, month, card, endtime;
	private MoibleInoticeBean inoticeBean;
	private ListView lv_pay_detail;
	private LinearLayout ln_add;
	private RelativeLayout rt_endtime;
	/**
	 * Created only when the notice response carries a non-empty share image, and closed in
	 * onDestroy.
	 */
	private RedPackageShareDialog redEnvelopeShareDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Log.d("pay", "1");


		amount = getIntent().getStringExtra("amount");
		month = getIntent().getStringExtra("add_month");
		card = getIntent().getStringExtra("card");
		endtime = getIntent().getStringExtra("member_end_time");
		// Tells any subscriber registered for "finishSevenPay" that the flow ended; it is posted
		// on both branches, before any layout is set.
		EventBus.getDefault().post(new MessageEvent("finishSevenPay",""));
		// The key is the stored username with "isBuy" appended, so username "u1" stores "1" under
		// "u1isBuy"; with no saved username the key is just "isBuy".
		SPUtil.saveStringData(PayresultActivity.this,SPUtil.getStringData(PayresultActivity.this,"username","")+"isBuy","1");
		// The presence of "amount" picks the payment layout; otherwise the activation layout.
		// initView and initHttp must follow setContentView, because findViewById only sees the
		// inflated layout.
		if (amount != null) {
			setContentView(R.layout.activity_payresult);
			initView();
			initHttp();
			// The order button gets its listener only here; initView registers the other three
			// clickable views.
			btnDialogOrder.setOnClickListener(this);
			tv_money.setText("¥" + amount);
			tvTitle.setText("支付成功");
			tv_pay_success.setText("支付成功！");
			if (!TextUtils.isEmpty(month)) {

			}
			// The end-time row is revealed only for a non-empty value; otherwise it keeps its
			// layout visibility.
			if (!TextUtils.isEmpty(endtime)) {
				rt_endtime.setVisibility(View.VISIBLE);
				tvEndtime.setText(endtime);
			}
		} else {
			setContentView(R.layout.activity_payresult2);
			initView();
			initHttp();
			tvTitle.setText("激活成功");
			tv_pay_success.setText("激活成功！");
			// Only the values "1", "2" and "3" show the added-months row, with text for that many
			// months; any other value leaves the row as laid out.
			if (month.equals("1")) {
				ln_add.setVisibility(View.VISIBLE);
				tvAddmonth.setText("1个月");
			} else if (month.equals("2")) {
				ln_add.setVisibility(View.VISIBLE);
				tvAddmonth.setText("2个月");
			} else if (month.equals("3")) {
				ln_add.setVisibility(View.VISIBLE);
				tvAddmonth.setText("3个月");
			}
			if (!TextUtils.isEmpty(endtime)) {
				tvEndtime.setText(endtime);
			}
		}

		// Runs after either branch, so both layouts must define tv_card.
		tvCard.setText(card);

		//通知banner获取更多时长
		EventBus.getDefault().post(new MessageEvent("homebannerlogin",""));


	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Both layouts are bound here, so each id used must exist in whichever layout was inflated;
	 * the three listener calls below would fail on a missing view.
	 */
	private void initView() {
		ivTitleReturn = (ImageView) findViewById(R.id.iv_title_return);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tv_pay_success = (TextView) findViewById(R.id.tv_pay_success);
		tvCard = (TextView) findViewById(R.id.tv_card);
		tvEndtime = (TextView) findViewById(R.id.tv_endtime);
		tvAddmonth = (TextView) findViewById(R.id.tv_addmonth);
		tv_money = (TextView) findViewById(R.id.tv_money);
		btnDialogCancel = (Button) findViewById(R.id.btn_dialog_cancel);
		btnDialogOrder = (Button) findViewById(R.id.btn_dialog_order);
		bt_invitation_friend = (Button) findViewById(R.id.bt_invitation_friend);
		ln_add = (LinearLayout) findViewById(R.id.ln_add);
		rt_endtime = (RelativeLayout) findViewById(R.id.rt_endtime);
		lv_pay_detail = (ListView) findViewById(R.id.lv_pay_detail);

		ivTitleReturn.setOnClickListener(this);
		btnDialogCancel.setOnClickListener(this);
		bt_invitation_friend.setOnClickListener(this);
	}

	/**
	 * 拉取续费套餐内容
	 */
	private void initHttp() {
		// Asynchronous GET with no parameters; the list is filled only when the callback arrives,
		// so it starts empty.
		Xutils.getInstance().get("https://www.paycenter.example/flash/moible_inotice.php", null, new Xutils.X2CallBack() {
			@Override
			public void onResponse(String result) {
				// The list and the dialog are touched only when parsing yields a bean.
				inoticeBean = JsonUtil.parseJsonToBean(result, MoibleInoticeBean.class);
				if(null != inoticeBean){
					PreferentialContentAdapter preferentialContentAdapter = new PreferentialContentAdapter(PayresultActivity.this,inoticeBean.data);
					lv_pay_detail.setAdapter(preferentialContentAdapter);
					//发红包
					if(null != inoticeBean.shareImg && !inoticeBean.shareImg.equals("")){
						redEnvelopeShareDialog = new RedPackageShareDialog(PayresultActivity.this,inoticeBean.shareImg);
						redEnvelopeShareDialog.show();
					}
				}
			}

			// Failures are ignored: the list stays empty and no dialog appears.
			@Override
			public void onError() {

			}
		});

	}


	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_title_return) {
			finish();
		} else if (v.getId() == R.id.btn_dialog_cancel) {
			// Finishes before starting the web page, so pressing back there does not return to
			// this screen.
			finish();
			Intent liveintent = new Intent(this,ShowBuyWebViewActivity.class);
			liveintent.putExtra("mUrl","https://m.paycenter.example/");
			liveintent.putExtra("ac_title","示例学堂");
			startActivity(liveintent);
		} else if (v.getId() == R.id.bt_invitation_friend){
			getShareHttp();//请求分享链接，参数，用户名，
		}else if (v.getId() == R.id.btn_dialog_order) {
			// Opens the order list without finishing, so back returns here.
			startActivity(new Intent(this, NewMyOrderActivity.class));
		}
	}

	/**
	 * 分享信息
	 */
	public void getShareHttp() {
		// The "islanding" preference gates sharing; when it is false or missing, the login screen
		// opens instead.
		if(SPUtil.getBooleanData(this, "islanding", false)) {
			String getUserName = SPUtil.getStringData(this,"username","");
			// Uri.encode escapes the username so characters like spaces or "&" cannot break the
			// query string.
			Xutils.getInstance().get("https://m.paycenter.example/alliance/api/experience_card_code.php?user_name="+Uri.encode(getUserName),
					new Xutils.XCallBack() {
						@Override
						public void onResponse(String t) {
							AgencyMyListBean bean = JsonUtil.parseJsonToBean(t,AgencyMyListBean.class);
							if(bean!=null){
								if(null != bean.red_packet){//分享红包
									String user_per_id = SPUtil.getStringData( PayresultActivity.this, "user_per_id", null);
									ShareHelperno ssh = new ShareHelperno(PayresultActivity.this);
									ssh.setTitle( bean.red_packet.title);
									// One link is reused for title, site and target URLs: red_url
									// followed by "?channel=", the stored user_per_id, "&p_ch="
									// with the same id, and the channel; red_url "r" and id "7"
									// yield url=r?channel=7&p_ch=7&share_terrace=<channel>, and a
									// missing id concatenates as "null".
									ssh.setTitleUrl( "http://m.paycenter.example/join_link.php?url="+bean.red_packet.red_url+"?channel="+user_per_id+"&p_ch="+user_per_id+"&share_terrace="+ ChannelUtils.getChannel());
									ssh.setText( bean.red_packet.description);
									ssh.setImageUrl( bean.red_packet.image);
									ssh.setSite( bean.red_packet.title);
									ssh.setSiteUrl( "http://m.paycenter.example/join_link.php?url="+bean.red_packet.red_url+"?channel="+user_per_id+"&p_ch="+user_per_id+"&share_terrace="+ ChannelUtils.getChannel());
									ssh.setUrl( "http://m.paycenter.example/join_link.php?url="+bean.red_packet.red_url+"?channel="+user_per_id+"&p_ch="+user_per_id+"&share_terrace="+ ChannelUtils.getChannel());
									ssh.show();
								}
							}
						}
					});
		} else {
			enterLanding();
		}
	}

	/**
	 * goto landing page
	 */
	private void enterLanding() {
		Intent intent = new Intent(PayresultActivity.this, LoginActivity.class);
		// Passes enterMode "notFinish" to the login screen, which reads it there.
		intent.putExtra("enterMode", "notFinish");
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog stays null when the notice failed or had no share image, hence the check.
		if (redEnvelopeShareDialog != null) {
			redEnvelopeShareDialog.close();
		}
	}

}
