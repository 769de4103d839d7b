/*
 * Binds the second attribute group, memoryData.get(1), to radio buttons in a GridView, one per
 * value. Clicking a button unchecks every tagged button found in the grid and checks the clicked
 * one. It then saves the button's trimmed text under "goodsSize" through SPUtil.saveStringData and
 * broadcasts the entry's attr_id in "currentPositionSize". Buttons are found by the tags
 * "rbAttribute" plus position set in getView, and the uncheck loop runs up to listSize as last set
 * by getCount.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RadioButton;

import com.ixranor.R;
import com.ixranor.bean.GoodsDetailsBean;
import com.ixranor.utils.SPUtil;

import java.util.List;

public class ShoppingGoodsSizeAdapter extends BaseAdapter {
	private Context context;
	private List<List<GoodsDetailsBean.ColorSizeData>> memoryData;
	private LayoutInflater inflater;
	private GridView gridView;
	/**
	 * Size of the second group as of the last getCount call.
	 */
	private int listSize;

	public ShoppingGoodsSizeAdapter(Context context, List<List<GoodsDetailsBean.ColorSizeData>> memoryData, GridView gridView) {
		this.context = context;
		this.memoryData = memoryData;
		this.gridView = gridView;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		listSize = memoryData.get(1).size();
		return memoryData.get(1).size();
	}

	@Override
	public String getItem(int position) {
		return memoryData.get(1).get(position).attr_val;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 初始化自定义样式之后的样子
		ViewHolder holder;
		String goodsType = getItem(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.item_shoppingcart_attribute, null);
			holder.rbAttribute = (RadioButton) convertView
					.findViewById(R.id.rb_attribute);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		
		holder.rbAttribute.setText(goodsType);
		Log.d("hxl", "goodsType==" + goodsType);
		// E.g. position 3 gets "rbAttribute3", which onClick rebuilds to find this button.
		holder.rbAttribute.setTag("rbAttribute" + position);
		holder.rbAttribute.setOnClickListener(new MyOnclickListerner(position));

		return convertView;
	}

	class MyOnclickListerner implements View.OnClickListener {

		private int currentPositionColor;

		public MyOnclickListerner(int position) {
			currentPositionColor = position;
		}

		@Override
		public void onClick(View v) {
			RadioButton radioButton = (RadioButton) gridView
					.findViewWithTag("rbAttribute" + currentPositionColor);
			for (int i = 0; i < listSize; i++) {
				RadioButton viewWithTag = (RadioButton) gridView
						.findViewWithTag("rbAttribute" + i);
				if (viewWithTag != null) {
					viewWithTag.setChecked(false);
				}
			}
			// Done after the loop, so the clearing pass cannot undo this check.
			radioButton.setChecked(true);
			//规格
			SPUtil.saveStringData(context, "goodsSize", radioButton.getText().toString().trim());
			sendBrodcastReceiver(memoryData.get(1).get(currentPositionColor).attr_id);
		}
	}

	/**
	 * Sends an Intent with the action below and attr_id in the extra "currentPositionSize" through
	 * context.sendBroadcast.
	 */
	private void sendBrodcastReceiver(String attr_id) {

		Intent intent = new Intent(
				"SHOPPINGCART_SIZEADAPTER_SEND_SHOPPINGCART_RECORD_SIZE");
		intent.putExtra("currentPositionSize", attr_id);
		context.sendBroadcast(intent);
	}


	class ViewHolder {
		RadioButton rbAttribute;
	}
}
