/*
 * Binds a list of video categories to cells that show a cover image and a title. getView inflates
 * or reuses a cell and looks up its views on each call. When the screenInches passed in exceeds 7,
 * it resizes the cell to a square a quarter of the screen wide and the cover to 60 by 50 dp. It
 * then loads the cover through XutilsImageUtils and sets the title.
 */
package com.ixranor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.VideoClassBean;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.XutilsImageUtils;
import com.ixranor.widget.PixelTool;

import java.util.List;

public class VideoCLassAdapter extends BaseAdapter {
    private Context context;
    private List<VideoClassBean.DataListClass> list;
    /**
     * Screen diagonal supplied by the caller; only values above 7 switch on the larger cell
     * sizing.
     */
    private double screenInches;

    public VideoCLassAdapter(Context context, List<VideoClassBean.DataListClass> list,
                             double screenInches) {
        this.context = context;
        this.list = list;
        this.screenInches = screenInches;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {

        return getItemId(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.adapter_video_class, null);
        }
        // Views are found on every call, because no holder is kept in the cell's tag.
        ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_video_class);   //封面
        TextView tv_title = (TextView) convertView
                .findViewById(R.id.tv_class_title); //标题
        LinearLayout ll_item = (LinearLayout) convertView
                .findViewById(R.id.ll_video_class);
        // Sizes are set only in this branch, so on smaller screens the layout's own sizes apply.
        // The context must be an Activity, because it is cast to read the screen size.
        if (screenInches > 7) {
            int screenWidth = CommonUtils.getScreenWidth((Activity) context);
            int screenHeight = CommonUtils.getScreenHeight((Activity) context);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ll_item
                    .getLayoutParams();
            // With a 1200 px wide screen the cell becomes a 300 by 300 px square, so four fit
            // across.
            int w = screenWidth / 4;
            layoutParams2.height = w;
            layoutParams2.width = w;
            ll_item.setLayoutParams(layoutParams2);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_image
                    .getLayoutParams();
            // dp values are converted to pixels so the cover keeps the same physical size across
            // screen densities.
            layoutParams.height = PixelTool.dpToPx(context, 50);
            layoutParams.width = PixelTool.dpToPx(context, 60);
            iv_image.setLayoutParams(layoutParams);
        }
        try {
            XutilsImageUtils.display2(iv_image, list.get(position).image);
            tv_title.setText(list.get(position).title);
        } catch (Exception e) {
        }
        return convertView;
    }
}
