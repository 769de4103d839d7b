/*
 * Binds package values to radio buttons inflated from item_shoppingcart_attribute, and tags each
 * button "rbAttribute" plus its position. The click listener looks buttons up in the GridView by
 * these tags, unchecks each one up to listSize and checks the clicked one. Only after that does it
 * save the button's trimmed text and broadcast. listSize is refreshed whenever getCount runs.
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

/**
 * Radio-style grid of package choices from the third attribute group, packageData.get(2); a click
 * saves the choice under "goodsPackage" and broadcasts its attr_id.
 */
public class ShoppingGoodsPackageAdapter extends BaseAdapter {
	private Context context;
	private List<List<GoodsDetailsBean.ColorSizeData>> packageData;
	private LayoutInflater inflater;
	private GridView gridView;
	/**
	 * Size of the third group as of the last getCount call; the click loop uses it as the upper
	 * bound of tags to clear.
	 */
	private int listSize;

	public ShoppingGoodsPackageAdapter(Context context, List<List<GoodsDetailsBean.ColorSizeData>> packageData, GridView gridView) {
		this.context = context;
		this.packageData = packageData;
		this.gridView = gridView;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		listSize = packageData.get(2).size();
		return packageData.get(2).size();
	}

	@Override
	public String getItem(int position) {
		return packageData.get(2).get(position).attr_val;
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
		// Gives tags like "rbAttribute0" for the first button; onClick rebuilds the same string to
		// find it again.
		holder.rbAttribute.setTag("rbAttribute" + position);
		holder.rbAttribute.setOnClickListener(new MyOnclickListerner(position));

		return convertView;
	}

	class MyOnclickListerner implements View.OnClickListener {

		/**
		 * Row position captured when getView made this listener; each bind makes a new one, so a
		 * recycled button always carries its current position.
		 */
		private int currentPositionColor;

		public MyOnclickListerner(int position) {
			currentPositionColor = position;
		}

		@Override
		public void onClick(View v) {
			RadioButton radioButton = (RadioButton) gridView
					.findViewWithTag("rbAttribute" + currentPositionColor);
			// Tags whose buttons are not in the grid return null and are skipped, so only buttons
			// present in the grid get unchecked.
			for (int i = 0; i < listSize; i++) {
				RadioButton viewWithTag = (RadioButton) gridView
						.findViewWithTag("rbAttribute" + i);
				if (viewWithTag != null) {
					viewWithTag.setChecked(false);
				}
			}
			radioButton.setChecked(true);
			//规格
			SPUtil.saveStringData(context, "goodsPackage", radioButton.getText().toString().trim());
			sendBrodcastReceiver(packageData.get(2).get(currentPositionColor).attr_id);

		}
	}



	/**
	 * Broadcasts the action below with attr_id in "currentPositionPackage"; its action differs
	 * from the color and size adapters, so receivers can tell the groups apart.
	 */
	private void sendBrodcastReceiver(String attr_id) {

		Intent intent = new Intent(
				"SHOPPINGCART_COLORADAPTER_SEND_SHOPPINGCART_RECORD_PACKAGE");
		intent.putExtra("currentPositionPackage", attr_id);
		context.sendBroadcast(intent);
	}



	class ViewHolder {
		RadioButton rbAttribute;
	}
}
