/*
 * Shows the values of the first attribute group, colorData.get(0), as radio buttons in a GridView.
 * Each button is tagged "rbAttribute" plus its position, and the click listener uses those tags to
 * find buttons in the grid, uncheck them and check the clicked one. The chosen text is then passed
 * to SPUtil.saveStringData under "goodsColor", and the entry's attr_id is broadcast in the extra
 * "currentPositionColor".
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

public class ShoppingCartColorAdapter extends BaseAdapter {
	private Context context;
	private List<List<GoodsDetailsBean.ColorSizeData>> colorData;
	private LayoutInflater inflater;
	/**
	 * Rewritten each time getCount runs; the click handler uses it as the number of tags to
	 * uncheck.
	 */
	private int listColorSize;
	private GridView gridView;

	private List<String> listColor;

	public ShoppingCartColorAdapter(Context context, List<List<GoodsDetailsBean.ColorSizeData>> colorData, GridView gridView) {
		this.context = context;
		this.colorData = colorData;
		this.gridView = gridView;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		listColorSize = colorData.get(0).size();
		return colorData.get(0).size();
	}

	@Override
	public String getItem(int position) {
		return colorData.get(0).get(position).attr_val;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 初始化自定义样式之后的样子
		ViewHolder holder;
		String color = getItem(position);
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
		
		holder.rbAttribute.setText(color);
		Log.d("hxl", "color==" + color);
		// Ties the button to its position, e.g. position 2 gets "rbAttribute2", so the grid lookup
		// in the click handler can reach it.
		holder.rbAttribute.setTag("rbAttribute" + position);
		holder.rbAttribute.setOnClickListener(new MyOnclickListerner(position));
		return convertView;
	}

	class MyOnclickListerner implements View.OnClickListener{

		/**
		 * Position captured when getView built this listener; a new listener is set on each bind,
		 * so a recycled button carries its current position.
		 */
		private int currentPositionColor;

		public MyOnclickListerner(int position) {
			currentPositionColor = position;
		}
		@Override
		public void onClick(View v) {
			RadioButton radioButton = (RadioButton) gridView.findViewWithTag("rbAttribute"+currentPositionColor);
			// Buttons not currently in the grid come back null from findViewWithTag and are
			// skipped.
			for (int i = 0; i < listColorSize; i++) {
				RadioButton viewWithTag = (RadioButton) gridView.findViewWithTag("rbAttribute"+i);
				if (viewWithTag != null) {
					viewWithTag.setChecked(false);
				}
			}

			radioButton.setChecked(true);

			//颜色
			SPUtil.saveStringData(context, "goodsColor", radioButton.getText().toString().trim());

			//发送广播
			sendBrodcastReceiver(colorData.get(0).get(currentPositionColor).attr_id);
		}
	}

	/**
	 * Sends an Intent with the action below and the attr_id in the extra "currentPositionColor"
	 * through context.sendBroadcast.
	 */
	private void sendBrodcastReceiver(String attr_id) {

		Intent intent = new Intent("SHOPPINGCART_COLORADAPTER_SEND_SHOPPINGCART_RECORD_COLOR");
		intent.putExtra("currentPositionColor", attr_id);
		context.sendBroadcast(intent);
	}


	class ViewHolder {
		RadioButton rbAttribute;
	}
}
