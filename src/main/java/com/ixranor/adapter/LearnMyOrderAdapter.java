/*
 * Lists recharge order records one per row, writing the payment time, card type, amount and
 * transaction number as labelled text. It also maps the payment type code to a readable label.
 * Rows reuse views through MyOrderHolder, which is kept in each view's tag.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.MyOrderRecord;
import com.ixranor.ui.base.MyBaseAdapter;

import java.util.ArrayList;

public class LearnMyOrderAdapter extends MyBaseAdapter {
	private ArrayList<MyOrderRecord> myorderlist;

	public LearnMyOrderAdapter(Context context, ArrayList<MyOrderRecord> myorderlist) {
		super(context);
		this.myorderlist = myorderlist;
	}

	@Override
	public int getCount() {
		return myorderlist.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// context comes from MyBaseAdapter, because this class declares no context field of its
		// own.
		convertView = convertView != null ? convertView : View.inflate(context, R.layout.adapter_myorder, null);
		MyOrderHolder myOrderHolder = MyOrderHolder.getHolder(convertView);
		// Each field is joined to its label with string concatenation, so a null field shows as
		// "null" rather than throwing.
		MyOrderRecord myOrderRecord = myorderlist.get(position);
		myOrderHolder.tv_myorder_time.setText("充值时间：" + myOrderRecord.gmt_payment);
		myOrderHolder.tv_myorder_type.setText("卡的类型：" + myOrderRecord.card_type);
		myOrderHolder.tv_myorder_money.setText("充值金额：" + myOrderRecord.Amounts);
		myOrderHolder.tv_myorder_no.setText("流水单号：" + myOrderRecord.out_trade_no);
		// payment_type "1" shows the Alipay label and "2" the WeChat label. Calling equals on the
		// literal keeps a null payment_type from throwing, and null or any other value clears the
		// text.
		if ("1".equals(myOrderRecord.payment_type)) {
			myOrderHolder.tv_myorder_type_money.setText("充值类型：支付宝");
		} else if ("2".equals(myOrderRecord.payment_type)) {
			myOrderHolder.tv_myorder_type_money.setText("充值类型：微信");
		} else {
			// The empty text is needed because a reused row would otherwise keep the label of an
			// earlier order.
			myOrderHolder.tv_myorder_type_money.setText("");
		}
		return convertView;
	}

	static class MyOrderHolder {
		TextView tv_myorder_time;
		TextView tv_myorder_type_money;
		TextView tv_myorder_type;
		TextView tv_myorder_money;
		TextView tv_myorder_no;

		public MyOrderHolder(View convertView) {
			tv_myorder_time = (TextView) convertView.findViewById(R.id.tv_myorder_time);
			tv_myorder_type = (TextView) convertView.findViewById(R.id.tv_myorder_type);
			tv_myorder_money = (TextView) convertView.findViewById(R.id.tv_myorder_money);
			tv_myorder_type_money = (TextView) convertView.findViewById(R.id.tv_myorder_type_money);
			tv_myorder_no = (TextView) convertView.findViewById(R.id.tv_myorder_no);
		}

		/**
		 * Finds the five views only the first time a view is seen and returns the cached holder
		 * after that.
		 */
		public static MyOrderHolder getHolder(View convertView) {
			MyOrderHolder myOrderHolder = (MyOrderHolder) convertView.getTag();
			if (myOrderHolder == null) {
				myOrderHolder = new MyOrderHolder(convertView);
				convertView.setTag(myOrderHolder);
			}
			return myOrderHolder;
		}

	}
}
