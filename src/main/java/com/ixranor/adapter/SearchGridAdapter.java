/*
 * Binds video search results to item_gridsearch grid cells, each showing a title, a thumbnail and
 * a free marker, and wires up a tap on the thumbnail. getView recycles cells through a ViewHolder
 * cached in the view tag, and it installs a new click listener on every bind. The listener reads
 * the saved "islanding" flag, the VIP check and the app channel when the tap happens, so the
 * adapter caches none of them. The video list is the caller's own list.
 */
package com.ixranor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.Searchbean;
import com.ixranor.ui.activity.charge.LearnOnlineBuyActivity;
import com.ixranor.ui.activity.charge.LearnOrderActivity;
import com.ixranor.ui.activity.person.NewReplyReceivedPlayActivity;
import com.ixranor.ui.activity.reglogin.LoginActivity;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.SPUtil;
import com.ixranor.utils.VIPUtils;
import com.ixranor.utils.XutilsImageUtils;

import java.util.List;

/**
 * Grid of video search results. A tap on a thumbnail is routed by price and account state: free
 * videos open playback, and paid ones need a login and VIP status before playback opens.
 */
public class SearchGridAdapter extends MyBaseAdapter{
	/**
	 * Kept as the caller's list; positions given to getView and captured by the click handlers
	 * index straight into it.
	 */
	private List<Searchbean.VideoBean> datasList;
	private Context context;

	public SearchGridAdapter(Activity context, List<Searchbean.VideoBean> datasList) {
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
		if (view == null) {
			view = View.inflate(context, R.layout.item_gridsearch, null);
		}
		ViewHolder holder = ViewHolder.getHolder(view);
		holder.tv_cancel_teacher.setText(datasList.get(position).getTitle());
		// The thumbnail is loaded from the item's sphoto URL through the project's image helper.
		XutilsImageUtils.display(holder.img_video, datasList.get(position).getSphoto());

		// Only getCheckfree() == 1 counts as free, and every other value is treated as paid.
		// INVISIBLE rather than GONE keeps the marker's space, so the cell layout does not shift.
		if(datasList.get(position).getCheckfree() == 1){
			holder.iv_free.setVisibility(View.VISIBLE);
		}else {
			holder.iv_free.setVisibility(View.INVISIBLE);
		}

		// Each bind replaces the previous listener, so a recycled cell always acts on the position
		// it currently shows.
		holder.img_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored "islanding" flag defaults to false when it has never been written;
				// false sends taps on paid videos to the login screen.
				boolean badge = SPUtil.getBooleanData(context,"islanding",false);

				if(datasList.get(position).getCheckfree() == 1){
					//查看免费视频
					Intent intent = new Intent(context, NewReplyReceivedPlayActivity.class);
					// Playback receives the video's purl under the "url" extra.
					intent.putExtra("url",datasList.get(position).purl);
					context.startActivity(intent);
				}else {
					//查看收费视频
					//判断是否是vip
					if(badge){
						//用户是否登录  登录在判断是否是会员

						//是会员
						if (VIPUtils.isVIP(context)) {
							Intent intent = new Intent(context, NewReplyReceivedPlayActivity.class);
							intent.putExtra("url",datasList.get(position).purl);
							context.startActivity(intent);
						} else { //不是vip

							// A non-VIP user gets a purchase dialog. On the positive button, an
							// app channel of "7" in the UMENG_CHANNEL metadata opens
							// LearnOnlineBuyActivity; any other value, including a missing one,
							// opens LearnOrderActivity. The negative button has no action.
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
						// The login screen gets enterMode set to "notFinish"; how it reacts to
						// this is decided inside LoginActivity.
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
		 * Creates the holder once per cell view and caches it in the tag for later binds.
		 */
		public static SearchGridAdapter.ViewHolder getHolder(View view){
			SearchGridAdapter.ViewHolder viewHolder = (SearchGridAdapter.ViewHolder) view.getTag();
			if(viewHolder == null){
				viewHolder = new SearchGridAdapter.ViewHolder(view);
				view.setTag(viewHolder);
			}
			return viewHolder;
		}

	}

}
