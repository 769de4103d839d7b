/*
 * Binds course sessions as read-only rows. Each row shows a title, a start date, a weekday label,
 * a start-to-end time range and a finished marker. Every field comes from `list` at the bound
 * position, and the rows keep no selection or click state.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixranor.R;
import com.ixranor.bean.LiveCourseDetailsBean;
import com.ixranor.utils.CommonUtils;

import java.util.List;

public class LiveCourseDetailsNumberAdapter extends RecyclerView.Adapter<LiveCourseDetailsNumberAdapter.DetailsViewHolder> {
    Context context;
    /**
     * Holds the caller's list by reference. It is the only source of the row count and the row
     * text.
     */
    List<LiveCourseDetailsBean.DataListBean.DataBean> list;
    int one_buy;
    LiveCourseDetailsBean courseDetailsBean;

    public LiveCourseDetailsNumberAdapter(Context context, List<LiveCourseDetailsBean.DataListBean.DataBean> list,int one_buy,LiveCourseDetailsBean courseDetailsBean) {
        this.context = context;
        this.list = list;
        this.one_buy = one_buy;
        this.courseDetailsBean=courseDetailsBean;
        this.notifyDataSetChanged();
    }

    @Override
    public DetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent and `attachToRoot` false, so the row's layout params apply
        // without adding the view to the parent.
        View v = LayoutInflater.from(context).inflate(R.layout.item_live_course_details_number, parent, false);
        return new DetailsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final DetailsViewHolder holder, final  int position) {
        holder.text_item_title.setText(list.get(position).theme);
        holder.text_item_month.setText(CommonUtils.startDatetime(list.get(position).start_time));
        // The literal prefix means "week"; the value of `week` is appended to it as is.
        holder.text_item_week.setText("星期" + list.get(position).week);
        // Both times go through the same formatter and are joined by "-".
        holder.text_item_hour.setText(CommonUtils.startDatetime2(list.get(position).start_time)+"-"+CommonUtils.startDatetime2(list.get(position).end_time));

        // Only an `end` value of 1 shows the marker. `INVISIBLE` keeps its space, so unfinished
        // rows keep the same layout.
        if (list.get(position).end==1){
            holder.text_item_finish.setVisibility(View.VISIBLE);
        }else{
            holder.text_item_finish.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the child views of `item_live_course_details_number`. `findViewById` returns null for
     * any id that layout lacks.
     */
    public class DetailsViewHolder extends RecyclerView.ViewHolder {
        TextView text_item_title;
        TextView text_item_month;
        TextView text_item_week;
        TextView text_item_hour;
        TextView text_item_finish;
        TextView text_item_buy;

        public DetailsViewHolder(View itemView) {
            super(itemView);
            text_item_title = (TextView) itemView.findViewById(R.id.text_item_title);
            text_item_month = (TextView) itemView.findViewById(R.id.text_item_month);
            text_item_week = (TextView) itemView.findViewById(R.id.text_item_week);
            text_item_hour = (TextView) itemView.findViewById(R.id.text_item_hour);
            text_item_finish = (TextView) itemView.findViewById(R.id.text_item_finish);
            text_item_buy = (TextView) itemView.findViewById(R.id.text_item_buy);
        }
    }
}
