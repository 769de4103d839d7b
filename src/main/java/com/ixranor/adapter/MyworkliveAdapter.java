/*
 * Shows a student's live lessons, with the teacher, the time range, the theme and one action
 * button per row. The button's label and style come from comparing the current time, in seconds,
 * with the lesson's start and end times, together with the lesson's living, lubo_id and is_view
 * fields. setList swaps in a new list and refreshes. The adapter's own onClick forwards any view
 * it receives to the OnCallback supplied at construction. Child views are cached in a ViewHolder
 * kept in each row's tag.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.MyworkBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class MyworkliveAdapter extends MyBaseAdapter implements View.OnClickListener {
    private Context context;
    private ArrayList<MyworkBean.DataLiveListBean> datasList;
    /**
     * Set once in the constructor; onClick calls it without a null check, so a callback is
     * required whenever the adapter acts as a click listener.
     */
    private OnCallback mCallback;

    @Override
    public void onClick(View v) {
        mCallback.click(v);
    }

    public interface OnCallback {
        void click(View v);
    }

    public MyworkliveAdapter(Context context, ArrayList<MyworkBean.DataLiveListBean> datasList, OnCallback callback) {
        super(context);
        this.context = context;
        this.datasList = datasList;
        mCallback = callback;
    }

    /**
     * Replaces the reference rather than copying it, then redraws every visible row.
     */
    public void setList(ArrayList<MyworkBean.DataLiveListBean> datasList) {
        this.datasList = datasList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datasList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_myworklive, null);
        }
        final ViewHolder holder = ViewHolder.getHolder(convertView);
        holder.tv_teacher_name.setText(datasList.get(position).getTeacher());
        // Builds the label as a date part, the week text, then the start and end clock times
        // joined by "--". The formatting is done by CommonUtils helpers that take the raw start
        // and end values.
        holder.tv_course_time.setText(CommonUtils.startDatetime(datasList.get(position).getStart_time()) + " " + datasList.get(position).getWeek() + " " + CommonUtils.timeDate2(datasList.get(position).getStart_time()) + "--" + CommonUtils.timeDate2(datasList.get(position).getEnd_time()));
        holder.tv_course_version.setText("[" + datasList.get(position).getTheme() + "]");

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");


        // The first ten digits of the millisecond clock give whole seconds, e.g. 1700000000123
        // becomes "1700000000". This matches the seconds-based start and end values for as long as
        // the clock has 13 digits.
        String date = System.currentTimeMillis() + "";
        String nowTimeString = date.substring(0, 10);
        // Start and end must be numeric strings that fit in an int; otherwise parseInt throws and
        // binding fails.
        int startTime = Integer.parseInt(datasList.get(position).getStart_time());
        int endTime = Integer.parseInt(datasList.get(position).getEnd_time());
        int nowTime = Integer.parseInt(nowTimeString);

        // Inside the inclusive window the label depends on living. "1" shows the enter-classroom
        // style, and "0" shows the not-started style. Any other value leaves whatever text and
        // style the recycled button already had.
        if (startTime <= nowTime && nowTime <= endTime) {
            //当前时间大于开课时间
            holder.tv_submit.setVisibility(View.VISIBLE);
            if (datasList.get(position).getLiving().equals("1")) {
                holder.tv_submit.setText("进入教室");
                holder.tv_submit.setTextColor(Color.WHITE);
                holder.tv_submit.setBackgroundResource(R.drawable.shape_orange_red2);
            } else if (datasList.get(position).getLiving().equals("0")) {
                holder.tv_submit.setText("课程未开始");
                holder.tv_submit.setTextColor(context.getResources().getColor(R.color.orange_live));
                holder.tv_submit.setBackgroundResource(R.drawable.shape_circle_orange1);
            }
        } else if (nowTime < startTime) {

            // Before the start time, the button always reads as not started, whatever living says.
            holder.tv_submit.setVisibility(View.VISIBLE);
            holder.tv_submit.setText("课程未开始");
            holder.tv_submit.setTextColor(context.getResources().getColor(R.color.orange_live));
            holder.tv_submit.setBackgroundResource(R.drawable.shape_circle_orange1);

        } else {
            // After the end time, a replay button is shown only when a lubo_id is present and
            // is_view equals "1". For example, an empty lubo_id hides the button.
            holder.tv_submit.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(datasList.get(position).getLubo_id()) && datasList.get(position).is_view.equals("1")) {
                holder.tv_submit.setText("查看回放");
                holder.tv_submit.setTextColor(context.getResources().getColor(R.color.orange_live));
                holder.tv_submit.setBackgroundResource(R.drawable.shape_circle_orange1);
            } else {
                // GONE removes the button from the layout, so finished lessons without a replay
                // take no space.
                holder.tv_submit.setVisibility(View.GONE);
            }
        }

        // Storing the row index on the button lets a click handler tell which lesson was tapped.
        holder.tv_submit.setTag(position);
        holder.tv_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                "课程未开始".equals(holder.tv_submit.getText());
            }
        });
        return convertView;
    }

    /**
     * Caches the four child views of item_myworklive; getHolder stores the holder in the row's tag
     * on first use.
     */
    static class ViewHolder {
        TextView tv_teacher_name;
        TextView tv_course_time;
        TextView tv_course_version;
        Button tv_submit;

        public ViewHolder(View view) {
            tv_teacher_name = (TextView) view.findViewById(R.id.tv_teacher_name);
            tv_course_time = (TextView) view.findViewById(R.id.tv_course_time);
            tv_course_version = (TextView) view
                    .findViewById(R.id.tv_course_version);
            tv_submit = (Button) view.findViewById(R.id.tv_submit);
        }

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
