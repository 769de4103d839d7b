/*
 * Binds a list of live-room items into list rows and sizes each row's video frame to 16:9 of the
 * screen width. getView reuses a recycled row or inflates a new one, and takes its holder from the
 * row's tag. It fills the texts and cover image from the item at that position. It then picks
 * which VIP or price labels to show from the item's free flag and the app's channel metadata. The
 * list is stored by reference, not copied.
 */
package com.ixranor.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.LiveHomeNewBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.CommonUtils;
import com.ixranor.widget.MyGifView;

import java.util.ArrayList;

/*
 * 直播
 */
public class LiveNowAdapter extends MyBaseAdapter {

    private Context context;
    private ArrayList<LiveHomeNewBean.LiveHomeNewItem> list;
    /**
     * Overwritten on every getView call, so it only holds the item bound most recently. It is not
     * tied to any particular row.
     */
    private LiveHomeNewBean.LiveHomeNewItem liveHomeItem;


    public LiveNowAdapter(Context context, ArrayList<LiveHomeNewBean.LiveHomeNewItem> list) {
        super(context);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only inflates when the list has no recycled view to hand back. Otherwise the old row is
        // rebound in place.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_livenow, null);
        }
        // The holder is cached in the view's tag, so findViewById runs once per inflated row.
        LiveHomeHolder holder = LiveHomeHolder.getHolder(convertView);
        //直播间详情
        int width = CommonUtils.getScreenWidth((Activity) context);
        // The width above comes from casting the constructor's context to Activity, so the adapter
        // must be built with an Activity. Height is width * 9 / 16 in integer math; for example,
        // 1080 px gives 607 px.
        ViewGroup.LayoutParams layoutParams = holder.fl_content.getLayoutParams();
        layoutParams.height = width * 9 / 16;
        holder.fl_content.setLayoutParams(layoutParams);
        //end
        liveHomeItem = list.get(position);
        holder.tv_title.setText(liveHomeItem.title);
        holder.tv_teacher.setText(liveHomeItem.star_name);
        // Stage and subject are joined with no separator, for example "初中" + "数学".
        holder.tv_course.setText(liveHomeItem.stage + liveHomeItem.subject);
        holder.tv_yuyue.setText(liveHomeItem.watch_num + "人正在看");
        // The placeholder drawable shows until Glide finishes loading the cover path.
        Glide.with(context).load(liveHomeItem.room_photo_path).placeholder(R.drawable.image).crossFade().into(holder.iv_live);

        //添加正在播放的动效
        holder.iv_zhibo_gif.setMovieResource(R.raw.zhibo_dongtu);

        // A free value of "0" takes the paid path. The call is made on the field itself, so a null
        // free throws.
        if(liveHomeItem.free.equals("0")){
            holder.text_vip.setVisibility(View.GONE);
            holder.text_vip_two.setVisibility(View.VISIBLE);

            String channel = CommonUtils.getAppMetaData(context,"UMENG_CHANNEL");
            // On channel "7" the price is hidden even for paid items. On other channels it shows
            // as, for example, "30元".
            if(!TextUtils.isEmpty(channel)&&channel.equals("7")){
                holder.text_vip_num.setVisibility(View.GONE);
            }else{
                holder.text_vip_num.setVisibility(View.VISIBLE);
                holder.text_vip_num.setText(liveHomeItem.price+"元");
            }

        }else{
            // Every branch sets all three label views, so a recycled row never keeps the previous
            // item's labels.
            holder.text_vip.setVisibility(View.VISIBLE);
            holder.text_vip_two.setVisibility(View.GONE);
            holder.text_vip_num.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so repeated binds skip the lookups.
     */
    static class LiveHomeHolder {
        ImageView iv_live;

        MyGifView iv_zhibo_gif;//直播时的gif
        TextView tv_title;
        TextView tv_teacher;
        TextView tv_time;
        TextView tv_preview;
        TextView tv_course;
        TextView tv_yuyue;
        FrameLayout fl_content;

        //正在播放后的vip图
        TextView text_vip;
        TextView text_vip_two;
        TextView text_vip_num;

        public LiveHomeHolder(View view) {
            iv_live = (ImageView) view.findViewById(R.id.iv_live);
            iv_zhibo_gif = (MyGifView) view.findViewById(R.id.iv_zhibo_gif);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_teacher = (TextView) view.findViewById(R.id.tv_teacher);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_preview = (TextView) view.findViewById(R.id.tv_preview);
            tv_course = (TextView) view.findViewById(R.id.tv_course);
            tv_yuyue = (TextView) view.findViewById(R.id.tv_yuyue);
            fl_content = (FrameLayout) view.findViewById(R.id.fl_content);

            text_vip = (TextView) view.findViewById(R.id.text_vip);
            text_vip_two = view.findViewById(R.id.text_vip_two);
            text_vip_num = view.findViewById(R.id.text_vip_num);
        }

        /**
         * The first call on a new view builds the holder and stores it in the tag. Later calls on
         * the same view return that same instance.
         */
        public static LiveHomeHolder getHolder(View view) {
            LiveHomeHolder holder = (LiveHomeHolder) view.getTag();
            if (holder == null) {
                holder = new LiveHomeHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }
}
