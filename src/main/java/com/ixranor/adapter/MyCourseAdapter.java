/*
 * Builds list rows for FreeCourseBean items using one of two layouts. A bean with a non-null
 * liveurl gets a live-course card, and any other bean gets a numbered course row. Each layout has
 * its own holder, cached in the row view's tag. A recycled view is reinflated when its tag does
 * not hold the holder type the current bean needs. The public pos field, set through setPos, marks
 * the one numbered row that shows its play button.
 */
package com.ixranor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.FreeCourseBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.ELogUtils;

import java.util.ArrayList;

/**
 * 免费课堂
 */
public class MyCourseAdapter extends MyBaseAdapter {
	/**
	 * The caller's list is stored by reference, not copied, so getCount and getView always read
	 * its current contents.
	 */
	private ArrayList<FreeCourseBean> lists;
	/**
	 * Index of the numbered row whose play button is visible; the default -1 matches no position,
	 * so no button shows.
	 */
	public int pos = -1;
    private Context context;
	public MyCourseAdapter(Context context,ArrayList<FreeCourseBean> lists) {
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
		// If lists.get throws, for example for an index past the end, bean stays null and
		// convertView is returned exactly as passed in, unbound.
		FreeCourseBean bean = null;
        try {
            bean = lists.get(position);
        } catch (Exception e) {
            ELogUtils.d("yuejiele");
        }
        if (bean!=null) {
            if (bean.liveurl!=null){
                // A recycled view is reused only if its tag already holds a LiveCourseHolder. A
                // row from the other layout, or one with no tag, is reinflated, so getHolder never
                // casts the wrong holder type.
                if (convertView == null || !(convertView.getTag() instanceof LiveCourseHolder)) {
                    convertView = View.inflate(context, R.layout.adapter_mycourse2, null);
                }
                LiveCourseHolder holder = LiveCourseHolder.getHolder(convertView);
                // The cast requires the adapter to be built with an Activity context.
                int screenWidth = CommonUtils.getScreenWidth((Activity) context);
                ViewGroup.LayoutParams layoutParams = holder.fl_con.getLayoutParams();
                // Integer math sizes the card to 49/93 of the screen width; for example, width
                // 1080 gives 1080*49 = 52920, and 52920/93 = 569 pixels high.
                layoutParams.height = screenWidth*49/93;
                holder.fl_con.setLayoutParams(layoutParams);
                Glide.with(context).load(bean.photo)
                        .placeholder(R.drawable.image)
                        .crossFade().into(holder.iv_livefree);
                holder.tv_livefree_title.setText(bean.title);
                holder.tv_livefree_teacher.setText(bean.teacher);
                // Only the exact string "1" counts as free, and a null checkfree falls to the else
                // branch. INVISIBLE keeps the label's space in the layout, so the row does not
                // shift.
                if ("1".equals(bean.checkfree)) {
                    holder.tv_livefree_isfree.setVisibility(View.VISIBLE);
                    holder.tv_livefree_isfree.setText("免费");
                } else {
                    holder.tv_livefree_isfree.setVisibility(View.INVISIBLE);
                    holder.tv_livefree_isfree.setText("收费");
                }
                holder.tv_livefree_time.setText(bean.time);
            }else {
                // Same check as the live branch, but for CourseHolder, so switching layouts
                // between live and plain beans never reuses a mismatched view.
                if (convertView == null || !(convertView.getTag() instanceof CourseHolder)) {
                    convertView = View.inflate(context, R.layout.adapter_mycourse, null);
                }
                CourseHolder holder = CourseHolder.getHolder(convertView);
                Glide.with(context).load(bean.photo)
                        .placeholder(R.drawable.image)
                        .crossFade().into(holder.iv_left);
                // Numbering is 1-based: position 0 shows "(1)" before the title.
                holder.tv_title.setText("(" + (position + 1) + ")" + bean.title);
                holder.tv_teacher.setText("讲师：" + bean.teacher);
                if ("1".equals(bean.checkfree)) {
                    holder.iv_free.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_free.setVisibility(View.INVISIBLE);
                }
                // Every bind sets the button's visibility explicitly, so a recycled row never
                // keeps the button from the row it showed before.
                if (pos == position) {
                    holder.bt_now_play.setVisibility(View.VISIBLE);
                } else {
                    holder.bt_now_play.setVisibility(View.GONE);
                }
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

		public CourseHolder(View view) {
			iv_left = (ImageView) view.findViewById(R.id.iv_left);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_teacher = (TextView) view.findViewById(R.id.tv_teacher);
			iv_free = (ImageView) view.findViewById(R.id.iv_free);
			bt_now_play = (Button) view.findViewById(R.id.bt_now_play);
		}

		/**
		 * Creates the holder, with its findViewById lookups, only on a view's first bind and
		 * stores it in the tag. Later binds of the same view reuse it. The cast assumes the tag is
		 * null or a CourseHolder, which getView's instanceof check ensures.
		 */
		public static CourseHolder getHolder(View view) {
			CourseHolder holder = (CourseHolder) view.getTag();
			if (holder == null) {
				holder = new CourseHolder(view);
				view.setTag(holder);
			}
			return holder;
		}
	}

    static class LiveCourseHolder {
        ImageView iv_livefree;
        TextView tv_livefree_title;
        TextView tv_livefree_teacher;
        TextView tv_livefree_isfree;
        TextView tv_livefree_time;
        FrameLayout fl_con;

        public LiveCourseHolder(View view) {
            iv_livefree = (ImageView) view.findViewById(R.id.iv_livefree);
            tv_livefree_title = (TextView) view.findViewById(R.id.tv_livefree_title);
            tv_livefree_teacher = (TextView) view.findViewById(R.id.tv_livefree_teacher);
            tv_livefree_isfree = (TextView) view.findViewById(R.id.tv_livefree_isfree);
            tv_livefree_time = (TextView) view.findViewById(R.id.tv_livefree_time);
            fl_con = (FrameLayout) view.findViewById(R.id.fl_con);
        }

        /**
         * Same tag caching as CourseHolder.getHolder, relying on getView's LiveCourseHolder check
         * before the cast.
         */
        public static LiveCourseHolder getHolder(View view) {
            LiveCourseHolder holder = (LiveCourseHolder) view.getTag();
            if (holder == null) {
                holder = new LiveCourseHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }

	/**
	 * Only updates the field; rows show the change the next time getView runs for them.
	 */
	public void setPos(int pos) {
		this.pos = pos;
	}
}
