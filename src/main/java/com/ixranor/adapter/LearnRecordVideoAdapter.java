/*
 * Binds video-play history to rows that group entries under a date header. getView reads
 * video_play_date and uses its first 11 characters as both the group key and the header text. It
 * shows the header only on the first row or where the key differs from the previous row's, so the
 * list must be ordered by date. Characters 11 to 18 fill the time field and video_title fills the
 * name. ViewHolder caches four child views in the row view's tag and leaves the layout's other
 * views as inflated.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.LearnRecordBean;
import com.ixranor.ui.base.MyBaseAdapter;

import java.util.ArrayList;

public class LearnRecordVideoAdapter extends MyBaseAdapter {
    private Context context;
    private ArrayList<LearnRecordBean.LearnRecordData> datasList;

    public LearnRecordVideoAdapter(Context context, ArrayList<LearnRecordBean.LearnRecordData> datasList) {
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
        // video_play_date must hold at least 19 characters; a shorter value makes substring throw
        // here or below.
        String dateLeft=datasList.get(position).video_play_date.substring(0,11);
        if(position==0){
            holder.ll_learnrecord.setVisibility(View.VISIBLE);
        }
        // Setting visibility in both branches resets recycled views. A view last used for a
        // first-of-day row would otherwise keep its header visible.
        if(position-1>=0){
            String dateLeft2=datasList.get(position-1).video_play_date.substring(0,11);
            if(dateLeft.equals(dateLeft2)){
                holder.ll_learnrecord.setVisibility(View.GONE);
            }else{
                holder.ll_learnrecord.setVisibility(View.VISIBLE);
            }
        }
        holder.tv_looktime_left.setText(dateLeft);
        holder.text_view_date.setText(datasList.get(position).video_play_date.substring(11,19));
        holder.tv_name.setText(datasList.get(position).video_title);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_looktime_left;
        TextView tv_name;
        LinearLayout ll_learnrecord;
        TextView text_view_date;
        public ViewHolder(View rootView) {
            this.tv_looktime_left = (TextView) rootView.findViewById(R.id.tv_looktime_left);
            this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            this.ll_learnrecord = (LinearLayout) rootView.findViewById(R.id.ll_learnrecord);
            this.text_view_date = (TextView) rootView.findViewById(R.id.text_view_date);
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
