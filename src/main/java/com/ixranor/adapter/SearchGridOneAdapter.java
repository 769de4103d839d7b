/*
 * Binds video search results to item_gridsearch grid cells, with a title, a thumbnail and a free
 * marker for each. Views are recycled through a ViewHolder cached in the tag, and every bind
 * attaches a new thumbnail click listener. When tapped, a paid video leads to the login screen if
 * the saved "islanding" flag is false; for a user who is not VIP, it leads to a purchase dialog.
 * The login flag, VIP state and channel are all read at tap time.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixranor.R;
import com.ixranor.bean.Searchbeanone;
import com.ixranor.ui.activity.charge.LearnOnlineBuyActivity;
import com.ixranor.ui.activity.charge.LearnOrderActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.VIPUtils;
import com.ixranor.utils.XutilsImageUtils;

import java.util.List;

public class SearchGridOneAdapter extends MyBaseAdapter{
	/**
	 * The caller's list, indexed directly by the bound position and by the click handler.
	 */
	private List<Searchbeanone.VideoBean> datasList;
	private Context context;

	public SearchGridOneAdapter(FragmentActivity context, List<Searchbeanone.VideoBean> datasList) {
		super(context);
		this.context = context;
		this.datasList = datasList;
	}

	@Override
	public int getCount() {
		return datasList.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Inflates only when no recycled cell is supplied; every view below is then reset for the
		// new position.
		if (view == null) {
			view = View.inflate(context, R.layout.item_gridsearch, null);
		}
		ViewHolder holder = ViewHolder.getHolder(view);
		holder.tv_cancel_teacher.setText(datasList.get(position).getTitle());
		XutilsImageUtils.display(holder.img_video, datasList.get(position).getSphoto());

		// A value of 1 marks a free video and anything else is paid. INVISIBLE keeps the marker's
		// space so the cells line up.
		if(datasList.get(position).getCheckfree() == 1){
			holder.iv_free.setVisibility(View.VISIBLE);
		}else {
			holder.iv_free.setVisibility(View.INVISIBLE);
		}

		// A new listener on every bind keeps a recycled cell tied to its current position.
		holder.img_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login flag defaults to false when it is absent, which routes taps on paid
				// videos to login.
				boolean badge = SPUtil.getBooleanData(context,"islanding",false);

				if(datasList.get(position).getCheckfree() == 1){
					//查看免费视频

				}else {
					//查看收费视频
					//判断是否是vip
					if(badge){
						//用户是否登录  登录在判断是否是会员

						//是会员
						if (VIPUtils.isVIP(context)) {

						} else { //不是vip

							// The dialog's positive button chooses the purchase screen from the
							// UMENG_CHANNEL metadata: "7" opens LearnOnlineBuyActivity, and any
							// other or missing value opens LearnOrderActivity.
							MyDialogUtils.onShowDialogFalse(context, "会员课程，请购买后观看学习", new MyDialogUtils.OnDialogClickListener() {
								@Override
								public void setPositiveButton() {
									String app_channel = CommonUtils.getAppMetaData(context, "UMENG_CHANNEL");
									if (!TextUtils.isEmpty(app_channel) && app_channel.equals("7")) {
										LearnOnlineBuyActivity.startSelf(context);
									} else {
										LearnOrderActivity.startSelf(context);
									}
								}

								@Override
								public void setNegativeButton() {

								}
							});
						}
					}else {
						// LoginActivity receives enterMode "notFinish".
						Intent intent = new Intent(context, LoginActivity.class);
						intent.putExtra("enterMode", "notFinish");
						context.startActivity(intent);
					}

				}
			}
		});

		return view;
	}

	static class ViewHolder{
		TextView tv_cancel_teacher;
		ImageView img_video;
		ImageView iv_free;
		public ViewHolder(View view){
			tv_cancel_teacher = (TextView)view.findViewById( R.id.tv_cancel_teacher);
			img_video = (ImageView)view.findViewById( R.id.img_video);
			iv_free =view.findViewById( R.id.iv_free);
		}

		/**
		 * Builds the holder once per view and caches it in the tag.
		 */
		public static ViewHolder getHolder(View view){
			ViewHolder viewHolder = (ViewHolder) view.getTag();
			if(viewHolder == null){
				viewHolder = new ViewHolder(view);
				view.setTag(viewHolder);
			}
			return viewHolder;
		}

	}

}
