/*
 * Lists answers to a question, each row showing the answerer's name, the answer text and a photo.
 * Each row's views are cached in a ViewHolder stored as the row view's tag. Every field has an
 * explicit fallback for null data, covering the image as well as the text.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.MyQuestionBean;
import com.ixranor.ui.base.MyBaseAdapter;

import java.util.ArrayList;

public class QuestionAnswerAdapter extends MyBaseAdapter {
    private ArrayList<MyQuestionBean.Answer> mAnswerList;
    private Context mContext;

    public QuestionAnswerAdapter(Context context, ArrayList<MyQuestionBean.Answer> answerList) {
        super(context);
        this.mContext = context;
        this.mAnswerList = answerList;
    }

    @Override
    public int getCount() {
        return mAnswerList.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(mContext, R.layout.personal_question_item, null);
        }
        ViewHolder holder = ViewHolder.getHolder(view);
        MyQuestionBean.Answer answerData = mAnswerList.get(i);
        if (answerData.contents != null) {
            // Line-break tags become spaces, so "a<br />b" shows as "a b". replaceAll reads its
            // first argument as a regex, but this one contains no special characters.
            String replaceResult = answerData.contents.replaceAll("<br />", " ");
            holder.tv_answer_contents.setText(replaceResult);
        } else {
            holder.tv_answer_contents.setText("");
        }
        // Null fields are cleared so a recycled row shows no stale text.
        if (answerData.anwsername != null) {
            holder.tv_anwsername.setText(answerData.anwsername);
        } else {
            holder.tv_anwsername.setText("");
        }

        if (answerData.photourl != null) {
            // context here is a field inherited from MyBaseAdapter, not mContext. The placeholder
            // shows until the photo loads.
            Glide.with(context)
                    .load(answerData.photourl)
                    .placeholder(R.drawable.image)
                    .crossFade()
                    .into(holder.iv_answerphotourl);

        } else {
            // Clearing cancels any pending load into this recycled view, so an earlier, slower
            // request cannot overwrite the default image set next.
            Glide.clear(holder.iv_answerphotourl);
            holder.iv_answerphotourl.setImageResource(R.drawable.image);
        }

        return view;
    }

    static class ViewHolder {
        TextView tv_anwsername, tv_answer_contents;
        ImageView iv_answerphotourl;

        private ViewHolder(View view) {
            this.tv_answer_contents = (TextView) view.findViewById(R.id.tv_answer_contents);
            this.tv_anwsername = (TextView) view.findViewById(R.id.tv_anwsername);
            this.iv_answerphotourl = (ImageView) view.findViewById(R.id.iv_answerphotourl);
        }

        /**
         * A freshly inflated view gets a new holder stored as its tag, and a recycled view returns
         * the one already stored.
         */
        public static ViewHolder getHolder(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder(view);
                view.setTag(holder);
            }
            return holder;
        }


    }
}
