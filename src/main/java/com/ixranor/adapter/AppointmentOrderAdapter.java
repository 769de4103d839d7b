/*
 * Lists one-to-one orders, each row showing payment time, title, order number, price, a
 * school-level label and a payment label. The grade_type and status strings are mapped to fixed
 * labels, while the other fields are shown as given. Rows are reused through a holder kept as the
 * view's tag.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.OneToOneOrdersBean;
import com.ixranor.ui.base.MyBaseAdapter;

import java.util.ArrayList;

public class AppointmentOrderAdapter extends MyBaseAdapter {

    private Context context;
    private ArrayList<OneToOneOrdersBean.One2OneOrders> datasList;

    public AppointmentOrderAdapter(Context context, ArrayList<OneToOneOrdersBean.One2OneOrders> dataList) {
        super(context);
        this.context = context;
        datasList = dataList;
    }


    @Override
    public int getCount() {
        return datasList.size();
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_appointment_order, null);
        }
        ViewHolder holder = ViewHolder.getHolder(view);
        holder.tv_order_time.setText(datasList.get(position).gmt_payment);
        holder.tv_order_title.setText(datasList.get(position).title);
        // String concatenation turns a null out_trade_no into the text "null" after the prefix.
        holder.tv_out_trade_no.setText("订单号：" + datasList.get(position).out_trade_no);
        holder.tv_order_price.setText(datasList.get(position).price);
        // Calling equals on the literal handles null safely: "1" gives primary school and "2"
        // junior high, while any other value, such as "3", "" or null, falls through to senior
        // high.
        if ("1".equals(datasList.get(position).grade_type)) {
            holder.tv_grade_type.setText("类型：小学");
        } else if ("2".equals(datasList.get(position).grade_type)) {
            holder.tv_grade_type.setText("类型：初中");
        } else {
            holder.tv_grade_type.setText("类型：高中");
        }
        // Only status "0" counts as unpaid; every other value, null included, shows 已支付.
        if ("0".equals(datasList.get(position).status)) {
            holder.tv_complete_pay.setText("未支付");
        } else {
            holder.tv_complete_pay.setText("已支付");
        }

        return view;
    }


    static class ViewHolder {
        TextView tv_order_time;
        TextView tv_order_title;
        TextView tv_out_trade_no;
        TextView tv_order_price;
        TextView tv_complete_pay;
        TextView tv_grade_type;

        public ViewHolder(View view) {
            tv_order_time = (TextView) view.findViewById(R.id.tv_order_time);
            tv_order_title = (TextView) view.findViewById(R.id.tv_order_title);
            tv_out_trade_no = (TextView) view.findViewById(R.id.tv_out_trade_no);
            tv_order_price = (TextView) view.findViewById(R.id.tv_order_price);
            tv_complete_pay = (TextView) view.findViewById(R.id.tv_complete_pay);
            tv_grade_type = (TextView) view.findViewById(R.id.tv_grade_type);
        }


        /**
         * Same tag-based caching as the other adapters: a holder is built once per inflated row
         * and reused whenever that row is reused.
         */
        public static ViewHolder getHolder(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }

}
