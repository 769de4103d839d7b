/*
 * Binds live-class preview rows from a list of LiveForeshowBean.DataBean to a recycled item
 * layout. Each row shows the subject, title, grade, two start–end time strings, the teacher name
 * and an end-of-registration line. A tag-cached LiveHomeHolder keeps each row view's child views,
 * so they are looked up only once per view. The live_free and price fields, together with a
 * channel metadata value, decide which of the free, VIP and price labels appear. getPreview sends
 * a booking request signed with a date-based MD5 token, and toSetting opens the app's system
 * settings page.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.LiveForeshowBean;
import com.ixranor.bean.PreviewBean;
import com.ixranor.global.DeskMate100Application;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.DialogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.NetWorkUtils;
import com.ixranor.utils.ToastTime;
import com.ixranor.utils.Xutils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.sourceforge.simcpux.MD5;

/**
 * 直播界面的适配器
 * 
 */
public class LiveForeshowAdapter extends MyBaseAdapter {
	private Context context;
	/**
	 * Backing data read directly by getCount and getView, so it must be non-null; setList replaces
	 * it as a whole.
	 */
	private ArrayList<LiveForeshowBean.DataBean> list;
	private boolean isPreview = false;

	public LiveForeshowAdapter(Context context, ArrayList<LiveForeshowBean.DataBean> list) {
		super(context);
		this.context = context;
		this.list = list;
	}

	/**
	 * Stores the caller's list reference and asks the list view to rebind its visible rows.
	 */
	public void setList(ArrayList<LiveForeshowBean.DataBean> list){
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row is available, so a fresh item view is inflated;
		// otherwise the old view and its cached holder are reused.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_liveforeshow_item, null);
		}
		final LiveHomeHolder holder = LiveHomeHolder.getHolder(convertView);
		holder.text_course.setText(list.get(position).subject);
		holder.text_title.setText(list.get(position).title);
		holder.text_class.setText(list.get(position).grade);
		holder.text_month.setText(CommonUtils.startDatetime(list.get(position).start_time ) + "-" + CommonUtils.startDatetime(list.get(position).end_time));
		holder.text_date.setText(CommonUtils.startDatetime2(list.get(position).start_time ) + "-" +CommonUtils.startDatetime2(list.get(position).end_time));
		holder.text_name.setText(list.get(position).star_name);
		
		// Three cases on live_free: exactly "1" shows only the free badge; null or the literal
		// text "null" hides the free and VIP badges; any other value, such as "0", shows the VIP
		// badge and possibly a price.
		if(list.get(position).live_free != null && list.get(position).live_free.equals("1") && !list.get(position).live_free.equals("null")){
			holder.text_vip_num.setVisibility(View.GONE);
			holder.text_vip.setVisibility(View.GONE);
			holder.text_free.setVisibility(View.VISIBLE);
		}else if(list.get(position).live_free == null || list.get(position).live_free.equals("null")){
			// 什么都不显示
			holder.text_vip.setVisibility(View.GONE);
			holder.text_free.setVisibility(View.GONE);
		}else{
			
			holder.text_vip.setVisibility(View.VISIBLE);
			holder.text_free.setVisibility(View.GONE);
			
			String device = CommonUtils.getAppMetaData(context,"UMENG_CHANNEL");
			// The price label is hidden only when the channel metadata equals "7"; for an empty or
			// any other channel it is shown.
			if(!TextUtils.isEmpty(device) && device.equals("7")){
				
				holder.text_vip_num.setVisibility(View.GONE);
			}else{
				
				holder.text_vip_num.setVisibility(View.VISIBLE);
				// Prices "0.00", "0.0" or the text "null" render as "0元"; any other price gets 元
				// appended, so "29.9" becomes "29.9元".
				if(list.get(position).price.equals("0.00") || list.get(position).price.equals("0.0") || "null".equals(list.get(position).price)){
					holder.text_vip_num.setText( "0元");
				}else{
					holder.text_vip_num.setText(list.get(position).price + "元");
				}
		    }
		}
		
		holder.text_end.setText(CommonUtils.startDatetime(list.get(position).end_time) + "报名结束");
		
		
		// Clicking the row only reports a missing connection with a toast; when the network is
		// available nothing further happens here.
		holder.lin_live_foreshow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!NetWorkUtils.isNetwork(context)){
					ToastTime.showToast(context, "连接失败,请检查您的网络");
				}
				
			}
		});

		return convertView;
	}

	/**
	 * Sends a booking request for one room and updates the given button from the reply. The token
	 * is the MD5 of the device's current date in yyyy-MM-dd form followed by a fixed suffix, so it
	 * changes from one calendar day to the next. The title is URL-encoded so spaces and Chinese
	 * characters survive in the query.
	 */
	private void getPreview(final TextView tv_preview, final TextView tv_yuyue, final int position, String id, String title, String prepLiveTime) {
		String url_prevew = "https://www.liveclass.example/tv/action//live_prep_action.php";
		String token = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()) + "TOKEN_SALT";
		String tokenMD = MD5.getMessageDigest(token.getBytes());
		String url = url_prevew + "?token=" + tokenMD + "&room_id=" + id + "&title=" + Uri.encode(title) + "&live_stime="+prepLiveTime;
		Xutils.getInstance().get(url, new Xutils.XCallBack() {
			@Override
			public void onResponse(String result) {
				PreviewBean bean = JsonUtil.parseJsonToBean(result, PreviewBean.class);
				// Status 200 means booked: the bean is flagged with is_booking = 1 so the stored
				// row matches the button text. Status 201 asks the user to register or log in, and
				// any other status shows the server's msg.
				if (bean.status == 200) {
					// 直接显示已预约，并且成功后不会弹出对话框了
					DialogUtils.showPreviewDialog(context);
					list.get(position).is_booking = 1;
					tv_preview.setText("已预约");
					tv_preview.setTextColor(Color.parseColor("#ffffff"));
					tv_preview.setBackgroundResource(R.drawable.shape_prevew_yes);
					Date date = new Date(System.currentTimeMillis());
					Long.parseLong(list.get(position).prep_live_time + "000");
					date.getTime();
				}else if(bean.status == 201){
					MyDialogUtils.onShowDialogTrue(context, "请先注册或登录后才可以预约", new MyDialogUtils.OnDialogClickListener() {
						@Override
						public void setPositiveButton() {
							Intent intent = new Intent(context, LoginActivity.class);
							intent.putExtra("isFinish", "no");
							context.startActivity(intent);
						}

						@Override
						public void setNegativeButton() {

						}
					});
				} else {
					EToastUtils.showToast(bean.msg);
				}
				}
		});
	}
	
	static class LiveHomeHolder {
		TextView text_course;
		TextView text_title;
		TextView text_class;
		TextView text_month;
		TextView text_date;
		TextView text_name;
		TextView text_vip_num;
		TextView text_vip;
		TextView text_free;
		TextView text_end;
		LinearLayout lin_live_foreshow; 
		// 判断此条数据是免费的还是vip的
		TextView text_item_new_free;

		public LiveHomeHolder(View convertView) {
			
			text_course = (TextView) convertView.findViewById(R.id.text_course);
			text_title = (TextView) convertView.findViewById(R.id.text_title);
			text_class = (TextView) convertView.findViewById(R.id.text_class);
			text_month = (TextView) convertView.findViewById(R.id.text_month);
			text_date = (TextView) convertView.findViewById(R.id.text_date);
			text_name = (TextView) convertView.findViewById(R.id.text_name);
			text_vip_num = (TextView) convertView.findViewById(R.id.text_vip_num);
			text_vip = (TextView) convertView.findViewById(R.id.text_vip);
			text_free = (TextView) convertView.findViewById(R.id.text_free);
			text_end = (TextView) convertView.findViewById(R.id.text_end);
			lin_live_foreshow = (LinearLayout) convertView.findViewById(R.id.lin_live_foreshow);
			text_item_new_free = (TextView) convertView.findViewById(R.id.text_item_new_free);
		}

		/**
		 * Reads the holder stored in the view's tag; on a freshly inflated view the tag is empty,
		 * so the child views are found once and the holder is attached for later reuse.
		 */
		public static LiveHomeHolder getHolder(View convertView) {
			LiveHomeHolder holder = (LiveHomeHolder) convertView.getTag();
			if (holder == null) {
				holder = new LiveHomeHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}

	}
	
	/**
	 * 启动应用的设置
	 *
	 */
	private void toSetting() {
		// Opens the system details page for this app's package; FLAG_ACTIVITY_NEW_TASK is needed
		// because the activity is started from the application context rather than an Activity.
		Intent mIntent = new Intent();
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		mIntent.setData(Uri.fromParts("package", DeskMate100Application.getContext().getPackageName(), null));
		DeskMate100Application.getContext().startActivity(mIntent);
	}

}
