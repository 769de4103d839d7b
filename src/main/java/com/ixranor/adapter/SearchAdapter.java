/*
 * Lists the answers of a search result, labelling each row "答案" plus its number from 1 and showing
 * the answer text. When an answer has a recording address, a play icon is shown, and tapping it
 * starts ReplyReceivedPlayActivity with that address under the "url" extra. Row views and their
 * holders are reused between bindings.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixranor.R;
import com.ixranor.bean.Searchbean;
import com.ixranor.ui.activity.person.ReplyReceivedPlayActivity;
import com.ixranor.ui.base.MyBaseAdapter;

import java.util.List;

public class SearchAdapter extends MyBaseAdapter {

    /**
     * The list is held as given, so getCount and getView see later changes made to it.
     */
    private List<Searchbean.ResultBean.AnwserBean> datasList;
    private Context context;

    public SearchAdapter(FragmentActivity context, List<Searchbean.ResultBean.AnwserBean> datasList) {
        super(context);

        this.context = context;
        this.datasList = datasList;
    }

    @Override
    public int getCount() {
        return datasList.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        if (view == null){
            view = View.inflate(context, R.layout.item_search,null);
        }

        ViewHolder holder = ViewHolder.getHolder(view);
        // An empty or null answer text clears the field.
        if(!TextUtils.isEmpty(datasList.get(position).getSContents())){
            //显示回答
            holder.tv_course_time.setText(datasList.get(position).getSContents());
        } else {
            holder.tv_course_time.setText("");
        }
        // The icon visibility is set both ways so a recycled row does not keep another answer's
        // play icon.
        if(!TextUtils.isEmpty(datasList.get(position).getRecord_url())){
            holder.img_video.setVisibility(View.VISIBLE);
        } else {
            holder.img_video.setVisibility(View.GONE);
        }
        // Labels from 1: position 2 shows "答案3".
        holder.tv_cancel_teacher.setText("答案"+(position+1));
        //录音播放
        holder.img_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is read from the list when the icon is tapped, not when the row was
                // bound.
                Intent intent =new Intent(context, ReplyReceivedPlayActivity.class);
                intent.putExtra("url",datasList.get(position).getRecord_url());
                context.startActivity(intent);
            }
        });

        return view;
    }

    static class ViewHolder {

        TextView tv_cancel_teacher;
        TextView tv_course_time;
        ImageView img_video;

        public ViewHolder(View convertView) {
            tv_cancel_teacher = (TextView) convertView.findViewById(R.id.tv_cancel_teacher);
            tv_course_time = (TextView) convertView.findViewById(R.id.tv_course_time);
            img_video = (ImageView) convertView.findViewById(R.id.img_video);
        }

        /**
         * The first call on a view creates the holder and stores it as the tag; later calls reuse
         * it, so each row view runs findViewById once.
         */
        public static ViewHolder getHolder(View convertView){
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null){
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
