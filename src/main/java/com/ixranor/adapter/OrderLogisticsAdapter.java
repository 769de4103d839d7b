/*
 * Lists the tracking entries of an order's shipment, each with its text and time. The entry at
 * position 0 is green, with its status icon and white line shown. Every later entry is gray with
 * both hidden. Rows reuse recycled views through a ViewHolder kept in the view's tag.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.NewMyOrderDetailBean;
import com.ixranor.ui.base.MyBaseAdapter;

import java.util.List;

/**
 * 物流信息的适配器
 */
public class OrderLogisticsAdapter extends MyBaseAdapter {

    private Context mContext;
    /**
     * Stored by reference; getCount and getView read it on each call, so position always stays
     * within its size.
     */
    private List<NewMyOrderDetailBean.CompanyResData> companyList;

    public OrderLogisticsAdapter(Context mContext, List<NewMyOrderDetailBean.CompanyResData> companyList) {
        super(mContext);
        this.mContext = mContext;
        this.companyList = companyList;
    }

    @Override
    public int getCount() {
        return companyList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its four views are looked up once; a recycled row gets its
        // holder back from the tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_order_logistics, null);
            holder = new ViewHolder();
            holder.tv_logistics_title = (TextView) convertView.findViewById(R.id.tv_logistics_title);
            holder.tv_logistics_time = (TextView) convertView.findViewById(R.id.tv_logistics_time);
            holder.iv_logistics_state = (ImageView) convertView.findViewById(R.id.iv_logistics_state);
            holder.tv_white_line = (TextView) convertView.findViewById(R.id.tv_white_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set every styled view, so a recycled row that was once first does not keep
        // the green styling.
        if(position==0){
            holder.iv_logistics_state.setVisibility(View.VISIBLE);
            holder.tv_logistics_title.setTextColor(Color.rgb(82, 171, 103));
            holder.tv_logistics_time.setTextColor(Color.rgb(82, 171, 103));
            holder.tv_white_line.setVisibility(View.VISIBLE);
        }else{
            holder.iv_logistics_state.setVisibility(View.GONE);
            holder.tv_logistics_title.setTextColor(Color.rgb(153, 153, 153));
            holder.tv_logistics_time.setTextColor(Color.rgb(153, 153, 153));
            holder.tv_white_line.setVisibility(View.GONE);
        }
        // The entry's context and time fields fill the title and time text.
        holder.tv_logistics_title.setText(companyList.get(position).context);
        holder.tv_logistics_time.setText(companyList.get(position).time);
        return convertView;
    }

    /**
     * Plain holder filled once when a row is inflated.
     */
    private class ViewHolder {
        private ImageView iv_logistics_state;
        private TextView tv_logistics_title;
        private TextView tv_logistics_time;
        private TextView tv_white_line;
    }
}
