/*
 * Lists course lessons with a thumbnail, a numbered title, the teacher and a free badge. A "now
 * playing" button appears only on the row whose index equals pos. A CourseHolder kept in the view
 * tag caches the child views, so each inflated row does its findViewById lookups once. The caller
 * sets pos through setPos and then must refresh the adapter for the button to move.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.LiveworkBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.ELogUtils;

import java.util.List;

public class MyWorkCourseAdapter extends MyBaseAdapter {
    private Context context;
    /**
     * -1 marks no playing row, because list positions start at 0 and never match it.
     */
    public int pos = -1;
    private List<LiveworkBean.DataListBean> lists;

    public MyWorkCourseAdapter(Context context, List<LiveworkBean.DataListBean> lists) {
        super(context);
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveworkBean.DataListBean bean;
        // An index outside the list is caught and logged, leaving bean null. In that case getView
        // returns convertView untouched, which is null when no recycled view was passed.
        try {
            bean = lists.get(position);
        } catch (Exception e) {
            ELogUtils.d("yuejiele");
            bean = null;
        }
        if (bean != null) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.adapter_mycourse, null);
            }
            CourseHolder holder = CourseHolder.getHolder(convertView);
            // Glide loads the photo asynchronously into the recycled ImageView, showing
            // R.drawable.image until the load finishes.
            Glide.with(context).load(bean.getPhoto()).placeholder(R.drawable.image).crossFade().into(holder.iv_left);
            // Titles are numbered from 1, so position 2 with title "Unit" shows "(3)Unit".
            holder.tv_title.setText("(" + (position + 1) + ")" + bean.getTitle());
            holder.tv_teacher.setText("讲师：" + bean.getTeacher());
            // Only the string "1" shows the badge. INVISIBLE rather than GONE keeps the badge's
            // space, so titles stay aligned across rows.
            if ("1".equals(bean.getCheckfree())) {
                holder.iv_free.setVisibility(View.VISIBLE);
            } else {
                holder.iv_free.setVisibility(View.INVISIBLE);
            }
            if (pos == position) {
                holder.bt_now_play.setVisibility(View.VISIBLE);
            } else {
                holder.bt_now_play.setVisibility(View.GONE);
            }

        }
        return convertView;

    }

    /**
     * Only stores the index; it does not call notifyDataSetChanged.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }


    static class CourseHolder {
        ImageView iv_left;
        TextView tv_title;
        TextView tv_teacher;
        ImageView iv_free;
        Button bt_now_play;

        public CourseHolder(View view) {
            iv_left = (ImageView) view.findViewById(R.id.iv_left);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_teacher = (TextView) view.findViewById(R.id.tv_teacher);
            iv_free = (ImageView) view.findViewById(R.id.iv_free);
            bt_now_play = (Button) view.findViewById(R.id.bt_now_play);
        }

        /**
         * Reuses the holder stored in the view's tag, or builds one and stores it there. The tag
         * must be null or a CourseHolder, or the cast fails.
         */
        public static CourseHolder getHolder(View view) {

            CourseHolder holder = (CourseHolder) view.getTag();
            if (holder == null) {
                holder = new CourseHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }

}
