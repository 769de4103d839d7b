/*
 * Lists completed-course records with teacher, time range, attendance state and a playback
 * control. Clicks on the playback view go to the adapter's onClick, which forwards the view to the
 * OnCallback given at construction. The row index travels in the view's tag, so the callback reads
 * v.getTag() to find the record.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.CompleteCourseBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 已完成课程的适配器
 */
public class CompleteCourseAdapter extends MyBaseAdapter implements View.OnClickListener {

    private Context context;
    private ArrayList<CompleteCourseBean.CompleteCourseData> datasList;

    /**
     * onClick calls mCallback directly, so it must be set here for playback clicks to work.
     */
    public CompleteCourseAdapter(Context context, ArrayList<CompleteCourseBean.CompleteCourseData> datasList,OnCallback mCallback) {
        super(context);
        this.context = context;
        this.datasList = datasList;
        this.mCallback = mCallback;
    }

    @Override
    public int getCount() {
        return datasList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_complete_course, null);
        }

        ViewHolder holder = ViewHolder.getHolder(convertView);

        holder.tv_teacher_name.setText("老师："+datasList.get(position).teacher_name);

        // Start and end times are formatted by timeDate1 and timeDate2 respectively and joined
        // with "--".
        holder.tv_course_time.setText("时间：" +CommonUtils.timeDate1(datasList.get(position).s_time) + "--" + CommonUtils.timeDate2(datasList.get(position).e_time));

        // Only "0" and "1" set a state; any other value leaves the text the recycled row last
        // showed.
        if (datasList.get(position).status.equals("0")) {
            holder.tv_state.setText("状态：未上课");
        } else if (datasList.get(position).status.equals("1")) {
            holder.tv_state.setText("状态：已上课");
        }

        // The same adapter instance listens on every row; the Integer position in the tag is what
        // tells rows apart.
        holder.tv_playback.setOnClickListener(this);
        holder.tv_playback.setTag(position);
        // A non-empty nested record URL shows the playback control and hides the no-playback
        // label; otherwise the reverse, so exactly one of the two is visible.
        if(datasList.get(position).record_url.record_url!=null && !TextUtils.isEmpty(datasList.get(position).record_url.record_url)){
            holder.tv_playback.setVisibility(View.VISIBLE);
            holder.tv_noplayback.setVisibility(View.GONE);
        }else{
            holder.tv_playback.setVisibility(View.GONE);
            holder.tv_noplayback.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Passes the clicked view straight to the callback, which reads the row index from its tag.
     */
    @Override
    public void onClick(View v) {
      mCallback.click(v);
    }

    /**
     * Caches the five row views in the row's tag after the first lookup.
     */
    static class ViewHolder {
        TextView tv_teacher_name;
        TextView tv_course_time;
        TextView tv_playback;
        TextView tv_noplayback;
        TextView tv_state;

        public ViewHolder(View convertView) {
            tv_teacher_name = (TextView) convertView.findViewById(R.id.tv_teacher_name);
            tv_course_time = (TextView) convertView.findViewById(R.id.tv_course_time);
            tv_playback = (TextView) convertView.findViewById(R.id.tv_playback);
            tv_noplayback = (TextView) convertView.findViewById(R.id.tv_noplayback);
            tv_state = (TextView) convertView.findViewById(R.id.tv_state);

        }

        public static ViewHolder getHolder(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;

        }

    }

    /**
     * Implemented by the owner to react to playback clicks; the view passed in carries the row
     * position as an Integer tag.
     */
    public interface OnCallback {
         public void click(View v);
    }

    private OnCallback mCallback;


}
