/*
 * Shows cancelled courses, one row each, with the teacher's nickname, the course start time
 * formatted by CommonUtils.timeDate, the course title, and the teacher's picture. Pictures are
 * loaded with Glide from a fixed host joined to the stored relative path. An empty path shows the
 * logo instead. ViewHolder caches each row's views in the view tag.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.CancelCourseBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.CommonUtils;
import com.ixranor.widget.CircleImageView;

import java.util.ArrayList;

public class CancelCourseAdapter extends MyBaseAdapter {

	private Context context;
	private ArrayList<CancelCourseBean.CancelCourseData> datasList;
	public CancelCourseAdapter(Context context,ArrayList<CancelCourseBean.CancelCourseData> datasList) {
		super(context);
		this.context=context;
		this.datasList=datasList;
	}

	@Override
	public int getCount() {
		return datasList.size();
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup paramViewGroup)
	{
		if (convertView == null) {
			convertView=View.inflate(context, R.layout.item_cancel_course, null);
		}
		ViewHolder holder=ViewHolder.getHolder(convertView);
		holder.tv_cancel_teacher.setText(datasList.get(arg0).nick_name);
		holder.tv_course_time.setText(CommonUtils.timeDate(datasList.get(arg0).s_time));
		holder.tv_course_version.setText(datasList.get(arg0).titles);
		// picture is treated as a path relative to the host, so "/a.png" is loaded from the host
		// followed by "/a.png". The logo is shown if that load fails.
		if(!TextUtils.isEmpty(datasList.get(arg0).picture)){
			Glide.with(context)
					.load("http://www.course-host.example"+datasList.get(arg0).picture)
					.error(R.drawable.logo)
					.into(holder.civ_teacher_homepage);
		}else{
			// Starting a null load through into() replaces any request still pending on this
			// recycled image view, so a late image from the previous row cannot overwrite the
			// logo. The logo is then set directly as well.
			Glide.with(context)
					.load((String) null)
					.error(R.drawable.logo)
					.into(holder.civ_teacher_homepage);
			holder.civ_teacher_homepage.setImageResource(R.drawable.logo);
		}
		return convertView;
	}
	static class ViewHolder{
		TextView tv_cancel_teacher;
		TextView tv_course_time;
		TextView tv_course_version;		
		TextView tv_cancel;
		CircleImageView civ_teacher_homepage;
		public ViewHolder(View v){
			this.tv_cancel_teacher = (TextView)v.findViewById(R.id.tv_cancel_teacher);
			this.tv_course_time = (TextView)v.findViewById(R.id.tv_course_time);
			this.tv_course_version = (TextView)v.findViewById(R.id.tv_course_version);
			this.tv_cancel=(TextView)v.findViewById(R.id.tv_cancel);
			this.civ_teacher_homepage=(CircleImageView)v.findViewById(R.id.civ_teacher_homepage);
		}
		
		/**
		 * The holder built on the first bind is stored in the row's tag and reused on later binds.
		 */
		public static ViewHolder getHolder(View v){
			ViewHolder holder=(ViewHolder) v.getTag();
			if (holder==null) {
				holder=new ViewHolder(v);
				v.setTag(holder);
			}
			return holder;
			
		}
	}

}
