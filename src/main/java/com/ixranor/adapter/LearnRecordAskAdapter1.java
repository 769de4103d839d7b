/*
 * Binds question records to rows of the shared video-record layout and groups them under date
 * headers. getView shows the header block on the first row and on each row whose first 11
 * characters of sdate differ from the previous row's, so the list must already be sorted by that
 * date for each date to get one header. The rest of sdate fills the time field, is_answer picks
 * one of two status labels and colours, and title fills the name. ViewHolder caches the looked-up
 * child views on the row view's tag, so recycled rows skip findViewById.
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

public class LearnRecordAskAdapter1 extends MyBaseAdapter {
    private Context context;
    private ArrayList<LearnRecordBean.ResponseDataRows> datasList;

    public LearnRecordAskAdapter1(Context context, ArrayList<LearnRecordBean.ResponseDataRows> datasList) {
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
         // sdate must hold at least 19 characters or the substring calls here and below throw. The
         // 11-character prefix is both the group key and the header text, and characters 11 to 18
         // give the time.
         String dateAsk=datasList.get(position).sdate.substring(0,11);
        if(position==0){
            holder.ll_learnrecord.setVisibility(View.VISIBLE);
        }
        // Every row past the first sets the header visibility both ways. This matters because a
        // recycled view keeps whatever visibility its last row left.
        if(position-1>=0){
            String dateAsk2=datasList.get(position-1).sdate.substring(0,11);
            if(dateAsk.equals(dateAsk2)){
                holder.ll_learnrecord.setVisibility(View.GONE);
            }else{
                holder.ll_learnrecord.setVisibility(View.VISIBLE);
            }
        }
        // Only the exact string "0" takes the first label and grey colour; null or any other value
        // takes the second label and red colour.
        if ("0".equals(datasList.get(position).is_answer)){
            holder.tv_left_learn_record.setText("提问成功");
            holder.tv_left_learn_record.setTextColor(Color.argb(255, 102, 104, 103));
        }else{
            holder.tv_left_learn_record.setText("收到回答");
            holder.tv_left_learn_record.setTextColor(Color.argb(255, 206, 61, 58));
        }

        holder.tv_looktime.setText("查看提问");
        holder.tv_looktime_left.setText(dateAsk);
        holder.text_view_date.setText(datasList.get(position).sdate.substring(11,19));
        holder.tv_name.setText(datasList.get(position).title);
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
