/*
 * Lists coin top-up records, each row showing the payment method, "+N同币", the payment time and the
 * remaining days. The holder is built with the row when it is inflated, kept in the view's tag,
 * and fetched from there on reuse. The list is stored by reference.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.MyCoinDetailBean;

import java.util.ArrayList;

public class MyCoinDetailAdapter extends BaseAdapter {
    
    private int tagPosition = 0;
    
    private Context context;
    private ArrayList<MyCoinDetailBean.MyCoinDetailResult> coinList;
    
    private LayoutInflater inflater;
    
    public MyCoinDetailAdapter(Context context, ArrayList<MyCoinDetailBean.MyCoinDetailResult> list) {
        
        this.context = context;
        this.coinList = list;
        
        // Created once here and reused for every row that needs inflating.
        inflater = LayoutInflater.from(context);
        
    }
    
    @Override
    public int getCount() {
        return coinList.size();
    }
    
    @Override
    public Object getItem(int i) {
        return coinList.get(i);
    }
    
    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder holder = null;
        
        // A new row builds its holder and looks up the four TextViews once. A recycled row reads
        // the holder back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.item_coin_detail,null);
            holder.tv_coin_from = (TextView) convertView.findViewById(R.id.tv_coin_from);
            holder.tv_coin_detail = (TextView) convertView.findViewById(R.id.tv_coin_detail);
            holder.tv_coin_time = (TextView) convertView.findViewById(R.id.tv_coin_time);
            holder.tv_remain_time = (TextView) convertView.findViewById(R.id.tv_remain_time);
            
            convertView.setTag(holder);
            
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_coin_from.setText(coinList.get(position).pay_method);
        // For example, a coin value of "50" shows as "+50同币".
        holder.tv_coin_detail.setText("+" + coinList.get(position).coin + "同币");
        holder.tv_coin_time.setText(coinList.get(position).gmt_payment);

        // remain_time is a day count as a string and must parse as an int, or parseInt throws. 0
        // or less shows 已过期, and "3" shows 剩余3天. A null value clears the text.
        if(coinList.get(position).remain_time !=null ){
            if(Integer.parseInt(coinList.get(position).remain_time)<=0){
                holder.tv_remain_time.setText("已过期");
            }else{
                holder.tv_remain_time.setText("剩余"+coinList.get(position).remain_time+"天");
            }
        }else{
            holder.tv_remain_time.setText("");
        }

        return convertView;
    }
    
    public void setPos(int position) {
        
        this.tagPosition = position;
        
    }
    
    /**
     * Holds the four TextViews of a row, filled in when the row is inflated.
     */
    class ViewHolder{
        TextView tv_coin_from, tv_coin_detail, tv_coin_time,tv_remain_time;
    }
}
