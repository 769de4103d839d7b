/*
 * Fills a list with extract records, one row per item, each showing time, amount, account and
 * status as text. getView reuses the given row or inflates a new one, takes the holder cached on
 * it, and copies four fields of the item at that position into the holder's text views. No field
 * is formatted or checked before display.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.RecordExtractBean;
import com.ixranor.ui.base.MyBaseAdapter;

import java.util.ArrayList;

public class RecordExtractAdapter extends MyBaseAdapter {
    /**
     * Assigned from the inherited context during field initialization, which runs after
     * super(context) returns. getView inflates rows with this value, not with the constructor
     * argument.
     */
    private Context mContext = this.context;
    private ArrayList<RecordExtractBean.ItemExtract> mList;

    public RecordExtractAdapter(Context context, ArrayList<RecordExtractBean.ItemExtract> mList) {
        super(context);
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // The row count follows the list passed to the constructor, so changes made to that list
        // show after the list view refreshes.
        return mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.adapter_extract_recrod, null);
        }
        ExtractRecordHolder holder = ExtractRecordHolder.getHolder(convertView);

        // Mapping of item fields to views: sdate to time, coin to money, buyer_email to account,
        // status to state. Each field is read from the list afresh for this position.
        holder.tv_extract_record_time.setText(mList.get(position).sdate);
        holder.tv_extract_record_money.setText(mList.get(position).coin);
        holder.tv_extract_record_account.setText(mList.get(position).buyer_email);
        holder.tv_extract_record_state.setText(mList.get(position).status);

        return convertView;
    }

    static class ExtractRecordHolder {
        TextView tv_extract_record_time;
        TextView tv_extract_record_money;
        TextView tv_extract_record_account;
        TextView tv_extract_record_state;

        public ExtractRecordHolder(View convertView) {
            tv_extract_record_time = (TextView) convertView.findViewById(R.id.tv_extract_record_time);
            tv_extract_record_money = (TextView) convertView.findViewById(R.id.tv_extract_record_money);
            tv_extract_record_account = (TextView) convertView.findViewById(R.id.tv_extract_record_account);
            tv_extract_record_state = (TextView) convertView.findViewById(R.id.tv_extract_record_state);
        }

        /**
         * Stores the holder as the view's tag on first use, so a recycled row skips the
         * findViewById calls.
         */
        public static ExtractRecordHolder getHolder(View convertView) {
            ExtractRecordHolder holder = (ExtractRecordHolder) convertView.getTag();
            if (holder == null) {
                holder = new ExtractRecordHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
