/*
 * Shows related videos from a play record as list rows, using the same row layout and holder
 * pattern as the course list. getView inflates a row when none is given, then binds a cover image
 * whose address is a fixed base path plus sphoto. It also binds a numbered title, the teacher
 * label, a free badge when CheckFree is "1", and the now-playing button on the row at index pos.
 * setPos moves that marker, and the change shows when rows are bound again.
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
import com.ixranor.bean.PlayLearnRecordBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.ELogUtils;

import java.util.ArrayList;

public class RecommendVideoAdapter extends MyBaseAdapter {

    private int tag = 0;
    private Context context;
    private ArrayList<PlayLearnRecordBean.RelationVideo> lists;
    /**
     * -1 marks no row as playing, since list positions start at 0.
     */
    public int pos = -1; //记录当前播放的位置

    public RecommendVideoAdapter(Context context, ArrayList<PlayLearnRecordBean.RelationVideo> lists) {
        super(context);
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The row is inflated before the list lookup, so an out-of-range position still returns a
        // non-null view, which is left unbound.
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.adapter_mycourse, null);
        }
        PlayLearnRecordBean.RelationVideo bean = null;
        // An invalid index makes get throw; the exception is logged and bean stays null, which
        // skips all binding below.
        try {
            bean = lists.get(position);
        } catch (Exception e) {
            ELogUtils.d("yuejiele");
        }

        if (bean != null) {
            CourseHolder holder = CourseHolder.getHolder(convertView);
            // Only the file part of the image address is stored on the bean, and the fixed prefix
            // is prepended here.
            Glide.with(context).load("http://image.app.example/video/" + bean.sphoto).placeholder(R.drawable.image).crossFade().into(holder.iv_left);

            // Position 4 with Titles "Lesson" shows "(5)Lesson"; a null field prints as "null"
            // through string concatenation.
            holder.tv_title.setText("(" + (position + 1) + ")" + bean.Titles + "");
            holder.tv_teacher.setText("讲师：" + bean.Teachers + "");

            // Both visibility states are set explicitly so a reused row never keeps another
            // entry's badge or button.
            if ("1".equals(bean.CheckFree)) {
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

        /**
         * Caches the holder in the view's tag the first time, so recycled rows reuse the child
         * views already looked up.
         */
        public static CourseHolder getHolder(View convertView) {
            CourseHolder holder = (CourseHolder) convertView.getTag();
            if (holder == null) {
                holder = new CourseHolder(convertView);
                convertView.setTag(holder);
                //将新建的holder存到控件上，后面就能够复用
            }
            return holder;
        }
    }

    public void setPos(int pos) {
        this.pos = pos;
    }


}
