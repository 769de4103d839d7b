/*
 * Feeds a list view with one image per string in the list, each loaded through XutilsImageUtils
 * into a row that is reused when possible. The row's ImageView is cached in a ViewHolder kept in
 * the view's tag. The screen size given at construction decides whether every image is stretched
 * to fill the screen.
 */
package com.ixranor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixranor.R;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.XutilsImageUtils;

import java.util.List;

public class IntroduceGoodsAdapter extends MyBaseAdapter{
	private List<String> list;
	private Context context;
	/**
	 * Set once in the constructor, so every row takes the same sizing branch in getView.
	 */
	private double screenInches;
	
	public IntroduceGoodsAdapter(Context context, List<String> list, double screenInches) {
		super(context);
		this.context = context;
		this.list = list;
		this.screenInches = screenInches;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = convertView != null ? convertView : View.inflate(context, R.layout.adapter_introduce_goods, null);

		ViewHolder viewHolder = ViewHolder.getHolder(convertView);
		
		// Both casts need the context to be an Activity; any other Context type throws
		// ClassCastException here.
		int screenWidth = CommonUtils.getScreenWidth((Activity) context);
		int screenHeight = CommonUtils.getScreenHeight((Activity) context);
		// The image's layout params are set to the full screen width and height only when the size
		// is above 6.5 (e.g. 7.0). At 6.5 or below, the size from the layout is kept.
		if (screenInches > 6.5) {
			ViewGroup.LayoutParams params = viewHolder.iv_introduce_goods.getLayoutParams();
			params.width = screenWidth;
			params.height = screenHeight ;
			viewHolder.iv_introduce_goods.setLayoutParams(params);
		}
		
		XutilsImageUtils.display(viewHolder.iv_introduce_goods, list.get(position));
		return convertView;
	}
	
	static class ViewHolder{
		ImageView iv_introduce_goods;
		
		public ViewHolder(View convertView) {
			iv_introduce_goods = (ImageView) convertView.findViewById(R.id.iv_introduce_goods);
		}
		
		public static ViewHolder getHolder(View convertView){
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			if (viewHolder == null) {
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			return viewHolder;
		}
	}
	
}
