/*
 * Binds a list of shipping address entries to rows built from item_shopping_address, one row per
 * entry. getView inflates a row only when no recycled view is passed in, then AgencyListHolder
 * keeps the row's child views in the view's tag so later binds skip the lookups. Each row shows
 * receiver name, phone, and the address parts joined into one line.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.GetAddressBean;

import java.util.ArrayList;

public class ShoppingAddressAdapter extends BaseAdapter{
	private Context context;
	
	/**
	 * Held by reference from the caller, and getCount and getView read it directly, so its current
	 * size sets the row count.
	 */
	private ArrayList<GetAddressBean.GetDataList> dataList;
	

	public ShoppingAddressAdapter(Context context, ArrayList<GetAddressBean.GetDataList> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemId(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_shopping_address,
					null);

		}
		
		AgencyListHolder holder = AgencyListHolder.getHolder(convertView);
		holder.tv_address_name.setText(dataList.get(position).receiver_name);
		holder.tv_address_telphone.setText(dataList.get(position).phone);
		// Joins province, city, county and detailed with "、", e.g. parts A, B, C, D give
		// "A、B、C、D"; a null part becomes the text "null" through Java string concatenation.
		holder.tv_address_detail.setText(dataList.get(position).province + "、" + dataList.get(position).city + "、" + dataList.get(position).county + "、" + dataList.get(position).detailed );
		
		holder.iv_address_change.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		return convertView;

	}
	static class AgencyListHolder {
		TextView tv_address_name;
		TextView tv_address_telphone;
		TextView tv_address_detail;
		ImageView iv_address_change;

		/**
		 * Returns the holder stored in the view's tag, or creates and stores one on first use, so
		 * findViewById runs once per inflated row.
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
			tv_address_name = (TextView) convertView.findViewById(R.id.tv_address_name);
			tv_address_telphone = (TextView) convertView.findViewById(R.id.tv_address_telphone);
			tv_address_detail = (TextView) convertView.findViewById(R.id.tv_address_detail);
			iv_address_change = (ImageView) convertView.findViewById(R.id.iv_address_change);
		}
	}
}
