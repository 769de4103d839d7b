/*
 * Lists story session entries as adapter_story_session rows showing each entry's title. getView
 * inflates a row only when no recycled view is passed in, and AgencyListHolder keeps the row's
 * TextView in the view's tag so later binds skip findViewById.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.StorySessionBean;
import com.ixranor.ui.base.MyBaseAdapter;

import java.util.List;

public class StorySessionAdapter extends MyBaseAdapter {
	private Context context;

	/**
	 * Read directly by getCount and getView, so its size sets the row count.
	 */
	private List<StorySessionBean.StorySessionData> dataList;

	public StorySessionAdapter(Context context, List<StorySessionBean.StorySessionData> dataList) {
		super(context);
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_story_session,
					null);

		}
		AgencyListHolder holder = AgencyListHolder.getHolder(convertView);
		holder.tv_content.setText(dataList.get(position).title);

		return convertView;

	}

	static class AgencyListHolder {
		TextView tv_content;

		/**
		 * Returns the holder from the view's tag, or creates and stores one there on first use.
		 */
		public static AgencyListHolder getHolder(View view) {
			AgencyListHolder holder = (AgencyListHolder) view.getTag();
			if (holder == null) {
				holder = new AgencyListHolder(view);
				view.setTag(holder);
			}
			return holder;
		}

		public AgencyListHolder(View convertView) {
			tv_content = (TextView) convertView.findViewById(R.id.tv_content);
		}
	}
}
