/*
 * Fills one list row per lesson entry with the teacher name, a time range, the stage and subject,
 * an action label whose text and look follow the entry's status, a class-info link and an avatar.
 * Each row's views are looked up once and cached in a ViewHolder stored as the row view's tag, so
 * recycled rows skip findViewById. The action and class-info text views both carry the row
 * position as their tag and send clicks to this adapter. The adapter passes every click on to the
 * OnCallback given at construction, which reads that tag to find the entry.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.PersonHomeBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.CommonUtils;
import com.ixranor.widget.CircleImageView;

import java.util.ArrayList;

public class PersonHomeAdapter extends MyBaseAdapter implements View.OnClickListener {
    private Context context;
    private ArrayList<PersonHomeBean.PersonHomeData> datasList;
    private OnCallback mCallback;

    /**
     * Clicks from both the action label and the class-info label arrive here. The callback must
     * tell them apart by the view itself and read the Integer position tag set in getView.
     */
    @Override
    public void onClick(View v) {
        mCallback.click(v);
    }

    public interface OnCallback {
        void click(View v);
    }

    /**
     * The list is held by reference, so later changes to it show up on the next getView and
     * getCount.
     */
    public PersonHomeAdapter(Context context, ArrayList<PersonHomeBean.PersonHomeData> list, OnCallback callback) {
        super(context);
        this.context = context;
        this.datasList = list;
        this.mCallback = callback;
    }

    @Override
    public int getCount() {
        return datasList.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_person_home, null);
        }
        ViewHolder holder = ViewHolder.getHolder(view);
        holder.tv_teacher_name.setText(datasList.get(position).nick_name);
        // Start and end times go through two different CommonUtils formatters and are joined with
        // "--".
        String s_time = CommonUtils.timeDate1(datasList.get(position).s_time);
        String e_time = CommonUtils.timeDate2(datasList.get(position).e_time);
        holder.tv_course_time.setText(s_time + "--" + e_time);
        holder.tv_course_version.setText("[" + datasList.get(position).stage + "、" + datasList.get(position).subject + "]");
        // Status "1" shows the cancel label in the theme colour and "2" shows the enter-classroom
        // label in white on red. Any other value shows the grey waiting label. Each branch sets
        // text, colour and background, so a recycled row never keeps a previous entry's look.
        if (datasList.get(position).status.equals("1")) {
            holder.tv_submit.setText("取消课程");
            holder.tv_submit.setTextColor(context.getResources().getColor(R.color.color_theme));
            holder.tv_submit.setBackgroundResource(R.drawable.selector_circle_red12);
        } else if (datasList.get(position).status.equals("2")) {
            holder.tv_submit.setText("进入教室");
            holder.tv_submit.setTextColor(0xffffffff);
            holder.tv_submit.setBackgroundResource(R.drawable.shape_circle_red2);
        } else {
            holder.tv_submit.setText("老师正在赶来");
            holder.tv_submit.setTextColor(Color.GRAY);
            holder.tv_submit.setBackgroundResource(R.drawable.shape_circle_gray5);
        }

        // A non-empty class_information switches the label to viewing the info, and an empty one
        // switches it to filling the info in.
        if (!datasList.get(position).class_information.equals("")) {
            holder.tv_class.setText("查看上课信息");
        } else {
            holder.tv_class.setText("填写上课信息");
        }
        // picture is a relative path appended to the server base address. If it is null or empty
        // the app logo is shown instead, and the loading drawable serves as both placeholder and
        // error image.
        if (!TextUtils.isEmpty(datasList.get(position).picture)) {
            Glide.with(context)
                    .load("http://www.classroom.example/" + datasList.get(position).picture)
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.loading)
                    .crossFade()
                    .dontAnimate()
                    .into(holder.civ_homepage);
        } else {
            holder.civ_homepage.setImageResource(R.drawable.logo);
        }

        // Listeners and position tags are reset on every bind because a recycled view still
        // carries the position of the entry it showed before.
        holder.tv_class.setOnClickListener(this);
        holder.tv_class.setTag(position);
        holder.tv_submit.setOnClickListener(this);
        holder.tv_submit.setTag(position);
        return view;
    }

    static class ViewHolder {
        TextView tv_teacher_name, tv_course_time, tv_course_version, tv_submit,
                tv_class;
        CircleImageView civ_homepage;

        public ViewHolder(View view) {

            tv_teacher_name = (TextView) view.findViewById(R.id.tv_teacher_name);
            tv_course_time = (TextView) view.findViewById(R.id.tv_course_time);
            tv_course_version = (TextView) view.findViewById(R.id.tv_course_version);
            tv_submit = (TextView) view.findViewById(R.id.tv_submit);
            tv_class = (TextView) view.findViewById(R.id.tv_class);
            civ_homepage = (CircleImageView) view.findViewById(R.id.civ_homepage);
        }

        /**
         * The first call on a freshly inflated view builds the holder and stores it as the view's
         * tag, and later calls on the same recycled view return it. This relies on the row view's
         * tag holding nothing else.
         */
        public static ViewHolder getHolder(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }

    }

}
