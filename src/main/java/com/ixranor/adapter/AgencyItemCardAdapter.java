/*
 * Binds a list of strings to rows of adapter_agencyitem_card, one string per row in
 * tv_agencyitem_card. Rows that the list hands back for reuse are filled again rather than
 * inflated again, and each row keeps its looked-up TextViews in a holder stored as its tag.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.ui.base.MyBaseAdapter;

import java.util.ArrayList;

public class AgencyItemCardAdapter extends MyBaseAdapter {

    private Context context;
    private ArrayList<String> list;

    public AgencyItemCardAdapter(Context context, ArrayList<String> mList) {
        super(context);
        this.context = context;
        list = mList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A null view means no recycled row is on hand, so a fresh row is inflated without a
        // parent.
        if (view == null) {
            view = View.inflate(context, R.layout.adapter_agencyitem_card, null);
        }
        // Position must be below getCount, which is list.size(); only the first TextView of the
        // holder is filled here.
        AgencyExpeCardHolder.getHolder(view).tv_agencyitem_card.setText(list.get(position));

        return view;
    }

    static class AgencyExpeCardHolder {
        TextView tv_agencyitem_card;
        TextView tv_delete_card;

        public AgencyExpeCardHolder(View view) {
            tv_agencyitem_card = (TextView) view.findViewById(R.id.tv_agencyitem_card);
            tv_delete_card = (TextView) view.findViewById(R.id.tv_delete_card);
        }


        /**
         * Expects the tag to be unset or a holder of this class, since the cast throws otherwise;
         * a null tag marks a freshly inflated row.
         */
        public static AgencyExpeCardHolder getHolder(View view) {
            AgencyExpeCardHolder holder = (AgencyExpeCardHolder) view.getTag();
            if (holder == null) {
                holder = new AgencyExpeCardHolder(view);
                view.setTag(holder);
            }
            return holder;
        }
    }
}
