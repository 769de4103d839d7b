/*
 * Shows unit-review entries by code and highlights every entry whose isCheck is true. The
 * selection is read from the beans on each bind, so several cells may be marked together.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.UnitReviewBean;
import com.ixranor.utils.CommonUtils;

import java.util.ArrayList;

public class NewTermAdapter extends BaseAdapter {
    private ArrayList<UnitReviewBean> list;
    private Context context;

    public NewTermAdapter(Context context, ArrayList<UnitReviewBean> list) {

        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {

        // Yields the position as a Long instead of the bean at that position.
        return getItemId(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = View.inflate(context, R.layout.adapter_version_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_versions);
        textView.setText(list.get(position).code);
        // Styling is reapplied in both cases so a reused cell cannot carry another entry's
        // highlight. Toggling isCheck takes effect only after the list is redrawn.
        if (list.get(position).isCheck) {
            textView.setTextColor(Color.WHITE);
            textView.setBackground(CommonUtils.getDrawabdle(R.drawable.shape_circle_red2));
        } else {
            textView.setTextColor(CommonUtils.getColor(R.color.selector_black_white));
            textView.setBackground(CommonUtils.getDrawabdle(R.drawable.selector_white_red2));
        }
        return convertView;

    }
}
