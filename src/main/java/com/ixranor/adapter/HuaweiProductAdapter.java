/*
 * Displays a vertical run of product images from a list of URLs, each loaded through
 * XutilsImageUtils.display2 into the single ImageView of adapter_card_product. The first image is
 * given height 300 with no margin. The second gets 350 with a top margin, and each later one 350
 * with no margin. The width always matches the parent. setList swaps the list without notifying,
 * so the caller has to refresh afterwards.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixranor.R;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.XutilsImageUtils;
import com.ixranor.widget.PixelTool;

import java.util.ArrayList;

public class HuaweiProductAdapter extends MyBaseAdapter {
	private Context context;
	private ArrayList<String> list;
	/**
	 * Reassigned on every getView call, so it only refers to the holder of the row currently being
	 * bound.
	 */
	private AgencyListHolder holder;
	private double screenInches;
	public HuaweiProductAdapter(Context context, ArrayList<String> list, double screenInches) {
		this.context=context;
		this.list=list;
		this.screenInches = screenInches;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView==null){
			convertView=View.inflate(context, R.layout.adapter_card_product, null);
		}
		holder=AgencyListHolder.getHolder(convertView);
		// Each branch resets height and margins because a recycled view may have been sized for a
		// different position.
		if(position == 0){
				// The cast requires the image's parent in the layout to be a LinearLayout; any
				// other parent type throws ClassCastException.
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
				params.width  = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height =  PixelTool.dpToPx(context,300);
				params.setMargins(0 , 0, 0,0);
				holder.image.setLayoutParams(params);
				XutilsImageUtils.display2(holder.image, list.get(position));
		}else if(1 == position){
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
				params.width  = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height = PixelTool.dpToPx(context,350);
				// setMargins takes pixels, so this top margin of 70 is in raw pixels, unlike the
				// heights, which go through dpToPx.
				params.setMargins(0 ,70, 0,0);
				holder.image.setLayoutParams(params);
				XutilsImageUtils.display2(holder.image, list.get(position));
		}else{
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
			params.width  = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height =PixelTool.dpToPx(context,350);
			params.setMargins(0 , 0, 0,0);
			holder.image.setLayoutParams(params);
			XutilsImageUtils.display2(holder.image, list.get(position));
		}
		return convertView;
	}
	static class AgencyListHolder{
		ImageView image;
		public AgencyListHolder(View view){
			image=(ImageView) view.findViewById(R.id.image);
		}
		/**
		 * Returns the holder cached in the view's tag, creating and storing one on the first call.
		 */
		public static AgencyListHolder getHolder(View convertView) {
			
			AgencyListHolder holder=(AgencyListHolder) convertView.getTag();
			
			if(holder==null){
				holder=new AgencyListHolder(convertView);
				convertView.setTag(holder);
			}
			return holder;
		}
	}
	/**
	 * Only replaces the reference; the list is redrawn only when the caller notifies the adapter.
	 */
	public void setList(ArrayList<String> list) {
		this.list = list;
	}
}
