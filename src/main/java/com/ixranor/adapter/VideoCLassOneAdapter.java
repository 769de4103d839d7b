/*
 * Recycler version of the video category grid, where each item shows a cover image and a title.
 * onCreateRecyclerViewHolder inflates the item, and ViewHolder.findView looks up its three views.
 * bindData applies the same larger sizing as the list version when screenInches is above 7. It
 * then loads the cover through XutilsImageUtils and sets the title from list at the bound
 * position.
 */
package com.ixranor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.VideoClassBean;
import com.ixranor.utils.BaseRecyclerAdapter;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.XutilsImageUtils;
import com.ixranor.widget.PixelTool;

import java.util.List;

public class VideoCLassOneAdapter extends BaseRecyclerAdapter<Integer> {
    private Context context;
    private List<VideoClassBean.DataListClass> list;
    /**
     * Fixed at construction, so either every bound item is resized or none is.
     */
    private double screenInches;

    public VideoCLassOneAdapter(Context context, List<VideoClassBean.DataListClass> list,
                                double screenInches) {
        this.context = context;
        this.list = list;
        this.screenInches = screenInches;

    }


    /**
     * Inflating against the parent without attaching gives the item layout params from the parent
     * while leaving attachment to the RecyclerView.
     */
    @Override
    protected BaseRecyclerViewHolder onCreateRecyclerViewHolder(ViewGroup p, int pos) {
        View view = LayoutInflater.from(
                p.getContext()).inflate(R.layout.adapter_video_one_class, p,
                false);
        return new ViewHolder(view);
    }


    @Override
    public void bindData(BaseRecyclerViewHolder holder, int pos) {
        ViewHolder viewholder = (ViewHolder) holder;
        // Casting null does not throw in Java, so this check after the cast still catches a null
        // holder.
        if (holder == null) {
            return;
        }
        if (screenInches > 7) {
            // Requires context to be an Activity; a 1080 px wide screen gives a 270 px square
            // item.
            int screenWidth = CommonUtils.getScreenWidth((Activity) context);
            int screenHeight = CommonUtils.getScreenHeight((Activity) context);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) viewholder.ll_video_class
                    .getLayoutParams();
            int w = screenWidth / 4;
            layoutParams2.height = w;
            layoutParams2.width = w;
            viewholder.ll_video_class.setLayoutParams(layoutParams2);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewholder.iv_video_class
                    .getLayoutParams();
            layoutParams.height = PixelTool.dpToPx(context, 50);
            layoutParams.width = PixelTool.dpToPx(context, 60);
            viewholder.iv_video_class.setLayoutParams(layoutParams);
        }
        // Image and title are set together, with the image first, from the same list entry at pos.
        try {
            XutilsImageUtils.display2(viewholder.iv_video_class, list.get(pos).image);
            viewholder.tv_class_title.setText(list.get(pos).title);
        } catch (Exception e) {
        }
    }


    class ViewHolder extends BaseRecyclerViewHolder {
        ImageView iv_video_class;
        TextView tv_class_title;
        LinearLayout ll_video_class;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Reads from itemView, not from baseView, so it finds the views of the holder's own item
         * whatever view is passed in.
         */
        @Override
        public void findView(View baseView) {
            iv_video_class = (ImageView) itemView.findViewById(R.id.iv_video_class);
            tv_class_title = (TextView) itemView
                    .findViewById(R.id.tv_class_title);
            ll_video_class = (LinearLayout) itemView.findViewById(R.id.ll_video_class);
        }
    }

}
