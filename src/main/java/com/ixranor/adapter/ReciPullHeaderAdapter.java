/*
 * Binds a list of course entries to list rows, reusing row views and the child views cached in
 * each row's holder. For each row, getView loads the cover image with Glide, numbers the title
 * from 1 and adds the teacher label. It shows a free badge when checkfree is "1", and shows the
 * now-playing button only on the row whose index equals pos. setPos changes that index, and rows
 * pick it up the next time they are bound.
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
import com.ixranor.bean.ReciPullHeaderBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.ELogUtils;

import java.util.ArrayList;

public class ReciPullHeaderAdapter extends MyBaseAdapter {

    private Context context;
    private ArrayList<ReciPullHeaderBean.DataBean> lists;
    /**
     * Index of the row that shows the now-playing button; -1 matches no row because list positions
     * start at 0.
     */
    public int pos = -1; //记录当前播放的位置

    public ReciPullHeaderAdapter(Context context, ArrayList<ReciPullHeaderBean.DataBean> lists) {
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
        ReciPullHeaderBean.DataBean bean = null;

        // An out-of-range position is caught and logged, so bean stays null, nothing is bound and
        // convertView is returned as it came in, which may be null.
        try {
            bean = lists.get(position);
        } catch (Exception e) {
            ELogUtils.d("yuejiele");
        }

        if (bean != null) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.adapter_mycourse, null);
            }
            CourseHolder holder = CourseHolder.getHolder(convertView);

            Glide.with(context).load(bean.sphoto).placeholder(R.drawable.image).crossFade().into(holder.iv_left);

            // Rows are numbered from 1: position 0 with title "Intro" shows "(1)Intro". A null
            // title prints as "null" through string concatenation.
            holder.tv_title.setText("(" + (position + 1) + ")" + bean.title + "");
            holder.tv_teacher.setText("讲师：" + bean.teacher + "");

            // Both branches set visibility because a recycled row may still carry the previous
            // entry's state. INVISIBLE keeps the badge's space in the layout.
            if ("1".equals(bean.checkfree)) {
                holder.iv_free.setVisibility(View.VISIBLE);
            } else {
                holder.iv_free.setVisibility(View.INVISIBLE);
            }

            // GONE removes the button from the layout, so only the playing row reserves room for
            // it.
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
         * Builds the holder once per row view and stores it as the view's tag, so later binds of
         * that view skip the findViewById lookups.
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

    /**
     * Only stores the index; rows reflect it when getView next runs for them.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }
}
