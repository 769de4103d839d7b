/*
 * Lists product card types by title, one item per ProductList entry. The item at tagPosition is
 * styled as selected, with a filled brown background and white text. Every other item gets the
 * outlined background and brown text. tagPosition starts at 0, so the first item is selected until
 * setPos changes it, and the caller must refresh the list for the change to show.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.HuaweiProductBean;

import java.util.ArrayList;

public class HuaweiCardTypeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HuaweiProductBean.HuaweiProductData.ProductList> cardList;
	private LayoutInflater inflater;
	private int tagPosition=0;
	public HuaweiCardTypeAdapter(Context context,ArrayList<HuaweiProductBean.HuaweiProductData.ProductList> cardList) {
		this.context=context;
		this.cardList=cardList;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return cardList.size();
	}

	@Override
	public Object getItem(int pos) {
		return cardList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Every item reports id 0, so ids do not tell items apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new view gets a fresh holder stored in its tag; a recycled view takes its holder back
		// from the tag.
		if(convertView==null){
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.item_huawei_cardtype, null);
			holder.rb_card_type = (TextView) convertView.findViewById(R.id.rb_card_type);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.rb_card_type.setText(cardList.get(position).title);
		// Both branches reset background and text color, so a recycled item never keeps the wrong
		// selection style.
		if (tagPosition == position) {
			holder.rb_card_type.setBackgroundResource(R.drawable.shape_circle_brown);
			holder.rb_card_type.setTextColor(Color.WHITE);
		}else{
			holder.rb_card_type.setBackgroundResource(R.drawable.shape_circle_brown1);
			holder.rb_card_type.setTextColor(Color.rgb(171,115,41));
		}
		return convertView;
	}

	public void setPos(int pos){
		tagPosition = pos;
	}
	class ViewHolder{
		  TextView rb_card_type;
	}
}
