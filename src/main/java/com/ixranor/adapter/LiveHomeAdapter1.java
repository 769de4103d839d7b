/*
 * Binds live-class rows from LiveHomeNewBean.LiveHomeNewItem to a 16:9 card with a cover image,
 * title, teacher, start time, course, booking count and a booking button. The button's text and
 * background follow each item's is_booking flag. Clicking an unbooked item either calls
 * getPreview, when notifications are enabled, or shows a dialog that leads to toSetting.
 * getPreview sends the booking request and, on success, sets is_booking to 1 in the list, so later
 * clicks and rebinds see the row as booked. A tag-cached LiveHomeHolder avoids repeated view
 * lookups.
 */
package com.ixranor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.LiveHomeNewBean;
import com.ixranor.bean.PreviewBean;
import com.ixranor.global.DeskMate100Application;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.DialogUtils;
import com.ixranor.utils.EToastUtils;
import com.ixranor.utils.JsonUtil;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.NotificationsUtils;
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
public class LiveHomeAdapter1 extends MyBaseAdapter {
	private Context context;
	private ArrayList<LiveHomeNewBean.LiveHomeNewItem> list;
	/**
	 * Overwritten with the current row on every getView call, so it holds the item of the most
	 * recent bind.
	 */
	private LiveHomeNewBean.LiveHomeNewItem liveHomeItem;
	private boolean isPreview = false;

	public LiveHomeAdapter1(Context context, ArrayList<LiveHomeNewBean.LiveHomeNewItem> list) {
		super(context);
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_livehome1, null);
		}
		final LiveHomeHolder holder = LiveHomeHolder.getHolder(convertView);
		// The cast requires the adapter's context to be an Activity. The height is width * 9 / 16
		// in integer math with the multiplication first: a width of 1080 pixels gives 9720 / 16 =
		// 607, whereas 9/16 alone would be 0.
		int width = CommonUtils.getScreenWidth((Activity) context);
		ViewGroup.LayoutParams layoutParams = holder.fl_content.getLayoutParams();
		layoutParams.height = width * 9/16;
		holder.fl_content.setLayoutParams(layoutParams);

		liveHomeItem = list.get(position);
		
		holder.tv_title.setText(liveHomeItem.title);
		holder.tv_teacher.setText(liveHomeItem.star_name);
		// Cleared first so a recycled row whose item has no prep_live_time does not keep the
		// previous row's time.
		holder.tv_time.setText("");
		if (liveHomeItem.is_booking == 0) {
			if (liveHomeItem.prep_live_time != null) {
				// Appending "000" multiplies the stamp text by 1000 before formatting, e.g. "12"
				// becomes "12000"; characters 5 to 15 of the formatted string are kept and
				// followed by the 开播 suffix.
				holder.tv_time.setText(CommonUtils.stampToDate1(liveHomeItem.prep_live_time + "000").substring(5, 16)+ "  开播");
			}
			holder.tv_preview.setText("立即预约");
			holder.tv_preview.setTextColor(Color.parseColor("#ffffff"));
			holder.tv_preview.setBackgroundResource(R.drawable.shape_preview_not);
		} else if(liveHomeItem.is_booking == 1){
			if (liveHomeItem.prep_live_time != null) {
				Date date = new Date(System.currentTimeMillis());
				Long.parseLong(liveHomeItem.prep_live_time + "000");
				date.getTime();
				holder.tv_time.setText(CommonUtils.stampToDate1(liveHomeItem.prep_live_time + "000").substring(5, 16)+"  开播");
			} 
			holder.tv_preview.setText("已预约");
			holder.tv_preview.setTextColor(Color.parseColor("#ffffff"));
			holder.tv_preview.setBackgroundResource(R.drawable.shape_prevew_yes);
		}
		holder.tv_course.setText(liveHomeItem.stage + liveHomeItem.subject);
		holder.tv_yuyue.setText(liveHomeItem.prep_live_num + "人已预约");
		Glide.with(context).load(liveHomeItem.room_photo_path).placeholder(R.drawable.image).crossFade().into(holder.iv_live);
		holder.tv_preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is read from the list at click time, not at bind time, so once
				// getPreview marks the item booked, further clicks on it do nothing.
				if (list.get(position).is_booking == 0) {
					// Booking is attempted only with notifications enabled; otherwise the dialog's
					// confirm button opens the app settings page so the user can turn them on.
					if (NotificationsUtils.isNotificationEnabled(DeskMate100Application.getContext())) {
						getPreview(holder.tv_preview, holder.tv_yuyue, position, list.get(position).id,list.get(position).title, list.get(position).prep_live_time);
					} else {
						
						DialogUtils.showAllDialog(context, "提示", "您还未开启通知功能，请进入设置页面点击【通知】开启"
						, "去开启", "取消", new DialogUtils.OnDialogListener() {

							@Override
							public void onConfirmClick(String data) {
								// 确定
								toSetting();
							}

							@Override
							public void onCancelClick(String data) {
								
							}
						});
					}
				}
			}
		});
		
		return convertView;
	}
	
	private void getPreview(final TextView tv_preview, final TextView tv_yuyue, final int position, String id, String title, String prepLiveTime) {
		String url_prevew = "https://www.liveclass.example/tv/action//live_prep_action.php";
		// The token is the MD5 of the device's current date as yyyy-MM-dd plus a fixed suffix, so
		// it differs from day to day; of the query values, only the title is URL-encoded.
		String token = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime()) + "TOKEN_SALT";
		String tokenMD = MD5.getMessageDigest(token.getBytes());
		String url = url_prevew + "?token=" + tokenMD + "&room_id=" + id + "&title=" + Uri.encode(title) + "&live_stime="+prepLiveTime;
		Xutils.getInstance().get(url, new Xutils.XCallBack() {
			@Override
			public void onResponse(String result) {
				PreviewBean bean = JsonUtil.parseJsonToBean(result, PreviewBean.class);
				// Status 200 means booked: the clicked row is flagged with is_booking = 1 and its
				// button switches to the booked look without a rebind. Status 201 prompts login,
				// which opens LoginActivity with isFinish set to "no", and any other status toasts
				// the server's msg.
				if (bean.status == 200) {
					// 直接显示已预约，并且成功后不会弹出对话框了
					DialogUtils.showPreviewDialog(context);
					list.get(position).is_booking = 1;
					tv_preview.setText("已预约");
					tv_preview.setTextColor(Color.parseColor("#ffffff"));
					tv_preview.setBackgroundResource(R.drawable.shape_prevew_yes);
					Date date = new Date(System.currentTimeMillis());
					if (liveHomeItem.prep_live_time != null) {
						Long.parseLong(liveHomeItem.prep_live_time + "000");
						date.getTime();
					}
				}
				else if(bean.status == 201){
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
		FrameLayout fl_content;
		ImageView iv_zhibo_gif;
		ImageView iv_live;
		TextView tv_title;
		TextView tv_teacher;
		TextView tv_time;
		TextView tv_preview;
		TextView tv_course;
		TextView tv_yuyue;

		public LiveHomeHolder(View convertView) {
			iv_live = (ImageView) convertView.findViewById(R.id.iv_live);
			iv_zhibo_gif = (ImageView) convertView.findViewById(R.id.iv_zhibo_gif);
			tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_teacher = (TextView) convertView.findViewById(R.id.tv_teacher);
			tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			tv_preview = (TextView) convertView.findViewById(R.id.tv_preview);
			tv_course = (TextView) convertView.findViewById(R.id.tv_course);
			tv_yuyue = (TextView) convertView.findViewById(R.id.tv_yuyue);
			fl_content = (FrameLayout) convertView.findViewById(R.id.fl_content);
		}

		/**
		 * Reuses the holder kept in the view's tag; a view without one gets a holder built and
		 * attached once.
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
		// FLAG_ACTIVITY_NEW_TASK is required because the settings page is started from the
		// application context rather than an Activity.
		Intent mIntent = new Intent();
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		mIntent.setData(Uri.fromParts("package", DeskMate100Application.getContext().getPackageName(), null));
		DeskMate100Application.getContext().startActivity(mIntent);
	}

}
