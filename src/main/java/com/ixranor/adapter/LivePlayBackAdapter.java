/*
 * Shows recorded playback items as rows whose cover frame is sized from half the screen width
 * minus 30dp, at a 16:9 ratio. One row is marked as selected: it shows bt_play_back and hides
 * iv_player_, and every other row does the reverse. When luboId is "0" the selection is the row at
 * pos. Otherwise it is the row whose id equals luboId. setPos changes both values and redraws
 * every row. A "0" charge shows the free badge.
 */
package com.ixranor.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.TapedLiveBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.CommonUtils;

import java.util.List;

/*
 * 直播回放
 */
public class LivePlayBackAdapter extends MyBaseAdapter {

    /**
     * The fields are public, so callers can read or replace them directly, for example the list.
     */
    public Context context;
    public List<TapedLiveBean.TapedLiveList> list;
    public String luboId;
    /**
     * -1 matches no position, so before setPos is called no row is selected in position mode.
     */
    public int pos = -1;

    public LivePlayBackAdapter(Context context, List<TapedLiveBean.TapedLiveList> list, String luboId) {
        super(context);
        this.context = context;
        this.list = list;
        this.luboId = luboId;
    }


    /**
     * Pass luboId "0" to select by position, or an item id to select by id, in which case pos is
     * ignored. notifyDataSetChanged rebinds every visible row.
     */
    public void setPos(int pos, String luboId) {
        this.luboId = luboId;
        this.pos = pos;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_live_play_back, null);
        }
        // Logs the position, list size and luboId on every bind.
        Log.d("LivePlayBackAdapter", position + "");
        Log.d("LivePlayBackAdapter", list.size() + "");
        Log.d("LivePlayBackAdapter", luboId + "");

        LivePlayBackHolder holder = LivePlayBackHolder.getHolder(convertView);
        //直播间详情
        int width = CommonUtils.getScreenWidth((Activity) context);
        // This assumes two columns with 30dp of gaps in total. For example, if 30dp is 90 px on a
        // 1080 px screen, the item width is (1080 - 90) / 2 = 495 and the height is 495 * 9 / 16 =
        // 278.
        int itemWidth = (width - CommonUtils.dip2px(context, 30.0F)) / 2;
        ViewGroup.LayoutParams layoutParams = holder.rl_live_content.getLayoutParams();
        layoutParams.height = itemWidth * 9 / 16;
        holder.rl_live_content.setLayoutParams(layoutParams);
        //end
        TapedLiveBean.TapedLiveList data = list.get(position);
        // A null entry skips all binding, so the row is returned with whatever content it already
        // had.
        if (data != null) {
            Glide.with(context).load(list.get(position).cover_path).placeholder(R.drawable.live_back_item).error(R.drawable.live_back_item).crossFade().dontAnimate().into(holder.iv_taped_live);
            holder.tv_taped_live_time.setText(list.get(position).stime);
            holder.tv_taped_live_title.setText(list.get(position).title);
            holder.tv_long_time.setText(list.get(position).long_time + "分钟");
            //设置当前选中item
            if (luboId != null && luboId.equals("0")) {
                if (pos == position) {
                    holder.iv_player_.setVisibility(View.INVISIBLE);
                    holder.bt_play_back.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_player_.setVisibility(View.VISIBLE);
                    holder.bt_play_back.setVisibility(View.INVISIBLE);
                }
            } else {
                // A null luboId also ends up here. It matches no id, so no row is selected; a null
                // id on the item would throw.
                if (list.get(position).id.equals(luboId)) {
                    holder.iv_player_.setVisibility(View.INVISIBLE);
                    holder.bt_play_back.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_player_.setVisibility(View.VISIBLE);
                    holder.bt_play_back.setVisibility(View.INVISIBLE);
                }
            }
            // Only the exact string "0" shows the free badge, and any other charge value hides it.
            if ("0".equals(data.charge)) {
                holder.iv_free.setVisibility(View.VISIBLE);
            } else {
                holder.iv_free.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches the row's child views in the view's tag through getHolder.
     */
    static class LivePlayBackHolder {
        ImageView iv_taped_live;
        TextView tv_taped_live_title;
        TextView tv_taped_live_time;
        TextView tv_play_back_num;
        ImageView iv_free;
        ImageView iv_player_;
        Button bt_play_back;
        TextView tv_long_time;
        RelativeLayout rl_live_content;

        public LivePlayBackHolder(View view) {
            iv_taped_live = (ImageView) view.findViewById(R.id.iv_taped_live);
            tv_taped_live_title = (TextView) view.findViewById(R.id.tv_taped_live_title);
            tv_taped_live_time = (TextView) view.findViewById(R.id.tv_taped_live_time);
            tv_play_back_num = (TextView) view.findViewById(R.id.tv_play_back_num);
            iv_free = (ImageView) view.findViewById(R.id.iv_free);
            iv_player_ = (ImageView) view.findViewById(R.id.iv_player_);
            bt_play_back = (Button) view.findViewById(R.id.bt_play_back);
            tv_long_time = (TextView) view.findViewById(R.id.tv_long_time);
            rl_live_content = (RelativeLayout) view.findViewById(R.id.rl_live_content);
        }

        public static LivePlayBackHolder getHolder(View view) {
            LivePlayBackHolder holder = (LivePlayBackHolder) view.getTag();
            if (holder == null) {
                holder = new LivePlayBackHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }
}
