/*
 * Binds order records to RecyclerView items and forwards item taps to an optional listener. The
 * adapter itself is the click listener for every item view. onCreateViewHolder registers it,
 * onBindViewHolder stores the bound position in the view's tag, and onClick reads that tag back
 * and passes it to the listener set through setOnItemClickListener. Each item shows the order
 * state, image, title, price, optional start and end times, and the amount paid.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.MyOrderBean;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.ELogUtils;

import java.util.ArrayList;

public class MyOrderRecordAdapter extends RecyclerView.Adapter<MyOrderRecordAdapter.MyOrderRecordHolder> implements View.OnClickListener
{
	/**
	 * Null until setOnItemClickListener is called; until then, clicks only log.
	 */
	private OnItemClickListener itemClickListener;
	private Context mContext;
	private ArrayList<MyOrderBean> list;

	@Override
	public void onClick(View v)
	{
		if (itemClickListener != null)
		{
			// 注意这里使用getTag方法获取数据
			itemClickListener.onItemClick(v, (int) v.getTag());
		}
		else
		{
			ELogUtils.d("MyOrderRecordAdapter");
		}
	}

	/**
	 * 创建一个回调接口
	 */
	public interface OnItemClickListener
	{
		public void onItemClick(View view, int position);
	}

	/**
	 * 在activity里面adapter就是调用的这个方法,将点击事件监听传递过来,并赋值给全局的监听
	 */
	public void setOnItemClickListener(OnItemClickListener itemClickListener)
	{
		this.itemClickListener = itemClickListener;
	}

	public MyOrderRecordAdapter(Context context, ArrayList<MyOrderBean> list)
	{
		mContext = context;
		this.list = list;
	}

	@Override
	public MyOrderRecordHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{

		// Inflated against the parent with attachToRoot false, so the RecyclerView adds the view
		// itself while the parent's layout params still apply.
		View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_myorderecord_item, parent, false);
		MyOrderRecordHolder myhuodongInfoHolder = new MyOrderRecordHolder(view);

		// 将创建的View注册点击事件
		view.setOnClickListener(this);
		return myhuodongInfoHolder;
	}

	@Override
	public void onBindViewHolder(MyOrderRecordHolder holder, int position)
	{

		MyOrderBean myOrderBean = list.get(position);
		holder.tv_myorderecord_state.setText(myOrderBean.orderState);

		// Glide shows the same drawable while loading and on failure.
		Glide.with(mContext).load(myOrderBean.orderImgUrl).placeholder(R.drawable.image).error(R.drawable.image).crossFade().into(holder.iv_myorderecord_img);

		holder.tv_myorderecord_title.setText(myOrderBean.orderTitle);
		holder.tv_myorderecord_price.setText("¥ " + myOrderBean.orderPrice);

		// An empty or null time hides its line, so a recycled item never keeps an old date. A set
		// time is read as seconds and suffixed with "000" to become milliseconds, e.g.
		// "1600000000" becomes "1600000000000".
		if (!TextUtils.isEmpty(myOrderBean.orderStartTime))
		{
			holder.tv_myorderecord_start_time.setVisibility(View.VISIBLE);
			holder.tv_myorderecord_start_time.setText("开课时间：" + CommonUtils.stampToDate1(myOrderBean.orderStartTime + "000"));// 10转化为13位数时间戳
		}
		else
		{
			holder.tv_myorderecord_start_time.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(myOrderBean.orderEndTime))
		{
			holder.tv_myorderecord_end_time.setVisibility(View.VISIBLE);
			holder.tv_myorderecord_end_time.setText("结课时间：" + CommonUtils.stampToDate1(myOrderBean.orderEndTime + "000"));// 10转化为13位数时间戳
		}
		else
		{
			holder.tv_myorderecord_end_time.setVisibility(View.GONE);
		}

		holder.tv_myorderecord_money.setText("实付：" + "¥ " + myOrderBean.orderPayPrice);

		// This tag must be set on every bind, since onClick reads the position from it.
		holder.itemView.setTag(position);
	}

	@Override
	public int getItemCount()
	{
		return list.size();
	}

	class MyOrderRecordHolder extends RecyclerView.ViewHolder
	{
		TextView tv_myorderecord_state;

		ImageView iv_myorderecord_img;
		TextView tv_myorderecord_title;
		TextView tv_myorderecord_price;
		TextView tv_myorderecord_start_time;
		TextView tv_myorderecord_end_time;
		TextView tv_myorderecord_money;

		public MyOrderRecordHolder(View itemView)
		{
			super(itemView);

			tv_myorderecord_state = (TextView) itemView.findViewById(R.id.tv_myorderecord_state);
			tv_myorderecord_title = (TextView) itemView.findViewById(R.id.tv_myorderecord_title);
			tv_myorderecord_start_time = (TextView) itemView.findViewById(R.id.tv_myorderecord_start_time);
			tv_myorderecord_end_time = (TextView) itemView.findViewById(R.id.tv_myorderecord_end_time);
			tv_myorderecord_money = (TextView) itemView.findViewById(R.id.tv_myorderecord_money);
			iv_myorderecord_img = (ImageView) itemView.findViewById(R.id.iv_myorderecord_img);
			tv_myorderecord_price = (TextView) itemView.findViewById(R.id.tv_myorderecord_price);

		}
	}
}
