/*
 * Shows each tutoring balance as one row. A row has an image chosen by grade plus either a
 * coloured remaining-minutes line with an expiry line, or a single arrears line when the balance
 * is negative. getView parses tutor_time as an integer to pick the branch. Any exception inside
 * binding clears both text views and hides the expiry line instead of failing the list. Binding a
 * row with a non-negative balance also writes a boolean flag to shared preferences through SPUtil,
 * so just displaying the list changes that stored state. LearnTimeHolder caches the three child
 * views on the row view's tag.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.PersonalDataBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.SPUtil;

import java.util.ArrayList;

public class LearnTimeAdapter extends MyBaseAdapter {
    private Context context;
    private ArrayList<PersonalDataBean.Tutor> tutor_list;

    public LearnTimeAdapter(Context context, ArrayList<PersonalDataBean.Tutor> tutor_list) {
        super(context);
        this.context = context;
        this.tutor_list = tutor_list;
    }

    @Override
    public int getCount() {
        return tutor_list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_learntime, null);
        }
        LearnTimeHolder holder = LearnTimeHolder.getHolder(convertView);
        try {
            // A grade outside these four clears the image on this bind.
            if ("小学".equals(tutor_list.get(position).grade)) {
                holder.iv_head_title.setImageResource(R.drawable.learn_time_small);
            } else if ("初中".equals(tutor_list.get(position).grade)) {
                holder.iv_head_title.setImageResource(R.drawable.learn_time_chuzhong);
            }  else if ("高中".equals(tutor_list.get(position).grade)) {
                holder.iv_head_title.setImageResource(R.drawable.learn_time_hign);
            }  else if ("通用".equals(tutor_list.get(position).grade)) {
                holder.iv_head_title.setImageResource(R.drawable.learn_time_all);
            } else {
                holder.iv_head_title.setImageDrawable(null);
            }
            // Zero counts as remaining time. A null or non-numeric tutor_time throws here and is
            // caught below, where the balance and expiry text are cleared for this row.
            if (Integer.parseInt(tutor_list.get(position).tutor_time) >= 0) {
                //将有提问时间的标识改为true
                SPUtil.saveBooleanData(context,"haveLearnTime",true);
                // The flag written just above is only ever set to true in this adapter. The label
                // prefix before the number is 10 characters, so the span from 9 to length minus 2
                // colours the space, the number and the space after it. For tutor_time "30" the
                // text is 15 characters and indices 9 to 12 are coloured.
                SpannableStringBuilder sb = new SpannableStringBuilder("作业辅导剩余时间： "+tutor_list.get(position).tutor_time + " 分钟");
                ForegroundColorSpan span = new ForegroundColorSpan(Color.rgb(232, 153, 15));
                sb.setSpan(span, 9, sb.length() - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tv_learntime_des.setText(sb);
                holder.tv_learntime.setVisibility(View.VISIBLE);
                // The span here runs from just after the opening parenthesis to four characters
                // before the end. With fail_time "7" the text is 7 characters and indices 1 and 2
                // are coloured.
                SpannableStringBuilder sb2 = new SpannableStringBuilder("("+tutor_list.get(position).fail_time+"天后过期)");
                ForegroundColorSpan span2 = new ForegroundColorSpan(Color.rgb(232, 153, 15));
                sb2.setSpan(span2, 1, sb2.length() - 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tv_learntime.setText(sb2);
            } else {
                // A negative balance hides the expiry line and shows the minutes with every minus
                // sign removed, so "-15" is shown as 15.
                holder.tv_learntime.setVisibility(View.GONE);
                holder.tv_learntime_des.setText("作业辅导课时【欠费】" + tutor_list.get(position).tutor_time.replace("-","") + "分钟");
            }
        } catch (Exception e) {
            // Clearing the texts here keeps a recycled view from showing the previous row's
            // balance when this row fails to bind; the grade image set before the failure stays.
            e.printStackTrace();
            holder.tv_learntime_des.setText("");
            holder.tv_learntime.setText("");
            holder.tv_learntime.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class LearnTimeHolder {
        TextView tv_learntime_des;
        TextView tv_learntime;
        ImageView iv_head_title;

        public LearnTimeHolder(View rootView) {
            this.tv_learntime_des = (TextView) rootView.findViewById(R.id.tv_learntime_des);
            this.tv_learntime = (TextView) rootView.findViewById(R.id.tv_learntime);
            this.iv_head_title = (ImageView) rootView.findViewById(R.id.iv_head_title);
        }

        public static LearnTimeHolder getHolder(View rootView) {
            LearnTimeHolder holder = (LearnTimeHolder) rootView.getTag();
            if (holder == null) {
                holder = new LearnTimeHolder(rootView);
                rootView.setTag(holder);
            }
            return holder;
        }
    }
}
