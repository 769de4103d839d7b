/*
 * Binds mock-exam records, which use the same row type as question records, to the shared
 * video-record layout. getView groups rows under a date header by comparing the first 11
 * characters of exam_text_date with the previous row's, so the data must be sorted by date. Each
 * row shows the time part of exam_text_date, exam_title, and a red duration label built from
 * exam_time_difference. ViewHolder caches the child views in the row view's tag for reuse.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.LearnRecordBean;
import com.ixranor.ui.base.MyBaseAdapter;

import java.util.ArrayList;

public class LearnRecordMockExamAdapter extends MyBaseAdapter {
    private Context context;
    private ArrayList<LearnRecordBean.ResponseDataRows> datasList;

    public LearnRecordMockExamAdapter(Context context, ArrayList<LearnRecordBean.ResponseDataRows> datasList) {
        super(context);
        this.context = context;
        this.datasList = datasList;
    }

    @Override
    public int getCount() {
        return datasList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_video_record, null);
        }

        ViewHolder holder = ViewHolder.getHolder(convertView);
         // exam_text_date must be at least 19 characters long, or substring throws. The
         // 11-character prefix serves as both the group key and the header text.
         String dateAsk=datasList.get(position).exam_text_date.substring(0,11);
        if(position==0){
            holder.ll_learnrecord.setVisibility(View.VISIBLE);
        }
        // Visibility is set in both branches so that a recycled row does not keep the header state
        // of its previous position.
        if(position-1>=0){
            String dateAsk2=datasList.get(position-1).exam_text_date.substring(0,11);
            if(dateAsk.equals(dateAsk2)){
                holder.ll_learnrecord.setVisibility(View.GONE);
            }else{
                holder.ll_learnrecord.setVisibility(View.VISIBLE);
            }
        }

        // The value is narrowed through long to int before the check below; for example, 25 gives
        // a label of 25 minutes.
        long times=(long)datasList.get(position).exam_time_difference;
        int timess=(int)times;

        holder.tv_looktime.setText("查看详情");
        // durations of one minute or less are shown as one minute
        holder.tv_left_learn_record.setTextColor(Color.argb(255, 206, 61, 58));
        if(timess>1){
            holder.tv_left_learn_record.setText("用时"+timess+"分钟");
        }else{
                holder.tv_left_learn_record.setText("用时1分钟");
        }
        holder.tv_looktime_left.setText(dateAsk);
        // Characters 11 to 18 of the same timestamp fill the time field beside the header date.
        holder.text_view_date.setText(datasList.get(position).exam_text_date.substring(11,19));
        holder.tv_name.setText(datasList.get(position).exam_title);
        return convertView;
    }

    static class ViewHolder {
        Button tv_looktime;
        TextView tv_looktime_left;
        TextView tv_name;
        LinearLayout ll_learnrecord;
        TextView text_view_date;
        TextView tv_left_learn_record;
        public ViewHolder(View rootView) {
            this.tv_looktime_left = (TextView) rootView.findViewById(R.id.tv_looktime_left);
            this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            this.ll_learnrecord = (LinearLayout) rootView.findViewById(R.id.ll_learnrecord);
            this.text_view_date = (TextView) rootView.findViewById(R.id.text_view_date);
            this.tv_left_learn_record = (TextView) rootView.findViewById(R.id.tv_left_learn_record);
            this.tv_looktime = (Button) rootView.findViewById(R.id.tv_looktime);
        }

        public static ViewHolder getHolder(View rootView) {
            ViewHolder holder = (ViewHolder) rootView.getTag();
            if (holder == null) {
                holder = new ViewHolder(rootView);
                rootView.setTag(holder);
            }
            return holder;
        }
    }

}
