/*
 * Shows each recitation entry's title in a list cell and highlights at most one cell, picked by
 * index through the public pos field or setPos. Every getView call sets both text color and
 * background, so recycled cells drop any old highlight.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.RecitationBean;
import com.ixranor.utils.CommonUtils;

import java.util.ArrayList;

public class NewRecitationGradeAdapter3 extends BaseAdapter {
    private ArrayList<RecitationBean.RecitationData> list;
    /**
     * -1 is the no-selection value, since list positions start at 0.
     */
    public int pos = -1;
    private Context context;


    public NewRecitationGradeAdapter3(Context context,
                                      ArrayList<RecitationBean.RecitationData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {

        // Gives back the position as a boxed Long rather than the entry itself.
        return getItemId(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = View.inflate(context, R.layout.adapter_recitation_item, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.tv_versions);
        textView.setText(list.get(position).title);


        // For example, pos 0 marks only the first cell with white text on a red circle.
        if (position == pos) {
            textView.setTextColor(Color.WHITE);
            textView.setBackground(CommonUtils.getDrawabdle(R.drawable.shape_circle_red2));
        } else {
            textView.setTextColor(CommonUtils.getColor(R.color.selector_black_white));
            textView.setBackground(CommonUtils.getDrawabdle(R.drawable.selector_white_red2));
        }

        return convertView;

    }

    /**
     * Stores the index without requesting a redraw, so the caller must refresh the list to see it.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }
}
