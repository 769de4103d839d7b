/*
 * Binds the watch queue list. Each row shows its 1-based position and nick_name, a VIP icon when
 * vip is "1", and a phone icon unless client_type is "pc". The current user's row is found by
 * comparing the stored "nickname" preference with nick_name, then drawn in red while other rows
 * are dark gray. The queue row layout is shared with the microphone queue, but only its number,
 * title and two icons are bound here.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.One2OneGetWatchQueueBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.SPUtil;

import java.util.ArrayList;

public class One2OneWatchQueueAdapter extends MyBaseAdapter {

    private final Context context;
    private final ArrayList<One2OneGetWatchQueueBean.Data> data;

    public One2OneWatchQueueAdapter(Context context, ArrayList<One2OneGetWatchQueueBean.Data> data) {
        super(context);
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View view_item=view;
        if (view_item==null) {
            view_item = View.inflate(context, R.layout.item_adapter_queue, null);
        }
        One2OneWatchQueueHolder holder = One2OneWatchQueueHolder.getHolder(view_item);
        // A null entry leaves a recycled view showing its previous contents.
        One2OneGetWatchQueueBean.Data data = this.data.get(i);
        if (data != null){
            // Rows are matched by display name, so every row whose nick_name equals the stored one
            // is highlighted. An unset preference defaults to empty.
            final String nickname = SPUtil.getStringData(context, "nickname", "");
            if ("1".equals(data.vip)) {
                holder.iv_isvip.setVisibility(View.VISIBLE);
            } else {
                holder.iv_isvip.setVisibility(View.GONE);
            }
            if ("pc".equals(data.client_type)) {
                holder.iv_isphone.setVisibility(View.GONE);
            } else {
                holder.iv_isphone.setVisibility(View.VISIBLE);
            }
            // Both branches set the color, so a recycled view does not keep a stale highlight.
            if (nickname.equals(data.nick_name)) {
                holder.tv_number.setTextColor(Color.rgb(206, 61, 58));
                holder.tv_micqueue_title.setTextColor(Color.rgb(206, 61, 58));
            } else {
                holder.tv_number.setTextColor(Color.rgb(65, 65, 65));
                holder.tv_micqueue_title.setTextColor(Color.rgb(65, 65, 65));
            }
            // Position 0 is shown as "1.".
            holder.tv_number.setText((i + 1) + ".");
            holder.tv_micqueue_title.setText(data.nick_name);
        }
        return view_item;
    }

    static class One2OneWatchQueueHolder {
        TextView tv_micqueue_title;
        TextView tv_number;
        ImageView iv_isphone;
        ImageView iv_isvip;

        public One2OneWatchQueueHolder(View item) {
            tv_micqueue_title = (TextView) item.findViewById(R.id.tv_micqueue_title);
            tv_number = (TextView) item.findViewById(R.id.tv_number);
            iv_isphone = (ImageView) item.findViewById(R.id.iv_isphone);
            iv_isvip = (ImageView) item.findViewById(R.id.iv_isvip);
        }

        /**
         * Returns the holder stored in the view's tag, creating and storing one on first use.
         */
        public static One2OneWatchQueueHolder getHolder(View item) {
            One2OneWatchQueueHolder holder = (One2OneWatchQueueHolder) item.getTag();
            if (holder==null) {
                holder = new One2OneWatchQueueHolder(item);
                item.setTag(holder);
            }
            return holder;
        }
    }
}
