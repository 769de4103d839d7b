/*
 * Builds the home screen's top entries from HomeTop.TopData, each cell showing an icon set as its
 * background and a title. The cell at position 3 reads the islanding flag from shared preferences
 * on every bind. When the flag is true, that cell's title is replaced with a fixed label; every
 * other case shows the entry's own title.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.HomeTop;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.SPUtil;

import java.util.ArrayList;

public class HomeTopAdapter extends MyBaseAdapter{

	private ArrayList<HomeTop.TopData> dats;

	private Context context;

	public HomeTopAdapter(Context context,ArrayList<HomeTop.TopData> dats) {
		super(context);
		this.dats=dats;
		this.context=context;
	}

	@Override
	public int getCount() {
		return dats.size();
	}
	
	@Override
	public View getView(int postion, View convertView,
			ViewGroup parent) {
		// Read before any view work, so position must be within dats or this throws.
		HomeTop.TopData data=dats.get(postion);
		if(convertView==null){
			convertView=View.inflate(context, R.layout.item_home_top, null);
		}
		HomeTopHolder homeTopHolder=HomeTopHolder.getHolder(convertView);
		// titlePic is used as a drawable resource id and must name an existing resource.
		homeTopHolder.iv_home_top.setBackgroundResource(data.titlePic);
		if(postion==3){
		   // The flag is read on every bind, so a change shows on the next redraw without
		   // rebuilding the adapter.
		   boolean islanding= SPUtil.getBooleanData(context,"islanding",false);
			if(islanding==true){
				homeTopHolder.tv_home_top.setText("家长必读");
			}else {
				homeTopHolder.tv_home_top.setText(data.title);
			}
		}else {
			homeTopHolder.tv_home_top.setText(data.title);
		}
		return convertView;
	}
	
	static class HomeTopHolder{
		ImageView iv_home_top;
		TextView tv_home_top;
        public HomeTopHolder(View convertView) {
        	iv_home_top=(ImageView) convertView.findViewById(R.id.iv_home_top);
        	tv_home_top=(TextView) convertView.findViewById(R.id.tv_home_top);
		}
		/**
		 * Returns the holder cached in the view's tag, creating and storing one on the first call.
		 */
		public static HomeTopHolder getHolder(View convertView) {
			HomeTopHolder holder=(HomeTopHolder) convertView.getTag();
			if(holder==null){
				holder=new HomeTopHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}
}
