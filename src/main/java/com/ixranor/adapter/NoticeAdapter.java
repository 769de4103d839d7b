/*
 * Fills notice rows with title, formatted date and content, marking unread notices with a red dot
 * and a theme-colored title. Views are looked up once per inflated row and cached in the row's tag
 * through the holder, so recycled rows skip findViewById.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.NoticeBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.CommonUtils;

import java.util.List;

/**
 * 通知公告
 */
public class NoticeAdapter extends MyBaseAdapter {
    private Context context;
    private List<NoticeBean.DataBean.ResultBean> datalist;

    public NoticeAdapter(Context context, List<NoticeBean.DataBean.ResultBean> datalist) {
        super(context);
        this.context = context;
        this.datalist = datalist;
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_notice, null);
        }
        AgencyListHolder holder = AgencyListHolder.getHolder(convertView);

        holder.tv_title.setText(datalist.get(position).getTitles());
        holder.tv_date.setText(CommonUtils.startDatenotice(datalist.get(position).getSdate()));
        holder.tv_content.setText(datalist.get(position).getScontent());
        // A getIs_view value of 1 counts as read, which hides the dot and shows a black title. Any
        // other value, such as 0, shows the dot and the theme color. Both branches set both
        // properties so a recycled row never keeps the previous notice's state.
        if (datalist.get(position).getIs_view() == 1) {
            holder.img_reddot.setVisibility(View.GONE);
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.black));
        } else {
            holder.img_reddot.setVisibility(View.VISIBLE);
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.color_theme));

        }
        return convertView;
    }

    static class AgencyListHolder {
        TextView tv_title;// 标题

        public AgencyListHolder(View view) {
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            img_reddot = (ImageView) view.findViewById(R.id.img_reddot);
        }

        TextView tv_date;// 日期
        TextView tv_content;// 内容
        ImageView img_reddot;// 红点

        /**
         * Returns the holder stored in the view's tag, creating and storing one on the first call
         * for a freshly inflated view. The tag must hold nothing else on these rows, or the cast
         * fails.
         */
        public static AgencyListHolder getHolder(View view) {
            AgencyListHolder tag = (AgencyListHolder) view.getTag();
            if (tag == null) {
                tag = new AgencyListHolder(view);
                view.setTag(tag);
            }
            return tag;
        }
    }
}
