/*
 * Shows SecondaryDataList entries, each row filling name, area and member_phone into three
 * TextViews of adapter_agencylist. The row count is the size of the backing list. Rows handed back
 * for reuse are refilled instead of inflated again, and their TextViews are cached in a holder
 * kept as the view's tag, so findViewById runs once per inflated row.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.SecondaryManageBean;
import com.ixranor.ui.base.MyBaseAdapter;

import java.util.ArrayList;

public class AgencyListAdapter extends MyBaseAdapter {

    private Context context;
    /**
     * The caller's list itself, not a copy; getCount and getView read it on every call, so later
     * changes to it show up in later calls.
     */
    private ArrayList<SecondaryManageBean.SecondaryDataList> datalist;

    public AgencyListAdapter(Context context, ArrayList<SecondaryManageBean.SecondaryDataList> list) {
        super(context);
        this.context = context;
        datalist = list;
    }

    @Override
    public int getCount() {
        return datalist.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // With no recycled row a new one is inflated; otherwise the old row's text is overwritten
        // with this position's values.
        if (view == null) {
            view = View.inflate(context, R.layout.adapter_agencylist, null);
        }
        AgencyListHolder holder = AgencyListHolder.getHolder(view);
        holder.agencylist_secondary_name.setText(datalist.get(position).name);
        holder.tv_extract_record_account.setText(datalist.get(position).area);
        holder.agencylist_secondary_phone.setText(datalist.get(position).member_phone);
        return view;
    }

    static class AgencyListHolder {
        TextView agencylist_secondary_name;
        TextView tv_extract_record_account;
        TextView agencylist_secondary_phone;


        public AgencyListHolder(View view) {
            agencylist_secondary_name = (TextView) view.findViewById(R.id.agencylist_secondary_name);
            tv_extract_record_account = (TextView) view.findViewById(R.id.tv_extract_record_account);
            agencylist_secondary_phone = (TextView) view.findViewById(R.id.agencylist_secondary_phone);
        }


        /**
         * The first call on a view builds the holder and stores it as the tag; later calls on the
         * same reused view return that same holder.
         */
        public static AgencyListHolder getHolder(View view) {
            AgencyListHolder holder = (AgencyListHolder) view.getTag();
            if (holder == null) {
                holder = new AgencyListHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }

}
