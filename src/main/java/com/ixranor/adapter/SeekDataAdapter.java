/*
 * RecyclerView adapter for video search results shown in item_adapter_seek_video rows. Each row
 * shows a thumbnail, a free marker, the teacher, and a title in which every occurrence of the
 * search keyword is styled. onCreateViewHolder inflates a row and caches its views, and
 * onBindViewHolder fills them from the list. The row tap is wired only if a listener already
 * exists, so setOnItemClickListener must be called before rows bind.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.SeekVideoListBean;
import com.ixranor.widget.RoundRectImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SeekDataAdapter extends RecyclerView.Adapter<SeekDataAdapter.ViewHolder> {

    /**
     * Fixed at construction, so every bound title highlights this same keyword.
     */
    private final String keyword;
    private List<SeekVideoListBean.DataListBean.VideoBean> list;
    private Context context;
    /**
     * Null until set; rows bound while it is null get no click handler.
     */
    private OnItemClickListener mOnItemClickListener;

    public SeekDataAdapter(Context context, List<SeekVideoListBean.DataListBean.VideoBean> list, String keyword) {
        this.context = context;
        this.list = list;
        this.keyword = keyword;
    }

    @Override
    public SeekDataAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //引用布局成视图对象
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_adapter_seek_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Glide.with(context).load(list.get(position).getSphoto()).placeholder(R.drawable.image).crossFade().into(holder.iv_exhibition);
        if (1 == list.get(position).getCheckfree()) {
            holder.iv_free.setVisibility(View.VISIBLE);
        } else {
            holder.iv_free.setVisibility(View.INVISIBLE);
        }
        // The title is passed through matcherSearchText so that keyword matches are coloured.
        holder.tv_title.setText(matcherSearchText(list.get(position).getTitle(), keyword));
        holder.tv_teacher.setText(list.get(position).getTeacher());

        if (mOnItemClickListener != null) {
            // The handler reads getLayoutPosition when tapped rather than using the bound
            // position, so it reports the right row after items move without a rebind.
            holder.ll_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(p);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private final RoundRectImageView iv_exhibition;
        private final Button bt_now_play;
        private final ImageView iv_free;
        private final TextView tv_title;
        private final TextView tv_teacher;
        private final LinearLayout ll_list;

        public ViewHolder(View view) {
            super(view);
            iv_exhibition = (RoundRectImageView) view.findViewById(R.id.iv_exhibition);
            bt_now_play = (Button) view.findViewById(R.id.bt_now_play);
            iv_free = (ImageView) view.findViewById(R.id.iv_free);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_teacher = (TextView) view.findViewById(R.id.tv_teacher);
            ll_list = (LinearLayout) view.findViewById(R.id.ll_list);
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position);

    }

    /**
     * Pattern.quote makes the keyword match literally, so characters like "." or "+" are not regex
     * syntax. Matching is case-sensitive: with text "C++ and c++" and keyword "C++", only the
     * first occurrence is styled. Each match gets its own span object, and both arguments must be
     * non-null.
     */
    public SpannableString matcherSearchText(String text, String keyword) {
        SpannableString ss = new SpannableString(text);
        Pattern pattern = Pattern.compile(Pattern.quote(keyword));
        Matcher matcher = pattern.matcher(ss);
        while (matcher.find()) {

            int start = matcher.start();
            int end = matcher.end();

            // EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge of a match unstyled.
            ss.setSpan(new TextAppearanceSpan(context, R.style.style_color_FA9A3A), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;

    }

    /**
     * Takes effect only for rows bound after this call.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
