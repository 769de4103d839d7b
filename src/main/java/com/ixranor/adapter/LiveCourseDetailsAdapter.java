/*
 * A `RecyclerView` adapter for course session rows with two selection modes, chosen by
 * `courseDetailsBean.data_list.one_buy`. When that value is 1, a row shows a price, free or bought
 * label and a multi-select checkbox whose state lives in `mMap`. Otherwise the row shows a
 * checkbox whose state lives in `mMapOne`, and `singleSelect` keeps that map to at most one true
 * entry. Both maps are keyed by adapter position and seeded with false by `initMap` in the
 * constructor. Changes are reported through the two listener interfaces.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixranor.R;
import com.ixranor.bean.LiveCourseDetailsBean;
import com.ixranor.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveCourseDetailsAdapter extends RecyclerView.Adapter<LiveCourseDetailsAdapter.DetailsViewHolder> {
    Context context;
    /**
     * Supplies the row text and the item count. Binding also reads
     * `courseDetailsBean.data_list.data` at the same position, so that list needs an entry for
     * each position here.
     */
    List<LiveCourseDetailsBean.DataListBean.DataBean> list;
    int one_buy;
    LiveCourseDetailsBean courseDetailsBean;

    /**
     * Multi-select checkbox states by position, used only when `one_buy` is 1.
     */
    private Map<Integer, Boolean> mMap = new HashMap<>();

    /**
     * Single-select checkbox states by position, used when `one_buy` is not 1.
     */
    private HashMap<Integer, Boolean> mMapOne = new HashMap<>();

    OnCheckedListener onCheckedListener;
    OnCheckedOneListener onCheckedOneListener;



    public LiveCourseDetailsAdapter(Context context, List<LiveCourseDetailsBean.DataListBean.DataBean> list, int one_buy, LiveCourseDetailsBean courseDetailsBean) {
        this.context = context;
        this.list = list;
        this.one_buy = one_buy;
        this.courseDetailsBean = courseDetailsBean;
        initMap();
        this.notifyDataSetChanged();
    }


    /**
     * Seeds both maps with false for positions 0 to size-1 of the list as it is at construction.
     * Positions added later are absent until bound.
     */
    public void initMap(){
        Boolean b = false;
        for (int i = 0; i < list.size(); i++) {
            mMap.put(i, b);
            mMapOne.put(i, b);
        }
    }


    /**
     * Clears every entry and then marks one. For example, {0:true, 1:false} becomes {0:false,
     * 1:true} after `singleSelect(1)`. It then rebinds every row so every checkbox reflects the
     * map.
     */
    public void singleSelect(int position) {
        for (Map.Entry<Integer, Boolean> entry : mMapOne.entrySet()) {
            entry.setValue(false);
        }

        mMapOne.put(position, true);
        notifyDataSetChanged();
    }
    /**
     * Replaces only the bean. `list` still drives the item count and the row text.
     */
    public void setList(LiveCourseDetailsBean courseDetailsBean){
        this.courseDetailsBean =  courseDetailsBean;
        notifyDataSetChanged();
    }


    @Override
    public DetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with `attachToRoot` false applies the row's layout params without
        // adding the view to the parent yet; `RecyclerView` adds it itself.
        View v = LayoutInflater.from(context).inflate(R.layout.item_live_course_details, parent, false);
        return new DetailsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final DetailsViewHolder holder, final int position) {
        holder.text_item_title.setText(list.get(position).theme);
        holder.text_item_month.setText(CommonUtils.startDatetime(list.get(position).start_time));
        holder.text_item_week.setText("星期" + list.get(position).week);
        // Both ends of the range go through the same formatter, joined by "-".
        holder.text_item_hour.setText(CommonUtils.startDatetime2(list.get(position).start_time) + "-" + CommonUtils.startDatetime2(list.get(position).end_time));

        // Reads `one_buy` from the current bean, so `setList` can switch the mode, not from the
        // `one_buy` field.
        if (courseDetailsBean.data_list.one_buy == 1) {
            holder.text_item_new_free.setVisibility(View.GONE);
            holder.check_new_item.setVisibility(View.GONE);
            // `INVISIBLE` keeps the marker's space, so rows stay aligned whether or not the
            // session has ended.
            if (list.get(position).end == 1) {
                holder.text_item_finish.setVisibility(View.VISIBLE);
            } else {
                holder.text_item_finish.setVisibility(View.INVISIBLE);
            }

            // An exact string match, so "0" or "0.0" take the paid branch, and a null price
            // throws.
            if (list.get(position).price.equals("0.00")) {//价格是0  显示【免费】
                holder.text_item_free.setVisibility(View.VISIBLE);
                holder.text_item_num.setVisibility(View.GONE);
                holder.text_item_details_label_pay.setVisibility(View.GONE);
            } else {
                holder.text_item_free.setVisibility(View.GONE);
                // When the "UMENG_CHANNEL" metadata value is "7", the numeric price is replaced by
                // the pay label. Otherwise the price is shown with the yuan suffix.
                String quedao = CommonUtils.getAppMetaData(context, "UMENG_CHANNEL");
                if (!TextUtils.isEmpty(quedao) && quedao.equals("7")) {
                    holder.text_item_num.setVisibility(View.GONE);
                    holder.text_item_details_label_pay.setVisibility(View.VISIBLE);
                } else {
                    holder.text_item_num.setVisibility(View.VISIBLE);
                    holder.text_item_num.setText(list.get(position).price + "元");
                }
            }
            // The bought state comes from the bean's data list, not from `list`. A value of 0
            // shows the checkbox; any other value shows the bought label.
            if (courseDetailsBean.data_list.data.get(position).buy == 0) {
                holder.check_item.setVisibility(View.VISIBLE);
                holder.text_item_buy.setVisibility(View.GONE);
            } else {
                holder.check_item.setVisibility(View.GONE);
                holder.text_item_buy.setVisibility(View.VISIBLE);
            }

            // Removes the listener a recycled holder still carries before `setChecked`. Otherwise
            // that call would fire the old listener and write this row's state into the previous
            // row's map entry.
            holder.check_item.setOnCheckedChangeListener(null);
            // Positions never seeded by `initMap` default to false, so the unboxing below cannot
            // meet a null.
            if (mMap.get(position) == null) {
                mMap.put(position, false);
            }
            holder.check_item.setChecked(mMap.get(position));
            holder.check_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // `position` is captured when the row is bound, so the map entry and the
                    // callback both use that row's index.
                    mMap.put(position, isChecked);
                    if (onCheckedListener != null) {
                        onCheckedListener.onCheckedChanged(position, isChecked);
                    }

                }
            });


        } else {
            holder.text_item_free.setVisibility(View.GONE);
            holder.text_item_num.setVisibility(View.GONE);
            holder.check_item.setVisibility(View.GONE);
            holder.text_item_buy.setVisibility(View.GONE);
            holder.text_item_details_label_pay.setVisibility(View.GONE);
            if (list.get(position).end == 1) {
                holder.text_item_finish.setVisibility(View.VISIBLE);
            } else {
                holder.text_item_finish.setVisibility(View.INVISIBLE);
            }

            // Unlike `mMap`, `mMapOne` has no fallback here, so every position bound in this mode
            // must already have an entry.
            holder.check_new_item.setChecked(mMapOne.get(position));
            holder.check_new_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle is followed by `singleSelect`, which clears all entries and sets
                    // this position to true. A click therefore always leaves the clicked row as
                    // the only checked one.
                    boolean current = mMapOne.get(position);
                    mMapOne.put(position, !current);
                    notifyDataSetChanged();

                    singleSelect(position);

                    if (onCheckedOneListener != null){
                        // Only the position is passed on; the caller reads the selection from this
                        // adapter's state.
                        onCheckedOneListener.onCheckedOneChanged(position);
                    }
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;

    }

    public void setOnCheckedOneListener(OnCheckedOneListener onCheckedOneListener){
        this.onCheckedOneListener = onCheckedOneListener;
    }

    /**
     * Caches every child view of `item_live_course_details` for the holder's lifetime.
     */
    public class DetailsViewHolder extends RecyclerView.ViewHolder {
        TextView text_item_title;
        TextView text_item_month;
        TextView text_item_week;
        TextView text_item_hour;
        TextView text_item_finish;
        TextView text_item_free;

        TextView text_item_num;
        CheckBox check_item;
        TextView text_item_buy;
        TextView text_item_new_free;
        CheckBox check_new_item;

        TextView text_item_details_label_pay;

        public DetailsViewHolder(View itemView) {
            super(itemView);
            text_item_title = (TextView) itemView.findViewById(R.id.text_item_title);
            text_item_month = (TextView) itemView.findViewById(R.id.text_item_month);
            text_item_week = (TextView) itemView.findViewById(R.id.text_item_week);
            text_item_hour = (TextView) itemView.findViewById(R.id.text_item_hour);
            text_item_finish = (TextView) itemView.findViewById(R.id.text_item_finish);
            text_item_free = (TextView) itemView.findViewById(R.id.text_item_free);

            text_item_num = (TextView) itemView.findViewById(R.id.text_item_num);
            check_item = (CheckBox) itemView.findViewById(R.id.check_item);
            text_item_buy = (TextView) itemView.findViewById(R.id.text_item_buy);
            text_item_new_free = (TextView) itemView.findViewById(R.id.text_item_new_free);
            check_new_item = (CheckBox) itemView.findViewById(R.id.check_new_item);

            text_item_details_label_pay = (TextView) itemView.findViewById(R.id.text_item_details_label_pay);
        }
    }

    /**
     * Receives each change of a multi-select checkbox, with the row position and its new state.
     */
    public interface OnCheckedListener {
        void onCheckedChanged(int position, boolean isChecked);
    }

    /**
     * Receives the position of each single-select click, after the map has been updated.
     */
    public interface OnCheckedOneListener{
        void onCheckedOneChanged(int position);
    }

}
