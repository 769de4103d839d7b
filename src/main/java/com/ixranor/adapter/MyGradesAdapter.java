/*
 * Shows each GradesBean.GradeBean's grade name as a selectable entry, with the isCheck flag
 * choosing between a checked style and selector-based styling. Views are recycled, but children
 * are looked up on every bind.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.GradesBean;
import com.ixranor.utils.CommonUtils;

import java.util.ArrayList;

public class MyGradesAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<GradesBean.GradeBean> list;

	public MyGradesAdapter(Context context, ArrayList<GradesBean.GradeBean> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as a Long, not the GradeBean.
		return getItemId(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			convertView = View.inflate(context,
					R.layout.adapter_version_item, null);
		}
		TextView tv_versions = (TextView) convertView.findViewById(R.id.tv_versions);
		// Grade names over seven characters use 12sp and the rest 15sp; for example, an
		// 8-character name gets 12.
		if(list.get(position).grade.length()>7){
			tv_versions.setTextSize(12f);
		}else{
			tv_versions.setTextSize(15f);
		}
		tv_versions.setText(list.get(position).grade);

		// Both branches set text color and background, so a recycled view never keeps the previous
		// row's style.
		if (list.get(position).isCheck) {
			tv_versions.setTextColor(Color.WHITE);
			tv_versions.setBackground(CommonUtils
					.getDrawabdle(R.drawable.shape_circle_red2));
		} else {
			tv_versions
					.setTextColor(CommonUtils.getColor(R.color.selector_black_white));
			tv_versions.setBackground(CommonUtils
					.getDrawabdle(R.drawable.selector_white_red2));
		}
		return convertView;
	}

}
