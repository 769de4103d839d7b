/*
 * Binds exam rows to a list item that groups entries under a date header. For each position
 * getView takes the first 11 characters of exam_text_date as the date key. It shows the header on
 * the first row and wherever that key differs from the row above, and hides it otherwise, so rows
 * must arrive sorted by date to get one header per day. Characters 11 to 15 fill the time text,
 * exam_title fills the title, and a fixed label fills the action text. A ViewHolder is built once
 * per inflated view and kept in its tag.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.LearnRecordExamBean;
import com.ixranor.ui.base.MyBaseAdapter;

import java.util.ArrayList;

public class LearnRecordExamAdapter extends MyBaseAdapter {
    private Context context;
    private ArrayList<LearnRecordExamBean.ExamRows> rowsList;

    public LearnRecordExamAdapter(Context context, ArrayList<LearnRecordExamBean.ExamRows> rowsList) {
        super(context);
        this.context = context;
        this.rowsList = rowsList;
    }

    @Override
    public int getCount() {
        return rowsList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_adapter_learnrecord_exam, null);
        }
        ViewHolder holder = ViewHolder.getHolder(convertView);
        // exam_text_date needs at least 16 characters for the two substrings taken from it here
        // and below.
        String dateTime = rowsList.get(position).exam_text_date.substring(0,11);
        if(position == 0) {
            holder.ll_learnrecord.setVisibility(View.VISIBLE);
        }
        // Both branches set visibility, so a recycled header never keeps the state of the row it
        // last showed.
        if(position-1 >= 0) {
            String dateTimePre = rowsList.get(position-1).exam_text_date.substring(0,11);
            if(dateTime.equals(dateTimePre)) {
                holder.ll_learnrecord.setVisibility(View.GONE);
            } else {
                holder.ll_learnrecord.setVisibility(View.VISIBLE);
            }
        }
        // substring(11,16) keeps only the five characters after the date key, unlike the
        // eight-character time shown by the other record adapters.
        String time = rowsList.get(position).exam_text_date.substring(11,16);
        holder.tv_exam_time_left.setText(dateTime);
        holder.tv_exam_time_right.setText(time);
        holder.tv_exam_title.setText(rowsList.get(position).exam_title);
        holder.tv_exam_count.setText("进入考试");
        return convertView;
    }
    static class ViewHolder {
        TextView tv_exam_time_left;
        TextView tv_exam_time_right;
        TextView tv_exam_title;
        TextView tv_exam_count;
        LinearLayout ll_learnrecord;
        public ViewHolder(View rootView) {
            this.tv_exam_time_left = (TextView) rootView.findViewById(R.id.tv_exam_time_left);
            this.tv_exam_time_right = (TextView) rootView.findViewById(R.id.tv_exam_time_right);
            this.tv_exam_title = (TextView) rootView.findViewById(R.id.tv_exam_title);
            this.tv_exam_count = (TextView) rootView.findViewById(R.id.tv_exam_count);
            // The header field maps to ll_exam_learnrecord, not the ll_learnrecord id that the
            // other record layouts use.
            this.ll_learnrecord = (LinearLayout) rootView.findViewById(R.id.ll_exam_learnrecord);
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
