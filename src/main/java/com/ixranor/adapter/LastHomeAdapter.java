/*
 * Drives a RecyclerView of home-page items, each showing a Glide-loaded photo, a title and a
 * teacher name. The adapter itself is the single click listener attached to every row view when
 * the view is created. onBindViewHolder writes the row's position into the view's tag, and onClick
 * reads that tag back and passes it to the registered OnItemClickListener. The log calls print the
 * list size at each stage.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.HomeBottomListBean;

import java.util.ArrayList;

public class LastHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * The list is stored by reference, so later changes the caller makes to it appear only after
     * the caller notifies the adapter.
     */
    private ArrayList<HomeBottomListBean.HomeBottomBean.HomeBottomItemBean> locallist;
    private Context context;
    private OnItemClickListener mOnItemClickListener = null;

    public LastHomeAdapter(ArrayList<HomeBottomListBean.HomeBottomBean.HomeBottomItemBean> localLists, Context context) {
        this.locallist = localLists;
        this.context = context;
    }

    // 创建新View，被LayoutManager所调用
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("fafadadfadad",locallist.size()+"                                          onCreateViewHolder");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_bottom, parent, false);
        HomeBottomItenHolder viewHolder = new HomeBottomItenHolder(view);
        // One listener serves all rows; each row is identified later by the position tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return viewHolder;
    }

    // 将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.e("fafadadfadad",locallist.size()+"                                          onBindViewHolder");
        if (holder instanceof HomeBottomItenHolder) {
            Log.e("fafadadfadad",locallist.size()+"                                          onBindViewHolderinstanceof");
            // The photo address is built by appending sphoto to a fixed base path. The request is
            // prepared here and started into the image view after the two texts are set.
            DrawableRequestBuilder<String> builder = Glide.with(context)
                    .load("http://image.courses.example/video/" + locallist.get(position).sphoto)
                    .placeholder(R.drawable.image)
                    .crossFade();
            ((HomeBottomItenHolder) holder).tv_teacher.setText(locallist.get(position).Teachers);
            ((HomeBottomItenHolder) holder).tv_title.setText(locallist.get(position).Titles);
            // After the load starts, the position is written into the item view's tag, replacing
            // the old tag each time the holder is rebound, so a click reports the most recently
            // bound position.
            builder.into(((HomeBottomItenHolder) holder).iv_bottom);
            ((HomeBottomItenHolder) holder).itemView.setTag(position);
        }
    }


    // 获取数据的数量
    @Override
    public int getItemCount() {
        Log.e("fafadadfadad",locallist.size()+"                                          getItemCount");
        return  locallist.size() ;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when no listener is registered; otherwise the Integer tag is unboxed
        // into the position.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取data
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    //创建ViewHolder
    public class HomeBottomItenHolder extends RecyclerView.ViewHolder {
        public ImageView iv_bottom;
        public TextView tv_title;
        public TextView tv_teacher;
        public LinearLayout ll_listitem;

        public HomeBottomItenHolder(View view) {
            super(view);
            iv_bottom = (ImageView) view.findViewById(R.id.iv_bottom);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_teacher = (TextView) view.findViewById(R.id.tv_teacher);
            ll_listitem = (LinearLayout) view.findViewById(R.id.ll_listitem);
        }
    }

    //define interface
    public interface OnItemClickListener {
        void onItemClick(View view, int postion);
    }

    /**
     * Passing null turns off click reporting.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
