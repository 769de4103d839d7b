/*
 * Lists plain strings in round text cells, one of which can be marked red. tagPosition is compared
 * against position plus one, so 1 marks the first item and the default 0 marks none. getView
 * inflates simple_list_itemtext once per recycled view and stores a ViewHolder in its tag.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixranor.R;

import java.util.List;

public class LearnVideoTutoringAdapter extends BaseAdapter {


    private Context context;
    private List<String> card_arr_list;
    private LayoutInflater inflater;
    /**
     * Public and also settable through setPoss. Any value outside 1 to the item count leaves every
     * cell grey.
     */
    public int tagPosition = 0;

    public LearnVideoTutoringAdapter(Context context, List<String> card_arr_list) {

        this.context = context;
        this.card_arr_list = card_arr_list;
        inflater = LayoutInflater.from(context);


    }


    @Override
    public int getCount() {
        return card_arr_list.size();
    }

    @Override
    public Object getItem(int position) {
        return card_arr_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.simple_list_itemtext, null);
            holder.tv_textitem = (TextView) convertView.findViewById(R.id.tv_textitem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_textitem.setText(card_arr_list.get(position));
        // tagPosition is 1-based
        if(tagPosition == position + 1){
            holder.tv_textitem.setBackgroundResource(R.drawable.shape_circle_red14);
        }else{
            holder.tv_textitem.setBackgroundResource(R.drawable.shape_circle_gray4);
        }


        return convertView;
    }
    class ViewHolder {
        TextView tv_textitem;
    }
    /**
     * Stores the mark only. The adapter does not redraw until the list calls getView again.
     */
    public void setPoss(int tagPos){
        tagPosition = tagPos;
    }
}
