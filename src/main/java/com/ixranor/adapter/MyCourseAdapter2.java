/*
 * Builds numbered course rows for RecitationBean.RecitationList items. It uses the same row layout
 * and binding as the plain branch of MyCourseAdapter, with pos and setPos marking the row whose
 * play button shows. Because only one layout is used, any recycled view is reused as is.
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
import com.ixranor.bean.RecitationBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.ELogUtils;

import java.util.ArrayList;

public class MyCourseAdapter2 extends MyBaseAdapter {
	/**
	 * Stored by reference; getCount and getView read the caller's list directly.
	 */
	private ArrayList<RecitationBean.RecitationList> lists;
	public int pos = -1;
    private Context context;
	public MyCourseAdapter2(Context context,ArrayList<RecitationBean.RecitationList> lists) {
		super(context);
        this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stays null if the lookup throws, and then convertView is returned unbound.
		RecitationBean.RecitationList recitationList = null;
        try {
        	recitationList = lists.get(position);
        } catch (Exception e) {
            ELogUtils.d("yuejiele");
        }
        if (recitationList!=null) {
			// With a single row layout, no tag type check is needed; CourseHolder.getHolder builds
			// the holder on a view's first bind.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.adapter_mycourse, null);
			}
			CourseHolder holder = CourseHolder.getHolder(convertView);
			Glide.with(context).load(recitationList.photo)
					.placeholder(R.drawable.image)
					.crossFade().into(holder.iv_left);
			// Row numbers are 1-based: position 0 shows "(1)".
			holder.tv_title.setText("(" + (position + 1) + ")" + recitationList.title);
			holder.tv_teacher.setText("讲师：" + recitationList.teacher);
			if ("1".equals(recitationList.checkfree)) {
				holder.iv_free.setVisibility(View.VISIBLE);
			} else {
				holder.iv_free.setVisibility(View.INVISIBLE);
			}
			// Visibility is set on every bind so recycled rows do not keep a stale play button.
			if (pos == position) {
				holder.bt_now_play.setVisibility(View.VISIBLE);
			} else {
				holder.bt_now_play.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	static class CourseHolder {
		ImageView iv_left;
		TextView tv_title;
		TextView tv_teacher;
		ImageView iv_free;
		Button bt_now_play;

		public CourseHolder(View view) {
			iv_left = (ImageView) view.findViewById(R.id.iv_left);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_teacher = (TextView) view.findViewById(R.id.tv_teacher);
			iv_free = (ImageView) view.findViewById(R.id.iv_free);
			bt_now_play = (Button) view.findViewById(R.id.bt_now_play);
		}

		/**
		 * Looks up the child views once per inflated row and caches the holder in the tag for
		 * later binds.
		 */
		public static CourseHolder getHolder(View view) {
			CourseHolder holder = (CourseHolder) view.getTag();
			if (holder == null) {
				holder = new CourseHolder(view);
				view.setTag(holder);
			}
			return holder;
		}
	}



	public void setPos(int pos) {
		this.pos = pos;
	}
}
