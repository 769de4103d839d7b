/*
 * Lists at most four free courses, each with a thumbnail, a numbered title and a free badge, from
 * adapter_newmycourse_complate. Rows look up their child views through a CourseHolder cached in
 * the view tag, so lookups happen once per inflated view. The pos field and setPos store a
 * selected index that getView does not read. LiveCourseHolder uses the same tag-caching pattern
 * for a separate set of live-course view ids.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.FreeCourseBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.ELogUtils;

import java.util.ArrayList;

public class NewCourseComplateAdapter extends MyBaseAdapter {
    private Context context;
    /**
     * Starts at -1, an index no row can have.
     */
    public int pos = -1;
    private ArrayList<FreeCourseBean> lists;

    public NewCourseComplateAdapter(Context context, ArrayList<FreeCourseBean> lists) {
        super(context);
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // At most 4 rows.
        return lists.size() < 4 ? lists.size() : 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FreeCourseBean bean;
        // A failed lookup logs and leaves bean null. getView then returns convertView as it came
        // in, possibly null.
        try {
            bean = lists.get(position);
        } catch (Exception e) {
            ELogUtils.d("yuejiele");
            bean = null;
        }

        if (bean != null) {

            if (convertView == null) {

                convertView = View.inflate(context, R.layout.adapter_newmycourse_complate, null);
            }
            CourseHolder holder = CourseHolder.getHolder(convertView);

            // Glide shows the placeholder image until the photo arrives, and replaces any image
            // left in a recycled view.
            Glide.with(context).load(bean.photo).placeholder(R.drawable.image).crossFade().into(holder.iv_left);
            String title = bean.title;
            // Numbering starts at 1, e.g. position 0 with title "Phonics" becomes "(1)Phonics".
            holder.tv_title.setText("(" + (position + 1) + ")" + title);
            // A checkfree of "1" shows the badge. Any other value, including null, hides it while
            // keeping its layout space.
            if ("1".equals(bean.checkfree)) {
                holder.iv_free.setVisibility(View.VISIBLE);
            } else {
                holder.iv_free.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;

    }

    /**
     * Stores the index only; nothing is redrawn until the caller refreshes the adapter.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }


    static class CourseHolder {
        ImageView iv_left;
        TextView tv_title;

        ImageView iv_free;
        Button bt_now_play;

        public CourseHolder(View view) {
            iv_left = (ImageView) view.findViewById(R.id.iv_left);
            tv_title = (TextView) view.findViewById(R.id.tv_title);

            iv_free = (ImageView) view.findViewById(R.id.iv_free);
            bt_now_play = (Button) view.findViewById(R.id.bt_now_play);
        }

        /**
         * Reuses the CourseHolder in the tag or creates and stores one. A tag holding another type
         * would make the cast throw.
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

    /**
     * Holds the views of a live-course row, including its container FrameLayout, looked up by the
     * livefree ids.
     */
    static class LiveCourseHolder {
        ImageView iv_livefree;
        TextView tv_livefree_title;
        TextView tv_livefree_teacher;
        TextView tv_livefree_isfree;
        TextView tv_livefree_time;
        FrameLayout fl_con;

        public LiveCourseHolder(View view) {
            iv_livefree = (ImageView) view.findViewById(R.id.iv_livefree);
            tv_livefree_title = (TextView) view.findViewById(R.id.tv_livefree_title);
            tv_livefree_teacher = (TextView) view.findViewById(R.id.tv_livefree_teacher);
            tv_livefree_isfree = (TextView) view.findViewById(R.id.tv_livefree_isfree);
            tv_livefree_time = (TextView) view.findViewById(R.id.tv_livefree_time);
            fl_con = (FrameLayout) view.findViewById(R.id.fl_con);
        }

        /**
         * Same tag-caching rule as CourseHolder, keyed on the view's single tag slot. A view
         * should therefore carry only one of the two holder types.
         */
        public static LiveCourseHolder getHolder(View view) {

            LiveCourseHolder holder = (LiveCourseHolder) view.getTag();
            if (holder == null) {
                holder = new LiveCourseHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }

}
