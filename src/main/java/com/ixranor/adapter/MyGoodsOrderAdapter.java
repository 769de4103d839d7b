/*
 * Lists MyOrderBean orders in a RecyclerView, showing state, image, title, prices, number, time
 * and payment method. Each item view gets this adapter as its click listener when it is created.
 * onBindViewHolder stores the current position in the view's tag, and onClick reads it back to
 * pass to the registered OnItemClickListener.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.MyOrderBean;
import com.ixranor.utils.ELogUtils;

import java.util.ArrayList;

public class MyGoodsOrderAdapter extends RecyclerView.Adapter<MyGoodsOrderAdapter.MyOrderRecordHolder> implements View.OnClickListener {

	private Context mContext;
	private ArrayList<MyOrderBean> list;

	public MyGoodsOrderAdapter(Context mContext, ArrayList<MyOrderBean> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Read on every click, so it can be set or replaced at any time; while it is null, clicks are
	 * only logged.
	 */
	private OnItemClickListener itemClickListener;
	/**
	 * The tag holds the position from the latest bind, so a click reports the row the view
	 * currently shows, not the row it was created for.
	 */
	@Override
	public void onClick(View view) {
		if (itemClickListener != null) {
			//注意这里使用getTag方法获取位置
			itemClickListener.onItemClick(view, (int) view.getTag());
		} else {
			ELogUtils.d("MyOrderRecordAdapter");
		}
	}

	@Override
	public MyOrderRecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflating against the parent without attaching gives the item the RecyclerView's layout
		// params; RecyclerView attaches the view itself.
		View inflate = LayoutInflater.from(mContext).inflate(R.layout.fragment_mygoods_order_item, parent, false);
		MyOrderRecordHolder holder = new MyOrderRecordHolder(inflate);
		// The listener is set once per created view rather than per bind; only the tag changes
		// when the view is rebound.
		inflate.setOnClickListener(this);
		return holder;
	}

	@Override
	public void onBindViewHolder(MyOrderRecordHolder holder, int position) {
		MyOrderBean myOrderBean = list.get(position);
		holder.tv_myorderecord_state.setText("状态："+myOrderBean.orderState);
		Glide.with(mContext).load(myOrderBean.orderImgUrl).placeholder(R.drawable.image)
				.error(R.drawable.image)
				.crossFade()
				.into(holder.iv_myorderecord_img);
		holder.tv_myorderecord_title.setText(myOrderBean.orderTitle);
		// Both the listed price and the paid price are shown with the "同币" suffix appended.
		holder.tv_myorderecord_price.setText(myOrderBean.orderPrice+"同币");
		holder.tv_myorderecord_money.setText(myOrderBean.orderPayPrice+"同币");
		holder.tv_goods_order_number.setText("订单编号："+myOrderBean.orderNumber);
		holder.tv_order_sdate.setText("下单时间："+myOrderBean.orderPayTime);
		holder.tv_pay_type.setText("支付方式："+myOrderBean.orderPayStyle);
		//将position保存在itemView的Tag中，以便点击时进行获取
		holder.itemView.setTag(position);
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	/**
	 * Runs each findViewById once per item view, so binding only sets values.
	 */
	class MyOrderRecordHolder extends RecyclerView.ViewHolder {

		TextView tv_myorderecord_title;
		TextView tv_myorderecord_price;
		ImageView iv_myorderecord_img;
		TextView tv_myorderecord_money;
		TextView tv_myorderecord_state;
		TextView tv_goods_order_number;
		TextView tv_order_sdate;
		TextView tv_pay_type;

		public MyOrderRecordHolder(View convertView) {
			super(convertView);
			tv_myorderecord_state = (TextView) convertView.findViewById(R.id.tv_myorderecord_state);
			tv_myorderecord_title = (TextView) convertView.findViewById(R.id.tv_myorderecord_title);
			tv_myorderecord_money = (TextView) convertView.findViewById(R.id.tv_myorderecord_money);
			iv_myorderecord_img = (ImageView) convertView.findViewById(R.id.iv_myorderecord_img);
			tv_myorderecord_price = (TextView) convertView.findViewById(R.id.tv_myorderecord_price);
			tv_goods_order_number = (TextView) convertView.findViewById(R.id.tv_goods_order_number);
			tv_order_sdate = (TextView) convertView.findViewById(R.id.tv_order_sdate);
			tv_pay_type = (TextView) convertView.findViewById(R.id.tv_pay_type);
		}
	}

	//define interface
	public interface OnItemClickListener {
		/**
		 * Called with the clicked item view and the adapter position stored in its tag.
		 */
		void onItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
}
