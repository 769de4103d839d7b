/*
 * Presents grade entries as selectable labels in adapter_version_item rows, showing each bean's
 * code. The highlighted state is read from the bean's isCheck flag on every bind. Changing
 * selection therefore means updating the beans and then notifying the adapter. Row lookups use
 * findViewById on each bind, with no holder cache.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.UnitReviewBean;
import com.ixranor.utils.CommonUtils;

import java.util.ArrayList;

public class NewGradeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<UnitReviewBean> list;

	public NewGradeAdapter(Context context, ArrayList<UnitReviewBean> list) {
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
		// Gives the row position, boxed as a Long, instead of the grade bean.
		return getItemId(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only without a recycled one; the label text and both style states
		// are reapplied either way.
		if(convertView==null){
			convertView=View.inflate(context, R.layout.adapter_version_item, null);
		}
		TextView tv_versions=(TextView) convertView.findViewById(R.id.tv_versions);
		// Codes are shown as-is with the layout's text size, since this list does no length-based
		// resizing.
		tv_versions.setText(list.get(position).code);
		// Checked entries get white text on the red circle shape; the others use the selector
		// colour and background.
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
