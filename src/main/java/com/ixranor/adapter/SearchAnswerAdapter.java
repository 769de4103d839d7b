/*
 * Binds question answers to rows of the search_question_item layout for a ListView-style list.
 * getView reuses a passed-in row or inflates a new one, then takes the row's cached ViewHolder
 * from its tag. It fills in the answer text, the answerer's name and the answerer's photo. The
 * answer list is the caller's own list, so getCount and getView always read its current contents.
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

public class SearchAnswerAdapter extends MyBaseAdapter {

    /**
     * Indexed directly by getView's position, so a position past the end of the list throws.
     */
    private ArrayList<MyQuestionBean.Answer> mAnswerList;
    private Context mContext;

    public SearchAnswerAdapter(Context context, ArrayList <MyQuestionBean.Answer> answerList) {
        super(context);
        this.mContext = context;
        this.mAnswerList = answerList;
    }

    @Override
    public int getCount() {
        return mAnswerList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows arrive recycled, so inflate only when none is given; every field below is then
        // overwritten so that no data from an earlier answer stays.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.search_question_item, null);
        }

        ViewHolder holder = ViewHolder.getHolder(convertView);
        MyQuestionBean.Answer answer = mAnswerList.get(position);
        if (answer.contents != null){
            // Line-break tags become spaces so the answer reads as one line; for example "a<br
            // />b" shows as "a b". Only the exact "<br />" spelling is replaced.
            String s = answer.contents.replaceAll("<br />", " ");
            holder.tv_answer_contents.setText(s);
        } else {
            // A null body is cleared to empty explicitly, because a recycled row would otherwise
            // keep the previous answer's text.
            holder.tv_answer_contents.setText("");
        }

        if (answer.anwsername != null){
            holder.tv_anwsername.setText(answer.anwsername);
        } else {
            holder.tv_anwsername.setText("");
        }

        if (answer.photourl != null){
            Glide.with(context).load(answer.photourl).placeholder(R.drawable.image).crossFade().into(holder.iv_answerphotourl);
        } else {
            // With no photo URL, any pending Glide load on this recycled ImageView is cancelled
            // first, so an earlier row's image cannot land here after the placeholder is set.
            Glide.clear(holder.iv_answerphotourl);
            holder.iv_answerphotourl.setImageResource(R.drawable.image);
        }

        return convertView;
    }

    static class ViewHolder {
        TextView tv_answer_contents;
        TextView tv_anwsername;
        ImageView iv_answerphotourl;

        private ViewHolder(View convertView) {
            tv_answer_contents = ((TextView) convertView.findViewById(R.id.tv_answer_contents));
            tv_anwsername = ((TextView) convertView.findViewById(R.id.tv_anwsername));
            iv_answerphotourl = ((ImageView) convertView.findViewById(R.id.iv_answerphotourl));
        }

        /**
         * Builds the holder once per row view and stores it in the view's tag, so later binds skip
         * the findViewById lookups.
         */
        public static ViewHolder getHolder(View convertView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            return holder;
        }
    }
}
