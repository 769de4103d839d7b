/*
 * Shows goods as item_shop_goods cells, each with the first cover image, title, price and a fixed
 * "同币" label. getView reuses recycled views, gets child views through ViewHolder, and sizes the
 * image to a square half the screen width on every bind. Images load through Glide, with a loading
 * drawable as both placeholder and error image.
 */
package com.ixranor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.GoodsMallBean;
import com.ixranor.bean.PersonHomeBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.ELogUtils;

import java.util.ArrayList;
import java.util.List;

public class ShoppingGoodsAdapter extends MyBaseAdapter {
	private ArrayList<PersonHomeBean.PersonHomeData> datasList;
	private Context context;
	private OnCallback mCallback;
	List<GoodsMallBean.GoodsMallResult> resultList;
	
	public ShoppingGoodsAdapter(Context context, List<GoodsMallBean.GoodsMallResult> resultList) {
		super(context);
		this.context = context;
		this.resultList = resultList;
		this.mCallback = mCallback;
	}

	@Override
	public int getCount() {
		return resultList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_shop_goods,
					null);

		}
		ViewHolder holder = ViewHolder.getHolder(convertView);
		//设置图片内容大小的自适应
		int screenWidth = CommonUtils.getScreenWidth((Activity) context);
		int screenHeight = CommonUtils.getScreenHeight((Activity) context);
		ELogUtils.e("screenWidthh-----"+screenWidth+"-----"+screenHeight);
		ViewGroup.LayoutParams params = holder.iv_goods_image.getLayoutParams();
		// Width and height both take half the screen width, e.g. a 1080-pixel-wide screen gives a
		// 540 by 540 image.
		params.width = screenWidth/2;
		params.height = screenWidth/2;
		holder.iv_goods_image.setLayoutParams(params);
		
		// Only the first URL in cover_img is loaded; an empty list throws
		// IndexOutOfBoundsException here.
		Glide.with(context).load(resultList.get(position).cover_img.get(0)).placeholder(R.drawable.ic_photo_loading).error(R.drawable.ic_photo_loading).crossFade().dontAnimate().into(holder.iv_goods_image);
		holder.tv_coin.setText("同币");
		holder.tv_goods_title.setText(resultList.get(position).title);
		holder.tv_goods_price.setText(resultList.get(position).price);
		
		return convertView;

	}

	static class ViewHolder {
		TextView tv_goods_title;
		TextView tv_goods_price;
		TextView tv_free_exchange;
		ImageView iv_goods_image;
		TextView tv_coin;

		/**
		 * Returns the holder stored in the view's tag, or creates and stores one on first use, so
		 * findViewById runs once per row.
		 */
		public static ViewHolder getHolder(View view) {
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null) {
				holder = new ViewHolder(view);
				view.setTag(holder);
			}
			return holder;
		}

		public ViewHolder(View convertView) {
			tv_goods_title = (TextView) convertView.findViewById(R.id.tv_goods_title);
			tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
			tv_free_exchange = (TextView) convertView.findViewById(R.id.tv_free_exchange);
			tv_coin = (TextView) convertView.findViewById(R.id.tv_coin);
			iv_goods_image = (ImageView) convertView.findViewById(R.id.iv_goods_image);
			
		}
	}
	// 回调
	public interface OnCallback {
		public void click(View v);
	}

}
