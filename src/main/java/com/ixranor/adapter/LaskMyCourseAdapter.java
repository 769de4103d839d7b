/*
 * Binds course records to list rows, each showing a cover loaded with Glide, a numbered title, the
 * teacher and a now-playing button. A caller marks the playing row with setPos, and getView shows
 * the button only on the row whose position equals pos. The caller must therefore refresh the list
 * after setPos for the change to appear. Rows reuse views through CourseHolder, which looks up its
 * views once per view and keeps itself in the view's tag.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.LaskBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.ELogUtils;

import java.util.ArrayList;

public class LaskMyCourseAdapter extends MyBaseAdapter {

	private Context context;
	private ArrayList<LaskBean.DataBean> lists = new ArrayList<>();


	/**
	 * -1 matches no row, so every now-playing button stays hidden until setPos is called.
	 */
	public int pos = -1;

	public LaskMyCourseAdapter(Context context, ArrayList<LaskBean.DataBean> list) {
		super(context);
		this.context = context;
		this.lists = list;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A position past the end of the list throws inside the try. The exception is logged and
		// talkBean stays null.
		LaskBean.DataBean talkBean = null;
		try {
			talkBean = lists.get(position);
		} catch (Exception e) {
			ELogUtils.d("yuejiele");
		}
		// A row with no bean is not bound, and convertView goes back exactly as it was passed in.
		// A row with no record URL is shown too (a tap on it toasts "播放地址为空").
		if (talkBean != null){
				convertView = convertView != null ? convertView : View.inflate(context, R.layout.adapter_mycourse, null);
				CourseHolder courseHolder = CourseHolder.getHolder(convertView);
				Glide.with(context)
						.load(talkBean.getCover_path())
						.placeholder(R.drawable.image)
						.crossFade()
						.into(courseHolder.iv_left);
				// Titles are numbered from one, so position 0 shows "(1)" before its title.
				courseHolder.tv_title.setText("(" + (position + 1) + ")" + talkBean.getTitle());
				courseHolder.tv_teacher.setText("讲师：" + talkBean.getTeacher());
				// Both branches set visibility because a reused view may still carry the button
				// state of the row it showed before.
				if (pos == position) {
					courseHolder.bt_now_play.setVisibility(View.VISIBLE);
				} else {
					courseHolder.bt_now_play.setVisibility(View.GONE);
				}
		}

		return convertView;
	}

	/**
	 * Only stores the index; nothing here redraws the list.
	 */
	public void setPos(int position) {
		pos = position;
	}

	/**
	 * Caches the live-course views of a row and keeps itself in the view's tag, the same way
	 * CourseHolder does.
	 */
	static class LiveCourseHolder {
		ImageView iv_livefree;
		TextView tv_livefree_title;
		TextView tv_livefree_teacher;
		TextView tv_livefree_isfree;
		TextView tv_livefree_time;
		FrameLayout fl_con;

		public LiveCourseHolder(View convertView) {
			iv_livefree = (ImageView) convertView.findViewById(R.id.iv_livefree);
			tv_livefree_title = (TextView) convertView.findViewById(R.id.tv_livefree_title);
			tv_livefree_teacher = (TextView) convertView.findViewById(R.id.tv_livefree_teacher);
			tv_livefree_isfree = (TextView) convertView.findViewById(R.id.tv_livefree_isfree);
			tv_livefree_time = (TextView) convertView.findViewById(R.id.tv_livefree_time);
			fl_con = (FrameLayout) convertView.findViewById(R.id.fl_con);
		}

		public static LiveCourseHolder getHolder(View convertView) {
			LiveCourseHolder liveCourseHolder = (LiveCourseHolder) convertView.getTag();
			if (liveCourseHolder == null) {
				liveCourseHolder = new LiveCourseHolder(convertView);
				convertView.setTag(liveCourseHolder);
			}
			return liveCourseHolder;
		}
	}

	static class CourseHolder {
		ImageView iv_free;
		ImageView iv_left;
		TextView tv_title;
		TextView tv_teacher;
		Button bt_now_play;
		public CourseHolder(View convertView) {
			iv_left = (ImageView) convertView.findViewById(R.id.iv_left);
			tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_teacher = (TextView) convertView.findViewById(R.id.tv_teacher);
			iv_free = (ImageView) convertView.findViewById(R.id.iv_free);
			bt_now_play = (Button) convertView.findViewById(R.id.bt_now_play);
		}

		/**
		 * Looks up the views only the first time a view is seen; later calls return the holder
		 * kept in its tag.
		 */
		public static CourseHolder getHolder(View convertView){
			CourseHolder courseHolder = (CourseHolder) convertView.getTag();
			if (courseHolder == null) {
				courseHolder = new CourseHolder(convertView);
				convertView.setTag(courseHolder);
			}
			return courseHolder;
		}
	}

}
