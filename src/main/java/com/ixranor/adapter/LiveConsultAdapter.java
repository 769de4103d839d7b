/*
 * Shows a list of live sessions in two row layouts: one for rows whose `living` field equals "1"
 * and one for every other row, which also shows a time range. `getView` asks `getItemViewType`
 * which layout to use and inflates one only when no recycled view is passed in. It keeps a holder
 * in the view's tag, so each inflated row runs `findViewById` only once. Each row sizes its image
 * frame to 9/16 of the screen width and loads the cover image through Glide with a placeholder.
 * The two type constants must line up with `getViewTypeCount`, so that a recycled view keeps the
 * layout of its type.
 */
package com.ixranor.adapter;

import android.app.Activity;
import android.content.Context;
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

public class LiveConsultAdapter extends MyBaseAdapter {
    /**
     * Holds the caller's list by reference, with no copy. `getCount` and `getView` read it
     * directly, so changes the caller makes show up on the next layout pass.
     */
    private ArrayList<LiveHomeNewBean.LiveHomeNewItem> list;
    private Context context;
    /**
     * Overwritten on every `getView` call, so it only ever holds the most recently bound item.
     */
    private LiveHomeNewBean.LiveHomeNewItem liveHomeItem;

    /**
     * These values serve as view-type indices, so they must stay in the range 0 to
     * `getViewTypeCount() - 1`.
     */
    private final int LIVINGNOW = 0;
    private final int LIVEPLAYBACK = 1;

    public LiveConsultAdapter(Context context, ArrayList<LiveHomeNewBean.LiveHomeNewItem> consultList) {
        super(context);
        this.context = context;
        this.list = consultList;
    }
    @Override
    public int getItemViewType(int position) {

        // Calls `equals` on `living`, so a null value throws `NullPointerException`. Any value
        // other than "1", including "" or "0", is treated as a playback row.
        if(list.get(position).living.equals("1")){//正在直播
            return LIVINGNOW;
        }else{//直播回放
            return LIVEPLAYBACK;
        }
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == LIVINGNOW) {
            // A non-null `convertView` is reused as is. This relies on the list passing back only
            // a view of the same type.
            if (convertView == null) {
                // 直播
                convertView = View.inflate(context, R.layout.adapter_livenow, null);
            }
            LiveHomeNowHolder liveholder = LiveHomeNowHolder.getHolder(convertView);


            // 动态设置布局高度=屏幕宽度*9/16
            int screenWidth = CommonUtils.getScreenWidth((Activity) context);
            // The `(Activity)` cast above means `context` must be an `Activity`, or binding throws
            // `ClassCastException`.
            ViewGroup.LayoutParams layoutParams = liveholder.fl_content.getLayoutParams();
            // Multiplying before dividing truncates only once. For example, a width of 1080 gives
            // 1080*9/16 = 9720/16 = 607, with the .5 dropped.
            layoutParams.height = screenWidth * 9 / 16;
            liveholder.fl_content.setLayoutParams(layoutParams);




            //图片
            liveHomeItem = list.get(position);
            liveholder.tv_title.setText(liveHomeItem.title);
            liveholder.tv_teacher.setText(liveHomeItem.star_name);
            // Plain string concatenation, so a null `stage` or `subject` shows up as the text
            // "null".
            liveholder.tv_course.setText(liveHomeItem.stage+liveHomeItem.subject);
            // The literal suffix means "people are watching".
            liveholder.tv_yuyue.setText(liveHomeItem.visited + "人正在观看");
            Glide.with(context).load(liveHomeItem.room_photo_path)
                    .placeholder(R.drawable.image)
                    .crossFade()
                    .into(liveholder.iv_live);
            // Sets the animated GIF resource again on every bind, including rebinds of recycled
            // rows.
            liveholder.iv_zhibo_gif.setMovieResource(R.raw.zhibo_dongtu);
        } else {
            // 直播回放
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.fragment_living_playback, null);
            }
            // Same holder lookup as the live branch, but with the holder type for the playback
            // layout.
            LiveHomeHolder liveHomeHolder = LiveHomeHolder.getHolder(convertView);

            // 动态设置布局高度=屏幕宽度*9/16
            int screenWidth = CommonUtils.getScreenWidth((Activity) context);
            ViewGroup.LayoutParams layoutParams1 = liveHomeHolder.fl_content.getLayoutParams();
            // The same 9/16 rule as the live branch. The playback layout must also have an
            // `fl_content` with layout params, or this line throws.
            layoutParams1.height = screenWidth * 9 / 16;
            liveHomeHolder.fl_content.setLayoutParams(layoutParams1);

            //图片
            liveHomeItem = list.get(position);
            liveHomeHolder.tv_title.setText(liveHomeItem.title);
            liveHomeHolder.tv_teacher.setText(liveHomeItem.star_name);
            liveHomeHolder.tv_course.setText(liveHomeItem.stage+liveHomeItem.subject);
            // The literal suffix means "people have finished learning".
            liveHomeHolder.tv_yuyue.setText(liveHomeItem.visited + "人已经学完");
            Glide.with(context).load(liveHomeItem.room_photo_path)
                    .placeholder(R.drawable.image)
                    .crossFade()
                    .into(liveHomeHolder.iv_live);
            // Appending "000" as text makes each timestamp 1000 times larger, so 1600000000
            // becomes "1600000000000". The start string is cut to characters 5 to 15 and the end
            // string to characters 10 to 15. Both formatted strings must therefore be at least 16
            // characters long, or `substring` throws `StringIndexOutOfBoundsException`.
            liveHomeHolder.tv_time.setText(CommonUtils.stampToDate1(liveHomeItem.live_start_time + "000").substring(5, 16) + " --"
                    + CommonUtils.stampToDate(liveHomeItem.live_end_time + "000").substring(10, 16));

        }
        return convertView;
    }


    //视图有两个
    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values `getItemViewType` can return, which here is
        // `LIVINGNOW` and `LIVEPLAYBACK`.
        return 2;
    }


    /**
     * Caches the child views of the live layout. `findViewById` returns null for any id that
     * layout lacks.
     */
    static class LiveHomeNowHolder {
        ImageView iv_live;
        MyGifView iv_zhibo_gif;
        TextView tv_title;
        TextView tv_teacher;
        TextView tv_time;
        TextView tv_preview;
        TextView tv_course;
        TextView tv_yuyue;
        FrameLayout fl_content;

        public LiveHomeNowHolder(View view) {
            iv_live = view.findViewById(R.id.iv_live);
            iv_zhibo_gif = view.findViewById(R.id.iv_zhibo_gif);
            tv_title = view.findViewById(R.id.tv_title);
            tv_teacher = view.findViewById(R.id.tv_teacher);
            tv_time = view.findViewById(R.id.tv_time);
            tv_preview = view.findViewById(R.id.tv_preview);
            tv_course = view.findViewById(R.id.tv_course);
            tv_yuyue = view.findViewById(R.id.tv_yuyue);
            fl_content = view.findViewById(R.id.fl_content);
        }

        public static LiveHomeNowHolder getHolder(View view) {
            // The tag is null the first time a freshly inflated view is bound; it is then created
            // and stored. A tag holding any other type would make this cast throw.
            LiveHomeNowHolder liveHomeNowHolder = (LiveHomeNowHolder) view.getTag();
            if (liveHomeNowHolder == null) {
                liveHomeNowHolder = new LiveHomeNowHolder(view);
                view.setTag(liveHomeNowHolder);
            }
            return liveHomeNowHolder;
        }
    }

    /**
     * The holder for the playback layout. Its `iv_zhibo_gif` is a plain `ImageView` rather than
     * `MyGifView`.
     */
    static class LiveHomeHolder {
        ImageView iv_live;
        ImageView iv_zhibo_gif;
        TextView tv_title;
        TextView tv_teacher;
        TextView tv_time;
        TextView tv_preview;
        TextView tv_course;
        TextView tv_yuyue;
        FrameLayout fl_content;

        public LiveHomeHolder(View view) {
            iv_live = view.findViewById(R.id.iv_live);
            iv_zhibo_gif = view.findViewById(R.id.iv_zhibo_gif);
            tv_title = view.findViewById(R.id.tv_title);
            tv_teacher = view.findViewById(R.id.tv_teacher);
            tv_time = view.findViewById(R.id.tv_time);
            tv_preview = view.findViewById(R.id.tv_preview);
            tv_course = view.findViewById(R.id.tv_course);
            tv_yuyue = view.findViewById(R.id.tv_yuyue);
            fl_content = view.findViewById(R.id.fl_content);
        }

        public static LiveHomeHolder getHolder(View view) {
            // The local variable shares the class's name, so inside this method `LiveHomeHolder`
            // used as a value refers to the variable.
            LiveHomeHolder LiveHomeHolder = (LiveHomeHolder) view.getTag();
            if (LiveHomeHolder == null) {
                LiveHomeHolder = new LiveHomeHolder(view);
                view.setTag(LiveHomeHolder);
            }
            return LiveHomeHolder;
        }
    }
}
