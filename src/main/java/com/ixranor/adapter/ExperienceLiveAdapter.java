/*
 * Binds a list of FreeCourseBean videos into rows of the adapter_live_play_back layout. Each row
 * gets a thumbnail loaded with Glide, plus number, time, title and duration text. The public pos
 * field marks the row shown as currently playing: that row hides the play icon and shows the
 * "正在播放" button, and every other row does the reverse. setPos only stores the new index and does
 * not notify, so the caller has to refresh the list for the highlight to move.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.FreeCourseBean;
import com.ixranor.ui.base.MyBaseAdapter;

import java.util.ArrayList;

public class ExperienceLiveAdapter extends MyBaseAdapter {
	private Context context;
	private ArrayList<FreeCourseBean> lists;//视频列表
	/**
	 * Compared with the position passed to getView. 0 highlights the first row, and a value
	 * outside 0..size-1 highlights none.
	 */
	public int pos=0;//当前播放视频位置
	
	public ExperienceLiveAdapter(Context context,ArrayList<FreeCourseBean> lists,int pos) {
		super(context);
		this.context=context;
		this.lists=lists;
		this.pos=pos;
	}
	@Override
	public int getCount() {
		return lists.size();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=View.inflate(context, R.layout.adapter_live_play_back, null);
		}
		// The holder is cached in the view's tag, so recycled rows reuse their looked-up child
		// views instead of calling findViewById again.
		LivePlayBackHolder livePlayBackHolder=LivePlayBackHolder.getHolder(convertView);
		FreeCourseBean data = null;
		// If lists.get throws, the exception is printed and data stays null. The row is then
		// returned with whatever content the recycled view already showed.
		try {
			data = lists.get(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (data != null) {
			Glide.with(context).load(data.photo).placeholder(R.drawable.loading).error(R.drawable.loading).crossFade().dontAnimate().into(livePlayBackHolder.iv_taped_live);
			livePlayBackHolder.tv_play_back_num.setText(data.num);
			livePlayBackHolder.tv_taped_live_time.setText(data.time);
			livePlayBackHolder.tv_taped_live_title.setText(data.title);
			// longtime is shown with a minutes suffix appended, so 45 becomes "45分钟".
			livePlayBackHolder.tv_long_time.setText(data.longtime + "分钟");
			// Both branches set the visibility of both the icon and the button, so a recycled row
			// never keeps the highlight of the row it showed before.
			if (pos == position) {
				livePlayBackHolder.iv_player_.setVisibility(View.INVISIBLE);
				livePlayBackHolder.bt_play_back.setText("正在播放");
				livePlayBackHolder.bt_play_back.setVisibility(View.VISIBLE);
			} else {
				livePlayBackHolder.iv_player_.setVisibility(View.VISIBLE);
				livePlayBackHolder.bt_play_back.setVisibility(View.INVISIBLE);
			}

			// Only the exact string "1" shows the free badge. Null or any other value hides it
			// with GONE, which also removes the space it takes.
			if ("1".equals(data.checkfree)) {
				livePlayBackHolder.iv_free.setVisibility(View.VISIBLE);
			} else {
				livePlayBackHolder.iv_free.setVisibility(View.GONE);
			}

		}
		
		return convertView;
	}
	static class LivePlayBackHolder{
		ImageView iv_taped_live;
		TextView tv_taped_live_title;
		TextView tv_taped_live_time;
		TextView tv_play_back_num,tv_long_time;
		Button bt_play_back;
		ImageView iv_player_,iv_free;
		public LivePlayBackHolder(View view){
			 iv_taped_live=(ImageView) view.findViewById(R.id.iv_taped_live);
			 tv_taped_live_title=(TextView) view.findViewById(R.id.tv_taped_live_title);
			 tv_taped_live_time=(TextView) view.findViewById(R.id.tv_taped_live_time);
			 tv_play_back_num=(TextView) view.findViewById(R.id.tv_play_back_num);
			 iv_free=(ImageView) view.findViewById(R.id.iv_free);
			iv_player_ = (ImageView) view.findViewById(R.id.iv_player_);
			bt_play_back=(Button) view.findViewById(R.id.bt_play_back);
			tv_long_time=(TextView) view.findViewById(R.id.tv_long_time);
		}
		/**
		 * Returns the holder stored in the view's tag, creating and storing one on the first call
		 * for that view.
		 */
		private static LivePlayBackHolder getHolder(View view) {			
			LivePlayBackHolder votingHolder=(LivePlayBackHolder) view.getTag();
			if(votingHolder==null){
				votingHolder=new LivePlayBackHolder(view);
				view.setTag(votingHolder);
			}
			return votingHolder;
		}
		
	}
	public void setPos(int pos) {
		this.pos = pos;
	}

}
