/*
 * Renders course session rows in a RecyclerView, showing the title, date, weekday and a start-end
 * time range. Each bind first hides a fixed set of views. It then chooses the price, free and pay
 * labels from three inputs: the channel metadata, the menber flag passed in at construction, and
 * the item's price string. The list is read by position on every bind and held by reference.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixranor.R;
import com.ixranor.bean.OrderDetailsBean;
import com.ixranor.utils.CommonUtils;

import java.util.List;

public class LiveOrderDetailsAdapter extends RecyclerView.Adapter<LiveOrderDetailsAdapter.OrderViewHolder>{

    List<OrderDetailsBean.DataListBean.DataBean> list;
    Context context;

    /**
     * Compared against 1 in onBindViewHolder and only read on channel "7". It is set once in the
     * constructor, and no setter is shown.
     */
    int menber;

    public LiveOrderDetailsAdapter(Context context, List<OrderDetailsBean.DataListBean.DataBean> list,int menber) {
        this.context = context;
        this.list = list;
        this.menber = menber;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but attachToRoot false, so the layout's params apply and
        // RecyclerView does the attaching itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_live_course_details, parent, false);

        return new OrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        // These five are reset on every bind so none stays visible from a holder's earlier
        // position. The three views set below are assigned only in some branches.
        holder.text_item_finish.setVisibility(View.INVISIBLE);
        holder.text_item_free.setVisibility(View.GONE);
        holder.check_item.setVisibility(View.GONE);
        holder.text_item_buy.setVisibility(View.GONE);
        holder.text_item_num.setVisibility(View.GONE);

        holder.text_item_title.setText(list.get(position).theme);
        // The same start_time feeds both the date text and the first half of the hour range, each
        // through a different formatter.
        holder.text_item_month.setText(CommonUtils.startDatetime(list.get(position).start_time));
        holder.text_item_week.setText("星期" + list.get(position).week);
        holder.text_item_hour.setText(CommonUtils.startDatetime2(list.get(position).start_time) + "-" + CommonUtils.startDatetime2(list.get(position).end_time));
        // The channel metadata is read again on every bind rather than cached.
        String chanel = CommonUtils.getAppMetaData(context,"UMENG_CHANNEL");
        if(!TextUtils.isEmpty(chanel)&&chanel.equals("7")){
            //1已解锁(解锁全部课程)0
            if(menber==1){
                holder.text_data_item_new_free.setVisibility(View.VISIBLE);
                holder.text_item_details_label_pay.setVisibility(View.GONE);
                holder.text_item_num_two.setVisibility(View.GONE);
            }else{
                // The price is compared as an exact string, so "0.00" counts as free while "0" or
                // "0.0" falls to the paid branch. Putting the literal first avoids a throw when
                // price is null.
                if("0.00".equals(list.get(position).price)){
                    holder.text_item_free.setVisibility(View.VISIBLE);
                    holder.text_item_details_label_pay.setVisibility(View.GONE);
                    holder.text_data_item_new_free.setVisibility(View.GONE);
                    holder.text_item_num.setVisibility(View.GONE);

                }else{
                    // Paid items on channel "7" show the pay label and hide the price amount.
                    holder.text_item_details_label_pay.setVisibility(View.VISIBLE);
                    holder.text_item_num_two.setVisibility(View.GONE);
                }
            }
        }else{
            // Other channels always show the price with a 元 suffix, for example "99.00" becomes
            // "99.00元", whatever menber holds.
            holder.text_item_num_two.setVisibility(View.VISIBLE);
            holder.text_item_num_two.setText(list.get(position).price+"元");

        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every child view once when RecyclerView creates the holder.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {

        TextView text_item_title;
        TextView text_item_month;
        TextView text_item_week;
        TextView text_item_hour;
        TextView text_item_finish;
        TextView text_item_free;
        TextView text_item_num;
        CheckBox check_item;
        TextView text_item_buy;
        //课程的金额
        TextView  text_item_num_two;
        //支付的状态
        TextView text_item_details_label_pay;
        TextView text_data_item_new_free;
        public OrderViewHolder(View itemView) {
            super(itemView);
            text_item_title = itemView.findViewById(R.id.text_item_title);
            text_item_month = itemView.findViewById(R.id.text_item_month);
            text_item_week = itemView.findViewById(R.id.text_item_week);
            text_item_hour = itemView.findViewById(R.id.text_item_hour);
            text_item_finish = itemView.findViewById(R.id.text_item_finish);
            text_item_free = itemView.findViewById(R.id.text_item_free);
            text_item_num = itemView.findViewById(R.id.text_item_num);
            check_item = itemView.findViewById(R.id.check_item);
            text_item_buy = itemView.findViewById(R.id.text_item_buy);
            text_item_num_two = itemView.findViewById(R.id.text_item_num_two);
            text_item_details_label_pay = itemView.findViewById(R.id.text_item_details_label_pay);
            text_data_item_new_free = itemView.findViewById(R.id.text_data_item_new_free);
        }


    }
}
