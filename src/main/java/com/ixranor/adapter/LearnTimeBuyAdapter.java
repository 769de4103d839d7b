/*
 * Shows purchasable cards as a single-selection list of images loaded with Glide. tagPosition
 * holds the selected row, with -1 meaning none, and getView shows the highlight background only on
 * that row. Tapping an image posts the row's CardBean on the default EventBus, records the new
 * selection and redraws the list.
 */
package com.ixranor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.CardBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.CommonUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class LearnTimeBuyAdapter extends MyBaseAdapter {
    private Context context;
    private ArrayList<CardBean> list;
    private int tagPosition = -1;

    public LearnTimeBuyAdapter(Context context, ArrayList<CardBean> list) {
        super(context);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_imageview, null);
        }
        ImageView ivItem = (ImageView) convertView.findViewById(R.id.iv_item);
        ImageView iv_bg = (ImageView) convertView.findViewById(R.id.iv_bg);
        ViewGroup.LayoutParams params = ivItem.getLayoutParams();
        // Height is the screen width times 10 divided by 39 in integer arithmetic, so a width of
        // 1080 gives 276. The context must be an Activity or this cast throws.
        params.height = (CommonUtils.getScreenWidth((Activity) context) * 10)/39 ;
        ivItem.setLayoutParams(params);
        if (tagPosition == position) {
            iv_bg.setVisibility(View.VISIBLE);
        } else {
            iv_bg.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, so the captured position always matches the row
        // currently shown.
        ivItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(list.get(position));
                tagPosition = position;
                notifyDataSetChanged();
            }
        });
        Glide.with(context).load(list.get(position).photo).error(R.drawable.image).crossFade().dontAnimate().into(ivItem);
        return convertView;
    }

    /**
     * Changes the selection without redrawing. The change shows on the next getView pass, for
     * example after the caller notifies the adapter.
     */
    public void setPos(int pos) {
        tagPosition = pos;
    }
}
