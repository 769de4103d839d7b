/*
 * Shows card options as item_spell_card rows titled from each entry. It marks one chosen row with
 * a red circle background and red text, and the rest with a gray background and black text. The
 * chosen index starts at 0 and changes only through setPos, and getView reads it on each bind, so
 * the caller must refresh the list after setPos for the highlight to move.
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
import com.ixranor.bean.SpellGroupCardBean;

import java.util.List;

public class ShoppingCardColorAdapter extends BaseAdapter{
	private Context context;
	private List<SpellGroupCardBean.CardArr> card_arr_list;
	private LayoutInflater inflater;
	/**
	 * Index of the highlighted row; 0 marks the first entry until setPos changes it.
	 */
	private int tagPosition = 0; 
	public ShoppingCardColorAdapter(Context context, List<SpellGroupCardBean.CardArr> card_arr_list) {
		this.context = context;
		this.card_arr_list = card_arr_list;
		inflater = LayoutInflater.from(context);
		
	}
	@Override
	public int getCount() {
		return card_arr_list.size();
	}

	@Override
	public Object getItem(int position) {
		return card_arr_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_spell_card, null);
			holder.rbAttribute = (TextView) convertView.findViewById(R.id.rb_attribute);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.rbAttribute.setText(card_arr_list.get(position).title);
		
		// Both branches set background and text color, so a recycled row never keeps the look of
		// the position it showed before.
		if(tagPosition == position){
			holder.rbAttribute.setBackgroundResource(R.drawable.shape_circle_red13);
			holder.rbAttribute.setTextColor(Color.rgb(206, 61, 58));
		}else{
			holder.rbAttribute.setBackgroundResource(R.drawable.shape_circle_gray2);
			holder.rbAttribute.setTextColor(Color.BLACK);
		}
			
		return convertView;
	}

	class ViewHolder {
		TextView rbAttribute;
	}
	
	public void setPos(int pos){
		tagPosition = pos;
	}

}
