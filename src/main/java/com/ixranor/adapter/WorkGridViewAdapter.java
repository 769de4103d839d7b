/*
 * Shows a list of teachers' works in a RecyclerView, each item with a name, a teaching-time text
 * and a picture. onCreateViewHolder inflates item_cover, and ViewHolder looks up its three views
 * once. onBindViewHolder fills them from teacherlist at the bound position, loading the picture
 * through Glide.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.HomeworkBean;

import java.util.List;

public class WorkGridViewAdapter extends RecyclerView.Adapter<WorkGridViewAdapter.ViewHolder> {
    private Context context;
    /**
     * Public and kept by reference, so code outside the adapter can change the items; getItemCount
     * and binding read whatever it holds at that moment.
     */
    public List<HomeworkBean.DataBean.TeacherBean> teacherlist;       //老师的作品数组

    public WorkGridViewAdapter(Context context, List<HomeworkBean.DataBean.TeacherBean> teacherlist) {
        this.context = context;
        this.teacherlist = teacherlist;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup p, int pos) {
        View view = LayoutInflater.from(
                p.getContext()).inflate(R.layout.item_cover, p,
                false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int pos) {
        if (holder == null) {
            return;
        }
        if (holder == null) {
            return;
        }
        holder.tv_workname.setText(teacherlist.get(pos).getName());
        holder.tv_workage.setText(teacherlist.get(pos).getTeach_time());
        // Glide cancels any earlier load for this ImageView when into is called, so a reused
        // holder does not end up with a previous item's picture.
        Glide.with(context)
                .load(teacherlist.get(pos).getPicture())
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return teacherlist.size();
    }

    /**
     * Looks up its views once in the constructor, so binding only sets values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_workname, tv_workage;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_cover);
            tv_workname = (TextView) itemView.findViewById(R.id.tv_workname);
            tv_workage = (TextView) itemView.findViewById(R.id.tv_workage);
        }


    }
}
