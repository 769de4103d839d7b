/*
 * Lists video, exam and question history entries under day headers. A row shows its header block
 * ll_learnrecord when it is the first row or when the first 11 characters of its textdate differ
 * from the previous entry's, so entries must be ordered by that key for the grouping to hold. The
 * type field then picks the labels: "video" offers continue-play, "exam" shows the time spent, and
 * anything else is treated as a question whose isanswer picks the status text and color.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.MyBean;
import com.ixranor.ui.base.MyBaseAdapter;

import java.util.ArrayList;

public class RecordLastAdapter extends MyBaseAdapter {
    private Context context;
    private ArrayList<MyBean> list;
	private final int type1 = 0;
	private final int type2 = 1;
	private final int type3 = 2;

    public RecordLastAdapter(Context ctx, ArrayList<MyBean> list) {
        super(ctx);
        this.context = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
        {
			convertView=View.inflate(context, R.layout.item_video_record, null);
        }

        // The holder is fetched before the list lookup, so it exists even when bean ends up null.
        ViewHolder holder = ViewHolder.getHolder(convertView);

        MyBean bean = null;
        MyBean beanLast = null;

        // At position 0, get(-1) throws after bean is already assigned, so the row still binds
        // with beanLast null; the position check below keeps beanLast from being read then.
        try {
            bean = list.get(position);
            beanLast = list.get(position-1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bean != null) {
            // textdate must have at least 19 characters: characters 0 to 10 form the grouping key
            // and header text, characters 11 to 18 the time text. Shorter values throw here and
            // are not caught.
            String sub = bean.textdate.substring(0, 11);
            if (position==0)
			{
                holder.ll_learnrecord.setVisibility(View.VISIBLE);
            }
			// Example: if rows 3 and 4 share the same first 11 characters, row 4 hides its header
			// and shows under row 3's. Both states are set so recycled rows do not keep a stale
			// header.
			if ((position-1)>=0) {
				if (sub.equals(beanLast.textdate.substring(0, 11))) {
					holder.ll_learnrecord.setVisibility(View.GONE);
				} else {
					holder.ll_learnrecord.setVisibility(View.VISIBLE);
				}
			}

            if ("video".equals(bean.type)) {
                holder.tv_looktime_left.setText(sub);
                holder.tv_looktime.setText("继续播放");
                holder.tv_left_learn_record.setText("");
                holder.text_view_date.setText(bean.textdate.substring(11, 19));
                holder.tv_name.setText(list.get(position).mytitle);
            }
			else if ("exam".equals(bean.type))
			{
				// The cast truncates, so timedifference 3.7 gives 3 and shows "用时3分钟", while 1.9
				// gives 1 and any value of 1 or less shows "用时1分".
				int dateTime = (int)bean.timedifference;
                holder.tv_looktime_left.setText(sub);
                holder.tv_looktime.setText("查看详情");
                holder.tv_left_learn_record.setTextColor(Color.argb(255, 206, 61, 58));
                if (dateTime > 1) {
                    holder.tv_left_learn_record.setText("用时" + dateTime + "分钟");
                } else {
                    holder.tv_left_learn_record.setText("用时1分");
                }
                holder.text_view_date.setText(bean.textdate.substring(11, 19));
                holder.tv_name.setText(list.get(position).mytitle);
            } else {
                // Only isanswer "0" counts as asked-but-unanswered; any other value, including
                // null, shows the received-answer text in red.
                if ("0".equals(bean.isanswer)) {
                    holder.tv_left_learn_record.setText("提问成功");
                    holder.tv_left_learn_record.setTextColor(Color.argb(255, 102, 104, 103));
                } else {
                    holder.tv_left_learn_record.setText("收到回答");
                    holder.tv_left_learn_record.setTextColor(Color.argb(255, 206, 61, 58));
                }
                holder.tv_looktime_left.setText(sub);
                holder.tv_looktime.setText("查看提问");
                holder.text_view_date.setText(bean.textdate.substring(11, 19));
                holder.tv_name.setText(bean.mytitle);
            }
        }
        return convertView;

    }

    static class ViewHolder {

        TextView tv_looktime_left;
        TextView tv_name;
        LinearLayout ll_learnrecord;
        TextView text_view_date;
        Button tv_looktime;
        TextView tv_left_learn_record;
        public ViewHolder(View convertView) {
            tv_looktime_left = (TextView) convertView.findViewById(R.id.tv_looktime_left);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            ll_learnrecord = (LinearLayout) convertView.findViewById(R.id.ll_learnrecord);
            text_view_date = (TextView) convertView.findViewById(R.id.text_view_date);
            tv_looktime = (Button) convertView.findViewById(R.id.tv_looktime);
            tv_left_learn_record = (TextView) convertView.findViewById(R.id.tv_left_learn_record);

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
