/*
 * Binds finished live-class recordings from LiveHomeNewBean.LiveHomeNewItem to a 16:9 card with a
 * cover image, shortened title, teacher, course, completion count and a start–end time line. The
 * item's free field switches between text_vip alone and the pair text_vip_two plus text_vip_num.
 * Each row view caches its child views in a LiveHomeHolder stored as its tag.
 */
package com.ixranor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.LiveHomeNewBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 直播回放界面的适配器
 * 
 */
public class LiveNPlayBackAdapter extends MyBaseAdapter {
	private Context context;
	private ArrayList<LiveHomeNewBean.LiveHomeNewItem> list;
	private LiveHomeNewBean.LiveHomeNewItem liveHomeItem;

	public LiveNPlayBackAdapter(Context context, ArrayList<LiveHomeNewBean.LiveHomeNewItem> list) {
		super(context);
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.fragment_living_playback, null);
		}
		LiveHomeHolder holder = LiveHomeHolder.getHolder(convertView);
		// Requires an Activity context; the card height is width * 9 / 16, so a width of 720
		// pixels gives 405.
		int width = CommonUtils.getScreenWidth((Activity) context);
		ViewGroup.LayoutParams layoutParams = holder.fl_content.getLayoutParams();
		layoutParams.height = width * 9/16;
		holder.fl_content.setLayoutParams(layoutParams);
		liveHomeItem = list.get(position);
		// Titles longer than 12 characters are cut to their first 11 plus "...", so a 15-character
		// title shows as 14 characters; a title of exactly 12 characters is shown whole.
		if (liveHomeItem.title.length() > 12) {
			holder.tv_title.setText(liveHomeItem.title.substring(0, 11) + "...");
		} else {
			holder.tv_title.setText(liveHomeItem.title);
		}
		holder.tv_teacher.setText(liveHomeItem.star_name);
		holder.tv_course.setText(liveHomeItem.stage + liveHomeItem.subject);
		holder.tv_yuyue.setText(liveHomeItem.visited + "人已学完");
		Glide.with(context).load(liveHomeItem.room_photo_path).placeholder(R.drawable.image).crossFade().into(holder.iv_live);
		// "".equals(...) is false for null, so these checks cannot throw; the line is filled only
		// when both stamps are present, and otherwise cleared so a recycled row shows no stale
		// time.
		if(!"".equals(liveHomeItem.live_start_time) && liveHomeItem.live_start_time != null  
				&& !"".equals(liveHomeItem.live_end_time) && liveHomeItem.live_end_time != null){
			String start_stamf = CommonUtils.stampToDate1(liveHomeItem.live_start_time + "000").substring(5, 16);
			// Both stamps get "000" appended before formatting; the start keeps characters 5 to 15
			// and the end only characters 10 to 15, joined with " --".
			String end_start_stamf = CommonUtils.stampToDate1(liveHomeItem.live_end_time + "000").substring(10, 16);
			holder.tv_time.setText(start_stamf + " --" + end_start_stamf);
		} else {
			holder.tv_time.setText("");
		}
		
		// Only the exact string "0" selects the text_vip_two and text_vip_num labels; any other
		// value shows text_vip instead.
		if(liveHomeItem.free.equals("0")){
			
			holder.text_vip.setVisibility(View.GONE);
			holder.text_vip_two.setVisibility(View.VISIBLE);
			holder.text_vip_num.setVisibility(View.VISIBLE);
			
		}else{
			
			holder.text_vip.setVisibility(View.VISIBLE);
			holder.text_vip_two.setVisibility(View.GONE);
			holder.text_vip_num.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	static class LiveHomeHolder {
		FrameLayout fl_content;
		ImageView iv_live;
		TextView tv_title;
		TextView tv_teacher;
		TextView tv_time;
		TextView tv_preview;
		TextView tv_course;
		TextView tv_yuyue;
		TextView text_vip_two;
		TextView text_vip_num;
		TextView text_vip;
		

		public LiveHomeHolder(View convertView) {
			iv_live = (ImageView) convertView.findViewById(R.id.iv_live);
			tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_teacher = (TextView) convertView.findViewById(R.id.tv_teacher);
			tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			tv_preview = (TextView) convertView.findViewById(R.id.tv_preview);
			tv_course = (TextView) convertView.findViewById(R.id.tv_course);
			tv_yuyue = (TextView) convertView.findViewById(R.id.tv_yuyue);
			fl_content = (FrameLayout) convertView.findViewById(R.id.fl_content);
			text_vip = (TextView) convertView.findViewById(R.id.text_vip);
			text_vip_two = (TextView) convertView.findViewById(R.id.text_vip_two);
			text_vip_num = (TextView) convertView.findViewById(R.id.text_vip_num);
		}

		/**
		 * Attaches a new holder to a view's tag on first use and returns the cached one
		 * afterwards.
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

	
}
