/*
 * Shows learning text items in a RecyclerView, each with a title, an ask label and an optional
 * listen label. onBindViewHolder styles the ask label by the item's submit flag and shows the
 * listen label only when listen is "true". It also wires both labels to click listeners that the
 * hosting screen sets through the two setters. Clicks reach a listener only if it was set, and
 * they pass the clicked label and the bound position.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixranor.R;
import com.ixranor.bean.LearnTextList;

import java.util.ArrayList;

public class RecyclerGridViewAdapter extends RecyclerView.Adapter<RecyclerGridViewAdapter.ViewHolder> {

    private Context context;
    private ArrayList<LearnTextList> list;
    //提问的监听器
    private OnRecyclerViewAskItemListener mOnRecyclerViewAskItemListener;
    //语音的监听器
    private OnRecyclerViewListenItemListener mOnRecyclerViewListenItemListener;

    public RecyclerGridViewAdapter(Context context, ArrayList<LearnTextList> list) {
        this.context = context;
        this.list = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
       /**
        * The original text colors and background of the ask label are captured when the holder is
        * created. Unsubmitted rows restore them after a recycled view was styled as submitted.
        */
       TextView tvlearntext_title,tv_learntext_ask,tv_learntext_listen;
       ColorStateList askTextColors;
       Drawable askBackground;
        public ViewHolder(View itemView) {
            super(itemView);
            tvlearntext_title = (TextView) itemView.findViewById(R.id.tvlearntext_title);
            tv_learntext_ask = (TextView) itemView.findViewById(R.id.tv_learntext_ask);
            tv_learntext_listen = (TextView) itemView.findViewById(R.id.tv_learntext_listen);
            askTextColors = tv_learntext_ask.getTextColors();
            askBackground = tv_learntext_ask.getBackground();
        }
    }





    @Override
    public RecyclerGridViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing parent with attachToRoot false lets the layout use the parent's layout params
        // while leaving the RecyclerView to add the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_learn_text_item, parent, false);
        RecyclerGridViewAdapter.ViewHolder holder = new ViewHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(final RecyclerGridViewAdapter.ViewHolder holder, final int position) {
        // A null holder returns at once and binds nothing.
        if (holder == null) {
            return;
        }

        holder.tvlearntext_title.setText(list.get(position).subject);

        // Submitted items get white text on the red selector; others go back to the saved
        // defaults, so both states are always written on a reused holder.
        if(list.get(position).submit){
            holder.tv_learntext_ask.setText("已提问");
            holder.tv_learntext_ask.setTextColor(Color.rgb(255, 255, 255));
            holder.tv_learntext_ask.setBackgroundResource(R.drawable.selector_red_red);
        }else {
            holder.tv_learntext_ask.setText("提问");
            holder.tv_learntext_ask.setTextColor(holder.askTextColors);
            holder.tv_learntext_ask.setBackgroundDrawable(holder.askBackground);
        }
        // New click listeners are set on each bind and replace the previous ones, so the position
        // passed is the one from the latest bind of this holder.
        holder.tv_learntext_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRecyclerViewAskItemListener != null) {
                    mOnRecyclerViewAskItemListener.onAskItemClickListener(holder.tv_learntext_ask, position);
                }
            }
        });

        holder.tv_learntext_listen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRecyclerViewListenItemListener != null) {
                    mOnRecyclerViewListenItemListener.onListenItemClickListener(holder.tv_learntext_listen, position);
                }
            }
        });

        // Only the exact string "true" shows the listen label; null, empty or any other value
        // hides it.
        if(!TextUtils.isEmpty(list.get(position).listen)){
            if ("true".equals(list.get(position).listen)) {
                holder.tv_learntext_listen.setVisibility(View.VISIBLE);
            }else {
                holder.tv_learntext_listen.setVisibility(View.GONE);
            }
        }else {
            holder.tv_learntext_listen.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Called with the ask label and the bound position when that label is clicked.
     */
    public interface OnRecyclerViewAskItemListener {
        void onAskItemClickListener(View view, int position);
    }
    public interface OnRecyclerViewListenItemListener{
        void onListenItemClickListener(View view,int position);
    }
    /**
     * Sets the ask listener; until it is set, ask clicks do nothing.
     */
    public void setOnRecyclerViewItemListener(OnRecyclerViewAskItemListener listener) {
        this.mOnRecyclerViewAskItemListener = listener;
    }
    /**
     * Sets the listen listener; until it is set, listen clicks do nothing.
     */
    public void setOnRecyclerViewListenItemListener(OnRecyclerViewListenItemListener listener){
        this.mOnRecyclerViewListenItemListener = listener;
    }


    /**
     * 条目点击时回调提问监听器
     */
    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getLayoutPosition();
                mOnRecyclerViewAskItemListener.onAskItemClickListener(holder.itemView, position);
            }
        });
    }
}
