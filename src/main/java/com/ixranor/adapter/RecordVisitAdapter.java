/*
 * Fills a list with visit statistics, one row per item, showing time, clicks, visit count and
 * visitor count as text. getView reuses or inflates a row view, takes the holder cached on it, and
 * copies four fields of the item at that position into the holder's text views without conversion.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.RecordVisitBean;
import com.ixranor.ui.base.MyBaseAdapter;

import java.util.ArrayList;

public class RecordVisitAdapter extends MyBaseAdapter {
    private Context context;
    private ArrayList<RecordVisitBean.ItemVisit> list;

    public RecordVisitAdapter(Context ctx, ArrayList<RecordVisitBean.ItemVisit> list) {
        super(ctx);
        this.context = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Row count is the current size of the list passed in, so items added to it appear after
        // the list view refreshes.
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_visit_record, null);
        }
        RecordVisitHolder holder = RecordVisitHolder.getHolder(convertView);
        // Mapping of item fields to views: time to time, hits to clicks, views to visit count,
        // views_number to visitor count.
        holder.tv_visit_record_time.setText(list.get(position).time);
        holder.tv_visit_record_click.setText(list.get(position).hits);
        holder.tv_visit_record_visitnum.setText(list.get(position).views);
        holder.tv_visit_record_visitpeo.setText(list.get(position).views_number);
        return convertView;
    }

    static class RecordVisitHolder {
        TextView tv_visit_record_time;
        TextView tv_visit_record_click;
        TextView tv_visit_record_visitnum;
        TextView tv_visit_record_visitpeo;

        public RecordVisitHolder(View convertView) {
            tv_visit_record_time = (TextView) convertView.findViewById(R.id.tv_visit_record_time);
            tv_visit_record_click = (TextView) convertView.findViewById(R.id.tv_visit_record_click);
            tv_visit_record_visitnum = (TextView) convertView.findViewById(R.id.tv_visit_record_visitnum);
            tv_visit_record_visitpeo = (TextView) convertView.findViewById(R.id.tv_visit_record_visitpeo);
        }

        /**
         * First use of a row view builds the holder and stores it as the tag; recycled views reuse
         * it, so each view runs findViewById once.
         */
        public static RecordVisitHolder getHolder(View convertView) {
            RecordVisitHolder holder = (RecordVisitHolder) convertView.getTag();
            if (holder == null) {
                holder = new RecordVisitHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
