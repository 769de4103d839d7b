/*
 * Shows a list of strings as text items. The item at pos gets a red rounded background and red
 * text, and the rest get a transparent background and dark grey text. pos starts at -1, so nothing
 * is highlighted until setPos is called. setPos does not refresh the list itself.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.ui.base.MyBaseAdapter;

import java.util.List;

public class HorizontalAdapter extends MyBaseAdapter {
	private List<String> mList;
	private Context mContext;

	public int pos = -1;

	public HorizontalAdapter(List<String> arrayList, Context context) {
		this.mList = arrayList;
		this.mContext = context;
	}


	@Override
	public int getCount() {
		// A null list counts as empty, and getItem then returns null.
		return mList != null ? mList.size() : 0;
	}
	
	

	@Override
	public Object getItem(int i) {
		return mList != null ? mList.get(i) : null;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		View view1 = null;
		// A new item gets its holder filled and stored in the tag; a recycled item takes its
		// holder back from the tag.
		if (view == null) {
			holder = new ViewHolder();
			view1 = LayoutInflater.from(mContext).inflate(R.layout.item_subject_work, null);
			holder.tv_work_name = (TextView) view1.findViewById(R.id.tv_work_name);
			view1.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
			view1 = view;
		}
		if (mList != null) {
			// A null entry leaves the text of the recycled item unchanged.
			if (mList.get(i) != null) {
				holder.tv_work_name.setText(mList.get(i));
			}
		}

		// Both branches reset background and color, so a recycled item never keeps a stale
		// highlight.
		if (pos == i) {
			holder.tv_work_name.setBackgroundResource(R.drawable.shape_circle_red1_dp17);
			holder.tv_work_name.setTextColor(Color.rgb(206,61,58));
		} else {
			holder.tv_work_name.setBackgroundResource(R.drawable.transparent);
			holder.tv_work_name.setTextColor(Color.rgb(51, 51, 51));
		}

		return view1;
	}



	public void setPos(int pos) {
		this.pos = pos;
	}

	class ViewHolder {
		TextView tv_work_name;
	}
}
