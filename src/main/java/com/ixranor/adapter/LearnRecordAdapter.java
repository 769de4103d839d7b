/*
 * Lists play records grouped by day. Each row shows the first eleven characters of playdate as a
 * date heading, characters 11 to 15 as a time, and the record's name. The heading container is
 * shown on the first row and on any row whose date part differs from the row above; otherwise it
 * is hidden.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.ResponsedataBean;
import com.ixranor.ui.base.MyBaseAdapter;

import java.util.ArrayList;

public class LearnRecordAdapter extends MyBaseAdapter {
	private Context context;
	private ArrayList<ResponsedataBean.Rows> rowsList;

	public LearnRecordAdapter(Context context, ArrayList<ResponsedataBean.Rows> rowsList) {
		super(context);
		this.context = context;
		this.rowsList = rowsList;
	}

	@Override
	public int getCount() {
		return rowsList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = convertView != null ? convertView : View.inflate(context, R.layout.item_adapter_learnrecord, null);
		ViewHolder viewHolder = ViewHolder.getHolder(convertView);
		// playdate must be at least 16 characters long, because the time is cut from characters 11
		// to 15; a shorter or null value throws.
		String substring1 = rowsList.get(position).playdate.substring(0,11);
		// Position 0 sets VISIBLE explicitly because a reused view may have been hidden for an
		// earlier row.
		if (position == 0) {
			viewHolder.ll_learnrecord.setVisibility(View.VISIBLE);
		}
		if ((position - 1) >= 0){
			String substring2 = rowsList.get(position - 1).playdate.substring(0,11);
			// For example, if rows 2 and 3 share their first eleven characters, row 3 hides its
			// heading; if the date changes at row 4, row 4 shows it again.
			if (substring1.equals(substring2)) {
				viewHolder.ll_learnrecord.setVisibility(View.GONE);
			} else {
				viewHolder.ll_learnrecord.setVisibility(View.VISIBLE);
			}
		}
		String substring = rowsList.get(position).playdate.substring(11,16);
		viewHolder.tv_looktime_left.setText(substring1);
		viewHolder.tv_looktime_right.setText(substring);
		viewHolder.tv_name.setText(rowsList.get(position).name);
		viewHolder.tv_looktime.setText("点击播放");
		return convertView;
	}

	static class ViewHolder {
		TextView tv_looktime_left;
		TextView tv_looktime_right;
		TextView tv_name;
		TextView tv_looktime;
		LinearLayout ll_learnrecord;

		public ViewHolder(View convertView) {
			tv_looktime_left = (TextView) convertView.findViewById(R.id.tv_looktime_left);
			tv_looktime_right = (TextView) convertView.findViewById(R.id.tv_looktime_right);
			tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_looktime = (TextView) convertView.findViewById(R.id.tv_looktime);
			ll_learnrecord = (LinearLayout) convertView.findViewById(R.id.ll_learnrecord);
		}

		public static ViewHolder getHolder(View convertView) {
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			if (viewHolder == null) {
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			return viewHolder;
		}

	}
}
