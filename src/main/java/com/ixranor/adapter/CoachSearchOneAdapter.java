/*
 * Lists Searchbeanone answers as numbered rows with text and a video icon, and no photo. Binding
 * follows the same path as the other search-answer adapter. It reuses or inflates item_search,
 * fetches the tagged ViewHolder and sets the text and icon visibility. It then makes the icon open
 * ReplyReceivedPlayActivity with the answer's record URL.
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
import com.ixranor.bean.Searchbeanone;
import com.ixranor.ui.activity.person.ReplyReceivedPlayActivity;
import com.ixranor.ui.base.MyBaseAdapter;

import java.util.List;

public class CoachSearchOneAdapter extends MyBaseAdapter {

    private Context context;
    private List<Searchbeanone.ResultBean.AnwserBean> datasList;

    /**
     * A FragmentActivity is stored as the Context, so the click handler can start an activity
     * directly from it.
     */
    public CoachSearchOneAdapter(FragmentActivity context, List<Searchbeanone.ResultBean.AnwserBean> anwser) {
        super(context);
        this.context = context;
        this.datasList = anwser;
    }

    @Override
    public int getCount() {
        return datasList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_search, null);
        }

        ViewHolder holder = ViewHolder.getHolder(convertView);
        // Empty content clears the text so recycled rows do not show an older answer.
        if (!TextUtils.isEmpty(datasList.get(position).getSContents())) {
            holder.tv_course_time.setText(datasList.get(position).getSContents());
        } else {
            holder.tv_course_time.setText("");
        }
        // No record URL means no video icon, and no space kept for it.
        if (!TextUtils.isEmpty(datasList.get(position).getRecord_url())) {
            holder.img_video.setVisibility(View.VISIBLE);
        } else {
            holder.img_video.setVisibility(View.GONE);
        }

        // Position 0 is labeled 答案1.
        holder.tv_cancel_teacher.setText("答案"+(position+1));

        // The listener is replaced on each bind and reads the captured position, so clicks use the
        // row currently bound. The icon can only be clicked while it is visible.
        holder.img_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context,ReplyReceivedPlayActivity.class);
                intent.putExtra("url",datasList.get(position).getRecord_url());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the three views found once per inflated row; it is stored in the row's tag.
     */
    static class ViewHolder {
        TextView tv_cancel_teacher;
        TextView tv_course_time;
        ImageView img_video;

        public ViewHolder(View convertView) {
            tv_cancel_teacher = (TextView) convertView.findViewById(R.id.tv_cancel_teacher);
            tv_course_time = (TextView) convertView.findViewById(R.id.tv_course_time);
            img_video = (ImageView) convertView.findViewById(R.id.img_video);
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

}
