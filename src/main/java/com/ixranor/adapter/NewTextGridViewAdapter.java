/*
 * Binds course entries into RecyclerView rows with a title, an ask button whose text and style
 * follow the entry's submit and even_wheat flags, and a listen button shown only when the entry's
 * listen value is "true". The ask and listen buttons forward clicks to two separate listener
 * interfaces, which callers register through the two setters. Until a listener is set, clicks on
 * that button are ignored. Each holder records the ask button's layout-default colors and
 * background, so unsubmitted rows can be restored after a recycled row was styled red.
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
import com.ixranor.bean.NewGetLearnTextBean;

import java.util.List;

public class NewTextGridViewAdapter extends RecyclerView.Adapter<NewTextGridViewAdapter.ViewHolder> {

    private Context context;
    /**
     * Read by position on every bind and count. It is held by reference, so callers change it and
     * then notify the adapter.
     */
    List<NewGetLearnTextBean.DataListBean.CoursesBean> list;

    public NewTextGridViewAdapter(Context context, List<NewGetLearnTextBean.DataListBean.CoursesBean> list) {
        this.context = context;
        this.list = list;
    }

    private OnRecyclerViewAskItemListener mOnRecyclerViewAskItemListener;
    private OnRecyclerViewListenItemListener mOnRecyclerViewListenItemListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_learn_text_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        if (holder == null) {
            return;
        }
        holder.tvlearntext_title.setText(list.get(position).getSubject());
        // Submitted entries get a red filled button with white text. It reads "进入直播间" (enter the
        // live room) when even_wheat is "true", otherwise "删除提问" (delete the question).
        if (list.get(position).getSubmit().equals("true")) {
            if (list.get(position).even_wheat.equals("true")) {
                holder.tv_learntext_ask.setText("进入直播间");
            } else {
                holder.tv_learntext_ask.setText("删除提问");
            }
            holder.tv_learntext_ask.setTextColor(Color.rgb(255, 255, 255));
            holder.tv_learntext_ask.setBackgroundResource(R.drawable.shape_circle_red12);
        } else {
            // Unsubmitted rows show "提问" (ask) and restore the colors cached in the holder. This
            // undoes red styling left by an earlier bind of the same recycled holder.
            holder.tv_learntext_ask.setText("提问");
            holder.tv_learntext_ask.setTextColor(holder.askTextColors);
            holder.tv_learntext_ask.setBackground(holder.askBackground);
        }

        holder.tv_learntext_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRecyclerViewAskItemListener != null) {
                    // Reports the position captured at bind time, which can differ from the
                    // holder's current position if items move without a rebind.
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

        // The listen button is visible only for the exact value "true". Null, empty or any other
        // value hides it.
        if (!TextUtils.isEmpty(list.get(position).getListen())) {
            if ("true".equals(list.get(position).getListen())) {
                holder.tv_learntext_listen.setVisibility(View.VISIBLE);
            } else {
                holder.tv_learntext_listen.setVisibility(View.GONE);
            }
        } else {
            holder.tv_learntext_listen.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvlearntext_title;
        TextView tv_learntext_ask;
        TextView tv_learntext_listen;
        /**
         * These are captured once when the holder is created, before any bind alters the button,
         * so they hold the layout's original styling.
         */
        ColorStateList askTextColors;
        Drawable askBackground;

        public ViewHolder(View itemView) {
            super(itemView);
            tvlearntext_title = (TextView) itemView.findViewById(R.id.tvlearntext_title);
            tv_learntext_ask = (TextView) itemView.findViewById(R.id.tv_learntext_ask);
            askTextColors = tv_learntext_ask.getTextColors();
            askBackground = tv_learntext_ask.getBackground();
            tv_learntext_listen = (TextView) itemView.findViewById(R.id.tv_learntext_listen);
        }
    }

    /* 点击item事件 */
    private void itemOnClick(final RecyclerView.ViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int layoutPosition = holder.getLayoutPosition();
                mOnRecyclerViewAskItemListener.onAskItemClickListener(holder.itemView,
                        layoutPosition);
            }

        });
    }

    /* define interface */
    // 定义点击提问按钮的监听器接口
    public interface OnRecyclerViewAskItemListener {
        /**
         * Receives the clicked view and the adapter position of its row.
         */
        void onAskItemClickListener(View view, int position);
    }

    // 定义点击收听按钮的监听器接口
    public interface OnRecyclerViewListenItemListener {
        void onListenItemClickListener(View view, int position);
    }

    // 外部通过该方法将点击事件设置到该Adapter中
    public void setOnRecyclerViewItemListener(
            OnRecyclerViewAskItemListener mOnRecyclerViewAskItemListener) {
        // Replaces any previous ask listener. Passing null disables ask clicks because the click
        // handler checks for it.
        this.mOnRecyclerViewAskItemListener = mOnRecyclerViewAskItemListener;
    }

    // 外部通过该方法将点击事件设置到该Adapter中
    public void setOnRecyclerViewListenItemListener(
            OnRecyclerViewListenItemListener mOnRecyclerViewListenItemListener) {
        // Replaces any previous listen listener. Null makes listen clicks do nothing.
        this.mOnRecyclerViewListenItemListener = mOnRecyclerViewListenItemListener;
    }

}
