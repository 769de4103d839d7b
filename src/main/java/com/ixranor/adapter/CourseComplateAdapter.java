/*
 * Lists free-course entries with a thumbnail, a numbered title, the teacher and a free badge.
 * getView fetches the bean first, and only inflates and binds when the bean exists. Thumbnails
 * load through Glide into the cached CourseHolder. A pos value set through setPos is kept in a
 * public field that starts at -1, and a second holder type caches the views of a live-course row
 * in the same tag-based way.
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

public class CourseComplateAdapter extends MyBaseAdapter {

    private Context context;
    private ArrayList<FreeCourseBean> lists;

    /**
     * Starts at -1 and changes only through setPos or direct assignment, since the field is
     * public.
     */
    public int pos = -1;

    public CourseComplateAdapter(Context context, ArrayList<FreeCourseBean> l) {
        super(context);
        this.context = context;
        lists = l;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // An out-of-range position is caught and logged. In that case bean stays null and the
        // method returns convertView as passed in, which may be null.
        FreeCourseBean bean = null;
        try {
            bean = lists.get(position);
        } catch (Exception e) {
            ELogUtils.d("yuejiele");
        }
        if (bean != null) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.adapter_mycourse_complate, null);
            }

            CourseHolder holder = CourseHolder.getHolder(convertView);
            // Loads the thumbnail from bean.photo, with a placeholder shown until it arrives.
            Glide.with(context)
                    .load(bean.photo)
                    .placeholder(R.drawable.image)
                    .crossFade()
                    .into(holder.iv_left);
            // Titles are numbered from 1: position 0 with title "Math" shows "(1)Math".
            holder.tv_title.setText("(" + (position + 1) + ")" + bean.title);
            holder.tv_teacher.setText("讲师：" + bean.teacher);

            // checkfree "1" marks a free course. INVISIBLE, unlike GONE, keeps the badge's space,
            // so the other views stay in place.
            if ("1".equals(bean.checkfree)) { //是免费课程
                holder.iv_free.setVisibility(View.VISIBLE);
            } else { //收费课程
                holder.iv_free.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * 设置当前的position
     *
     * @param pos
     */
    public void setPos(int pos) {
        this.pos = pos;
    }


    /**
     * Caches the row's five views in its tag so the lookups run once per inflated row.
     */
    static class CourseHolder {
        ImageView iv_left;
        TextView tv_title;
        TextView tv_teacher;
        ImageView iv_free;
        Button bt_now_play;

        public CourseHolder(View convertView) {
            iv_left = (ImageView) convertView.findViewById(R.id.iv_left);
            tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            tv_teacher = (TextView) convertView.findViewById(R.id.tv_teacher);
            iv_free = (ImageView) convertView.findViewById(R.id.iv_free);
            bt_now_play = (Button) convertView.findViewById(R.id.bt_now_play);
        }

        public static CourseHolder getHolder(View convertView) {
            CourseHolder holder = (CourseHolder) convertView.getTag();
            if (holder == null) {
                holder = new CourseHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }

    /**
     * Caches the six views of a live-course row in the row's tag; they are created on the first
     * getHolder call for that view.
     */
    static class LiveCourseHolder {
        ImageView iv_livefree;
        TextView tv_livefree_title;
        TextView tv_livefree_teacher;
        TextView tv_livefree_isfree;
        TextView tv_livefree_time;
        FrameLayout fl_con;

        public LiveCourseHolder(View convertView) {
            iv_livefree = (ImageView) convertView.findViewById(R.id.iv_livefree);
            tv_livefree_title = (TextView) convertView.findViewById(R.id.tv_livefree_title);
            tv_livefree_teacher = (TextView) convertView.findViewById(R.id.tv_livefree_teacher);
            tv_livefree_isfree = (TextView) convertView.findViewById(R.id.tv_livefree_isfree);
            tv_livefree_time = (TextView) convertView.findViewById(R.id.tv_livefree_time);
            fl_con = (FrameLayout) convertView.findViewById(R.id.fl_con);
        }

        public static LiveCourseHolder getHolder(View convertView) {
            LiveCourseHolder holder = (LiveCourseHolder) convertView.getTag();
            if (holder == null) {
                holder = new LiveCourseHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }

}
