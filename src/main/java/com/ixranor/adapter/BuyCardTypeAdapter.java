/*
 * Lists card types as text buttons and marks one of them as selected. setPos stores the selected
 * index in tagPosition, which starts at 0. Every getView compares its position with that index to
 * choose the brown filled style or the outlined style. On large screens each button is made 90dp
 * tall.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.CardBean;
import com.ixranor.utils.CommonUtils;

import java.util.ArrayList;

public class BuyCardTypeAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CardBean> cardList;
    private LayoutInflater inflater;

    public BuyCardTypeAdapter(Context context, ArrayList<CardBean> cardList) {
        this.context = context;
        this.cardList = cardList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return cardList.size();
    }

    @Override
    public Object getItem(int position) {
        return cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so callers must use the position, not the id, to identify a
        // card.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_huawei_cardtype, null);
            holder.rb_card_type = (TextView) view.findViewById(R.id.rb_card_type);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        holder.rb_card_type.setText(cardList.get(position).title);
        // On large screens the row height is raised to 90dp. Smaller screens keep the height from
        // the layout file.
        if(isPad(context)){
           ViewGroup.LayoutParams linearParams = holder.rb_card_type.getLayoutParams();
           linearParams.height = CommonUtils.dip2px(context,90);
           holder.rb_card_type.setLayoutParams(linearParams);
        }

        // With tagPosition 2, row 2 gets a white label on a filled background, and every other row
        // gets brown text on the outlined background.
        if (tagPosition == position) {
            holder.rb_card_type.setBackgroundResource(R.drawable.shape_circle_brown);
            holder.rb_card_type.setTextColor(Color.WHITE);
        } else {
            holder.rb_card_type.setBackgroundResource(R.drawable.shape_circle_brown1);
            holder.rb_card_type.setTextColor(Color.rgb(171,115,41));
        }
        return view;
    }

    /**
     * Masks out the screen-size bits of screenLayout. Both the large and the extra-large size
     * classes count as a pad.
     */
    private Boolean isPad(Context context){
        return (context.getResources().getConfiguration().screenLayout&
        Configuration.SCREENLAYOUT_SIZE_MASK)>=Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    class ViewHolder {
        TextView rb_card_type;
    }

    /**
     * Index of the selected card; defaults to the first card.
     */
    private int tagPosition=0;

    /**
     * Only stores the index. Rows change style the next time getView runs for them.
     */
    public void setPos(int position){
        tagPosition = position;
    }
}
