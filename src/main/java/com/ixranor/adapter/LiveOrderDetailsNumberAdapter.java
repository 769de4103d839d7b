/*
 * Binds course session rows into a RecyclerView using the item_live_course_details_number layout.
 * It fills the title, date, weekday and time range the same way as LiveOrderDetailsAdapter. The
 * labels it changes differ: on channel "7" it only hides views or turns the pay label on. On other
 * channels it changes nothing after the initial resets. menber comes from the constructor, and the
 * list is read by position on every bind.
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

public class LiveOrderDetailsNumberAdapter extends RecyclerView.Adapter<LiveOrderDetailsNumberAdapter.OrderViewHolder>{

    List<OrderDetailsBean.DataListBean.DataBean> list;
    Context context;

    /**
     * Checked against 1 only when the channel is "7". It is fixed at construction.
     */
    int menber;

    public LiveOrderDetailsNumberAdapter(Context context, List<OrderDetailsBean.DataListBean.DataBean> list,int menber) {
        this.context = context;
        this.list = list;
        this.menber = menber;
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This layout differs from the one in LiveOrderDetailsAdapter, although the holder looks
        // up the same ids in both.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_live_course_details_number, parent, false);

        return new OrderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        // Visibility calls here hide views, except that priced rows show the pay label again;
        // anything else shown comes from the layout's defaults.
        holder.text_item_finish.setVisibility(View.INVISIBLE);
        holder.text_item_free.setVisibility(View.GONE);
        holder.check_item.setVisibility(View.GONE);
        holder.text_item_buy.setVisibility(View.GONE);
        holder.text_item_num.setVisibility(View.GONE);

        holder.text_item_title.setText(list.get(position).theme);
        // start_time is formatted twice, once for the date text and once for the start of the hour
        // range.
        holder.text_item_month.setText(CommonUtils.startDatetime(list.get(position).start_time));
        holder.text_item_week.setText("星期" + list.get(position).week);
        holder.text_item_hour.setText(CommonUtils.startDatetime2(list.get(position).start_time) + "-" + CommonUtils.startDatetime2(list.get(position).end_time));
        // Re-read on every bind. Only the value "7" changes which labels show.
        String chanel = CommonUtils.getAppMetaData(context,"UMENG_CHANNEL");
        if(!TextUtils.isEmpty(chanel)&&chanel.equals("7")){
            //1已解锁(解锁全部课程)0
            if(menber==1){
                // When menber is 1, both the pay label and the price are hidden. Unlike the
                // sibling adapter, nothing is shown here.
                holder.text_item_details_label_pay.setVisibility(View.GONE);
                holder.text_item_num_two.setVisibility(View.GONE);
            }else{
                // This is an exact string match on "0.00", so a price of "0" takes the paid
                // branch. The literal comes first, so a null price does not throw.
                if("0.00".equals(list.get(position).price)){
                    holder.text_item_details_label_pay.setVisibility(View.GONE);
                    holder.text_data_item_new_free.setVisibility(View.GONE);
                    holder.text_item_num.setVisibility(View.GONE);

                }else{
                    // Paid rows show the pay label and hide the price amount.
                    holder.text_item_details_label_pay.setVisibility(View.VISIBLE);
                    holder.text_item_num_two.setVisibility(View.GONE);

                }
            }
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every child view once, when the holder is created.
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
