/*
 * Fills a list with gain records, one row per item, showing time, account, amount and state as
 * text. getView reuses or inflates a row view, takes the holder cached on it, and copies four
 * fields of the item at that position into the holder's text views, unchanged.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.RecordGainBean;
import com.ixranor.ui.base.MyBaseAdapter;

import java.util.ArrayList;

public class RecordGainAdapter extends MyBaseAdapter {
    /**
     * Both fields are public, so other code can read or replace them; getCount and getView read
     * them on every call.
     */
    public Context mContext;
    public ArrayList<RecordGainBean.ItemGain> mList;

    public RecordGainAdapter(Context context, ArrayList<RecordGainBean.ItemGain> mList) {
        super(context);
        this.mContext = context;
        this.mList = mList;
    }


    @Override
    public int getCount() {
        // Row count is the current list size; an empty list yields no rows.
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_gain_recrod, null);
        }
        GainRecordHolder holder = GainRecordHolder.getHolder(convertView);

        // Mapping of item fields to views: gmt_payment to time, user_name to account, coin to
        // money, draw to state.
        holder.tv_gain_record_time.setText(mList.get(position).gmt_payment);
        holder.tv_gain_record_account.setText(mList.get(position).user_name);
        holder.tv_gain_record_money.setText(mList.get(position).coin);
        holder.tv_gain_record_state.setText(mList.get(position).draw);
        return convertView;
    }

    static class GainRecordHolder {
        TextView tv_gain_record_time;
        TextView tv_gain_record_money;
        TextView tv_gain_record_account;
        TextView tv_gain_record_state;

        public GainRecordHolder(View convertView) {

            tv_gain_record_time = (TextView) convertView.findViewById(R.id.tv_gain_record_time);
            tv_gain_record_money = (TextView) convertView.findViewById(R.id.tv_gain_record_money);
            tv_gain_record_account = (TextView) convertView.findViewById(R.id.tv_gain_record_account);
            tv_gain_record_state = (TextView) convertView.findViewById(R.id.tv_gain_record_state);
        }

        /**
         * The first call on a row view builds the holder and tags the view with it; later calls
         * return the tagged holder, so each row view runs findViewById once.
         */
        public static GainRecordHolder getHolder(View convertView) {
            GainRecordHolder holder = (GainRecordHolder) convertView.getTag();
            if (holder == null) {
                holder = new GainRecordHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
