/*
 * Shows version entries in list rows built from the shared adapter_version_item layout, with the
 * same sizing and highlighting rules as the semester list. The adapter keeps the caller's list
 * reference, and the isCheck flag on each bean decides which row is drawn as selected. After
 * changing the flags or the list, the caller must notify the adapter.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.VersionsBean;
import com.ixranor.utils.CommonUtils;

import java.util.ArrayList;

public class MyVersionsAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<VersionsBean.VersionBean> list;

	public MyVersionsAdapter(Context context, ArrayList<VersionsBean.VersionBean> list) {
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
		// Hands back the position boxed as a Long rather than the VersionBean at that index.
		return getItemId(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is reused when the ListView supplies one, so the TextView lookup and every
		// style call below run on each bind.
		if(convertView==null){
			convertView=View.inflate(context, R.layout.adapter_version_item, null);
		}
		TextView tv_versions=(TextView) convertView.findViewById(R.id.tv_versions);
		// The length threshold keeps long version names inside the row: nine characters gives size
		// 12, while seven or fewer gives 15.
		if(list.get(position).version.length()>7){
			tv_versions.setTextSize(12);
		}else{
			tv_versions.setTextSize(15);
		}
		tv_versions.setText(list.get(position).version);
		// A checked row gets white text on the red circle shape; an unchecked row gets the
		// selector colour and background. Setting both branches each time clears styling left over
		// from recycling.
		if(list.get(position).isCheck){
			tv_versions.setTextColor(Color.WHITE);
			tv_versions.setBackground(CommonUtils.getDrawabdle(R.drawable.shape_circle_red2));
		}else{
			tv_versions.setTextColor(CommonUtils.getColor(R.color.selector_black_white));
			tv_versions.setBackground(CommonUtils.getDrawabdle(R.drawable.selector_white_red2));
		}

		return convertView;
	}

}
