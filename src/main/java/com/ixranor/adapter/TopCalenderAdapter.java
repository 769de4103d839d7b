/*
 * Shows a strip of seven cells, each with a weekday label and a date text. getView maps a digit
 * code from 0 to 6 to a Chinese weekday name, starting with Sunday. It then sets a white
 * background and shows the date text from its seventh character on, while TopCalenderHolder caches
 * the two text views in the cell's tag.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.DateBean;
import com.ixranor.ui.base.MyBaseAdapter;

public class TopCalenderAdapter extends MyBaseAdapter {

    private Context context;
    private DateBean dateBean;


    public TopCalenderAdapter(Context context, DateBean dateBean) {
        super(context);
        this.context = context;
        this.dateBean = dateBean;
    }

    /**
     * The count is fixed at seven and does not depend on dateBean.
     */
    @Override
    public int getCount() {
        return 7;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String[] dateParts = new String[2];
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_top_calender, null);
        }
        TopCalenderHolder holder = TopCalenderHolder.getHolder(convertView);
        //设置星期几
        switch (dateParts[1]){
            // Codes run from 0 for Sunday to 6 for Saturday; any other code leaves the label
            // unchanged, which on a recycled cell is the weekday it showed before.
            case "0":
                holder.tv_week.setText("星期日");
                break;
            case "1":
                holder.tv_week.setText("星期一");
                break;
            case "2":
                holder.tv_week.setText("星期二");
                break;
            case "3":
                holder.tv_week.setText("星期三");
                break;
            case "4":
                holder.tv_week.setText("星期四");
                break;
            case "5":
                holder.tv_week.setText("星期五");
                break;
            case "6":
                holder.tv_week.setText("星期六");
                break;
        }

        // Set on every bind, so any colour given to the cell elsewhere is overwritten.
        convertView.setBackgroundColor(Color.WHITE);
        // Drops the first six characters: an eight-character string keeps its last two, and one
        // shorter than six characters throws StringIndexOutOfBoundsException.
        holder.tv_riqi.setText(dateParts[0].substring(6,dateParts[0].length()));

        return convertView;
    }


    static class TopCalenderHolder {
        TextView tv_riqi,tv_week;
        public TopCalenderHolder(View convertView) {
            tv_riqi = (TextView) convertView.findViewById(R.id.tv_riqi);
            tv_week = (TextView) convertView.findViewById(R.id.tv_week);
        }

        /**
         * Caches the holder in the cell's tag so the two lookups run once per inflated cell.
         */
        public static TopCalenderHolder getHolder(View convertView) {
            TopCalenderHolder holder = (TopCalenderHolder) convertView.getTag();
            if (holder == null) {
                holder = new TopCalenderHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
