/*
 * Shows each VersionsCourseBean's course name as a selectable entry, styled by its isCheck flag.
 * Only getCount and getView are defined here; the rest comes from MyBaseAdapter.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.VersionsCourseBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.CommonUtils;

import java.util.ArrayList;

public class MyEnglishVersionsAdapter extends MyBaseAdapter {
	private Context context;
	/**
	 * Held by reference; selection changes must be made on these beans' isCheck fields.
	 */
	private ArrayList<VersionsCourseBean> listVersions;

	public MyEnglishVersionsAdapter(Context context,
			ArrayList<VersionsCourseBean> listVersions) {
		super(context);
		this.context = context;
		this.listVersions = listVersions;
	}

	@Override
	public int getCount() {
		return listVersions.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			convertView = View.inflate(context,
					R.layout.adapter_version_item, null);
		}
		TextView tv_versions = (TextView) convertView.findViewById(R.id.tv_versions);
		// Names longer than seven characters get 12sp text, and shorter ones get 15sp; for
		// example, 10 characters gives 12.
		if(listVersions.get(position).course.length()>7){
			tv_versions.setTextSize(12f);
		}else{
			tv_versions.setTextSize(15f);
		}
		tv_versions.setText(listVersions.get(position).course);

		// Checked entries are white on the red circle. Unchecked ones use selector resources, so
		// their look follows the view's own state.
		if (listVersions.get(position).isCheck) {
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
