/*
 * Shows recitation entries as selectable labels built from adapter_recitation_item, using each
 * entry's title. Unlike the isCheck-based lists, selection here is a single index held in pos.
 * Rows whose position equals pos get the highlighted style. The caller updates the index through
 * setPos and then refreshes the adapter.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.RecitationBean;
import com.ixranor.utils.CommonUtils;

import java.util.ArrayList;

public class NewRecitationGradeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<RecitationBean.RecitationData> list;
	/**
	 * -1 highlights nothing, since no row has a negative position.
	 */
	public int pos=-1;

	public NewRecitationGradeAdapter(Context context, ArrayList<RecitationBean.RecitationData> list) {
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
		// Returns the boxed position, not the RecitationData entry.
		return getItemId(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=View.inflate(context, R.layout.adapter_recitation_item, null);
		}
		TextView tv_versions=(TextView) convertView.findViewById(R.id.tv_versions);
		tv_versions.setText(list.get(position).title);
		// Only one row can match pos, so at most one label is highlighted at a time. Both branches
		// restyle the row, which clears highlights left on recycled views.
		if(position==pos){
			tv_versions.setTextColor(Color.WHITE);
			tv_versions.setBackground(CommonUtils.getDrawabdle(R.drawable.shape_circle_red2));
		}else{
			tv_versions.setTextColor(CommonUtils.getColor(R.color.selector_black_white));
			tv_versions.setBackground(CommonUtils.getDrawabdle(R.drawable.selector_white_red2));
		}


		return convertView;
	}
	/**
	 * Stores the new index without calling notifyDataSetChanged, so visible rows keep their old
	 * styling until the caller refreshes.
	 */
	public void setPos(int pos){
		this.pos=pos;
	}

}
