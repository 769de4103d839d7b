/*
 * Binds wrong-answer simulation results to the shared video-record layout under date headers.
 * Unlike the timestamp adapters, it uses the day field whole as both group key and header text.
 * The header shows on the first row and wherever day differs from the row above, so rows should be
 * ordered by day. The t field fills the time text, titles fills the name, and the button gets a
 * fixed label. ViewHolder caches five child views in the row view's tag.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.LearnWrongBean;
import com.ixranor.ui.base.MyBaseAdapter;

import java.util.ArrayList;

public class LearnWrongSimulationAdapter extends MyBaseAdapter {
    private Context context;
    private ArrayList<LearnWrongBean.DataBean.ResultBean> datasList;

    public LearnWrongSimulationAdapter(Context context, ArrayList<LearnWrongBean.DataBean.ResultBean> datasList) {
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
         // No substring is taken, so day needs no minimum length. A null day on a row that has a
         // row above it throws at equals.
         String dateAsk=datasList.get(position).day;
        if(position==0){
            holder.ll_learnrecord.setVisibility(View.VISIBLE);
        }
        // Visibility is reset both ways because recycled views keep the last row's header state.
        if(position-1>=0){
            String dateAsk2=datasList.get(position-1).day;
            if(dateAsk.equals(dateAsk2)){
                holder.ll_learnrecord.setVisibility(View.GONE);
            }else{
                holder.ll_learnrecord.setVisibility(View.VISIBLE);
            }
        }


        holder.tv_looktime.setText("查看错题");
        holder.tv_looktime_left.setText(dateAsk);
        holder.text_view_date.setText(datasList.get(position).t);
        holder.tv_name.setText(datasList.get(position).titles);
        return convertView;
    }

    /**
     * This holder does not look up tv_left_learn_record, so that view keeps whatever the layout
     * inflates.
     */
    static class ViewHolder {
        Button tv_looktime;
        TextView tv_looktime_left;
        TextView tv_name;
        LinearLayout ll_learnrecord;
        TextView text_view_date;
        public ViewHolder(View rootView) {
            this.tv_looktime_left = (TextView) rootView.findViewById(R.id.tv_looktime_left);
            this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            this.ll_learnrecord = (LinearLayout) rootView.findViewById(R.id.ll_learnrecord);
            this.text_view_date = (TextView) rootView.findViewById(R.id.text_view_date);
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
