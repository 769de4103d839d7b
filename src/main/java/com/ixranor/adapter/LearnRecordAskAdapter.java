/*
 * Lists question records grouped by day, in the same way as the play-record list. sdate is first
 * converted by CommonUtils.timeDate. Its first eleven characters then become the date heading and
 * characters 11 to 15 become the time, shown beside the question title. The heading container is
 * visible on the first row and wherever the converted date part differs from the previous row's.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.LearnRecordAskBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.CommonUtils;

import java.util.ArrayList;

public class LearnRecordAskAdapter extends MyBaseAdapter {
	private Context context;
	private ArrayList<LearnRecordAskBean.AskRows> rowsList;

	public LearnRecordAskAdapter(Context context, ArrayList<LearnRecordAskBean.AskRows> rowsList) {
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
		convertView = convertView != null ? convertView : View.inflate(context, R.layout.item_adapter_learnrecord_ask, null);
		ViewHolder viewHolder = ViewHolder.getHolder(convertView);
		String sdate = rowsList.get(position).sdate;
		// The converted string, not the raw sdate, is cut below, so it must be at least 16
		// characters long or substring throws.
		sdate = CommonUtils.timeDate(sdate);
		String substring1 = sdate.substring(0,11);
		viewHolder.tv_ask_time_left.setText(substring1);
		String substring = sdate.substring(11,16);
		viewHolder.tv_ask_time_right.setText(substring);
		viewHolder.tv_ask_title.setText(rowsList.get(position).title);
		viewHolder.tv_answer_count.setText("进入问答");
		// Both branches set visibility, so a reused view never keeps a hidden heading from an
		// earlier row.
		if (position == 0) {
			viewHolder.ll_learnrecord.setVisibility(View.VISIBLE);
		} else {
			// The previous row's date is converted in the same way before the comparison, so both
			// sides use the same format.
			String sdate2 = rowsList.get(position - 1).sdate;
			sdate2 = CommonUtils.timeDate(sdate2);
			String substring2 = sdate2.substring(0,11);
			if (substring1.equals(substring2)) {
				viewHolder.ll_learnrecord.setVisibility(View.GONE);
			} else {
				viewHolder.ll_learnrecord.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	static class ViewHolder {
		TextView tv_ask_time_left;
		TextView tv_ask_time_right;
		TextView tv_ask_title;
		TextView tv_answer_count;
		LinearLayout ll_learnrecord;
		public ViewHolder(View convertView) {
			tv_ask_time_left = (TextView) convertView.findViewById(R.id.tv_ask_time_left);
			tv_ask_time_right = (TextView) convertView.findViewById(R.id.tv_ask_time_right);
			tv_ask_title = (TextView) convertView.findViewById(R.id.tv_ask_title);
			tv_answer_count = (TextView) convertView.findViewById(R.id.tv_answer_count);
			// The container is looked up under its own id, ll_ask_learnrecord, in this row layout.
			ll_learnrecord = (LinearLayout) convertView.findViewById(R.id.ll_ask_learnrecord);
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
