/*
 * Lists strings with one highlighted row, tracked as tagPosition and changed through
 * setPossdouble. getView inflates rows with its own LayoutInflater and keeps a ViewHolder in the
 * tag. The highlighted row gets the text view's original background and orange text; every other
 * row gets white_normal2 and white text.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixranor.R;

import java.util.List;

public class DoubleAdapter extends BaseAdapter {
    private Context context;// 运行上下文
    private List<String> card_arr_list;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted row. It is 0 until setPossdouble is called, so the first row starts
     * highlighted.
     */
    private int tagPosition = 0;
    public DoubleAdapter(Context context,List<String>card_arr_list){
        this.context=context;
        this.card_arr_list=card_arr_list;
        inflater=LayoutInflater.from(context);// 从一个给定的上下文来创建一个新LayoutInflater对象。
    };
    public int getCount() {
        return card_arr_list.size();
    }
    public Object getItem(int arg0) {
        return card_arr_list.get(arg0);
    }
    /**
     * The position doubles as the id, so ids do not stay stable when the list changes.
     */
    public long getItemId(int arg0) {
        return arg0;
    }
    /**
     * 在此处定义所要显示出来的条目
     * double_list_item.xml
     */
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder = null;
        if(view==null){
            holder=new ViewHolder();
            view=inflater.inflate(R.layout.double_list_item, null);
            holder.tv_textitem=(TextView)view
                    .findViewById(R.id.tv_textitem);
            // Saved once at inflation, before any background change, so the highlighted style can
            // later restore the layout's own background on this row.
            holder.layoutBackground=holder.tv_textitem.getBackground();
            view.setTag(holder);
        }else{
            holder=(ViewHolder)view.getTag();
        }
        holder.tv_textitem.setText(card_arr_list.get(position));
        // Both branches set background and text color, so a recycled row never keeps the previous
        // row's highlight.
        if(tagPosition == position){
            holder.tv_textitem.setBackgroundDrawable(holder.layoutBackground);
            holder.tv_textitem.setTextColor(Color.rgb(255, 111, 0));
        }else{
            holder.tv_textitem.setBackgroundResource(R.drawable.white_normal2);
            holder.tv_textitem.setTextColor(Color.WHITE);
        }
        return view;
    }

    /**
     * Only stores the index; the rows restyle only when getView runs again, for example after
     * notifyDataSetChanged.
     */
    public void setPossdouble(int position){
        tagPosition=position;
    }

    class ViewHolder{
        TextView tv_textitem;
        Drawable layoutBackground;
    }
}
