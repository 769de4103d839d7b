/*
 * Fills the rows of a search-result list, where each row shows a question and its answer. The
 * question side is a keyword-highlighted title, a question photo or a fixed placeholder message.
 * The answer side is one of four layouts (video cover, text with image, image only, text only) or
 * nothing. getView picks the layouts by which fields of the item are set, loads images through
 * Glide, and rebinds click handlers that open an image dialog or a playback screen.
 * matcherSearchText colours each literal occurrence of the keyword held in title_content, and
 * ViewHolder keeps the row's views in the row's tag.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.TextWorkSearchBean;
import com.ixranor.ui.activity.person.ReplyReceivedPlayActivity;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.DialogUtils;
import com.ixranor.widget.RoundRectImageView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextMyListViewSearchAdapter extends MyBaseAdapter {
    private Context mContext;
    /**
     * Stored as the caller's own list, not a copy, so the caller and the adapter see the same
     * items; getCount, getItem, every bind and every click handler index into it.
     */
    private ArrayList<TextWorkSearchBean.DataBeanX.DataBean> searchList;
    /**
     * Search keyword; each occurrence of it inside a question title is coloured red when the row
     * is bound.
     */
    private String title_content;

    public TextMyListViewSearchAdapter(Context context, ArrayList<TextWorkSearchBean.DataBeanX.DataBean> searchList, String title_content) {
        super(context);
        mContext = context;
        this.searchList = searchList;
        this.title_content = title_content;
    }

    @Override

    public int getCount() {
        return searchList.size();
    }

    @Override
    public Object getItem(int position) {
        return searchList.get(position);
    }

    /**
     * Ids are row positions, so an item gets a different id if its index in the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds a row in two independent steps, first the question area and then the answer area. Each
     * step sets the visibility of every layout it owns, because a recycled row can arrive with any
     * earlier combination still visible.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no row is available for reuse, so a new one is inflated;
        // otherwise the old row's views are rebound in place.
        if (convertView == null)
            convertView = View.inflate(mContext, R.layout.item_listview1, null);
        ViewHolder holder = ViewHolder.getHolder(convertView);
        if (searchList.size() != 0) {
            // A non-null title wins over any question photo; the plain setText is replaced at once
            // by the highlighted copy built from the same title.
            if (searchList.get(position).getTitles() != null) {
                holder.lin_question_image.setVisibility(View.GONE);
                holder.lin_question_text.setVisibility(View.VISIBLE);
                holder.ask_question_title.setText(searchList.get(position).getTitles());
                SpannableString spannableString = matcherSearchText(Color.RED, searchList.get(position).getTitles(), title_content);
                holder.ask_question_title.setText(spannableString);

            } else if (searchList.get(position).getAsk_sphoto() != null) {
                // Reached only without a title: the question photo is loaded, with a placeholder
                // drawable shown until Glide finishes.
                holder.lin_question_text.setVisibility(View.GONE);
                holder.lin_question_image.setVisibility(View.VISIBLE);
                Glide.with(context).load(searchList.get(position).getAsk_sphoto()).placeholder(R.drawable.image).crossFade().into(holder.ask_question_image);
            } else {
                // Neither title nor photo: the text layout shows a fixed message saying there is
                // no question title, so text from a recycled row is not left behind.
                holder.lin_question_image.setVisibility(View.GONE);
                holder.lin_question_text.setVisibility(View.VISIBLE);
                holder.ask_question_title.setText("当前没有提问的标题");
            }
            /**
             * 回答问题的显示图片
             */
            if (!(searchList.get(position).getAsk_answer_content() == null) && !"".equals(searchList.get(position).getAnswer_sphoto()) && (searchList.get(position).getIs_record() == 1)) {
                holder.lin_question_answerimage.setVisibility(View.GONE);
                holder.lin_question_answervideo.setVisibility(View.VISIBLE);
                holder.lin_question_answertextimage.setVisibility(View.GONE);
                holder.lin_question_answertext.setVisibility(View.GONE);
                Glide.with(context).load(searchList.get(position).getCover_path()).placeholder(R.drawable.image).crossFade().into(holder.answer_question_video);
            } else if (!(searchList.get(position).getAsk_answer_content() == null) && !TextUtils.isEmpty(searchList.get(position).getAnswer_sphoto())) {
                holder.lin_question_answerimage.setVisibility(View.GONE);
                holder.lin_question_answervideo.setVisibility(View.GONE);
                holder.lin_question_answertextimage.setVisibility(View.VISIBLE);
                holder.lin_question_answertext.setVisibility(View.GONE);
                holder.answer_question_text.setText(searchList.get(position).getAsk_answer_content());
                Glide.with(context).load(searchList.get(position).getAnswer_sphoto()).placeholder(R.drawable.image).crossFade().into(holder.tv_question_answerimage);
            } else if ((searchList.get(position).getAsk_answer_content() == null) && !"".equals(searchList.get(position).getAnswer_sphoto())) {
                // No answer text and a photo other than "" (null included) gives the image-only
                // layout.
                holder.lin_question_answerimage.setVisibility(View.VISIBLE);
                holder.lin_question_answervideo.setVisibility(View.GONE);
                holder.lin_question_answertextimage.setVisibility(View.GONE);
                holder.lin_question_answertext.setVisibility(View.GONE);
                Glide.with(context).load(searchList.get(position).getAnswer_sphoto()).placeholder(R.drawable.image).crossFade().into(holder.answer_question_image);
            } else if ((searchList.get(position).getIs_record() == 1)) {
                // Reached with is_record 1 only when the photo is exactly "", with or without
                // answer text; the cover comes from getCover_path.
                holder.lin_question_answerimage.setVisibility(View.GONE);
                holder.lin_question_answervideo.setVisibility(View.VISIBLE);
                holder.lin_question_answertextimage.setVisibility(View.GONE);
                holder.lin_question_answertext.setVisibility(View.GONE);
                Glide.with(context).load(searchList.get(position).getCover_path()).placeholder(R.drawable.image).crossFade().into(holder.answer_question_video);
            } else if (!(searchList.get(position).getAsk_answer_content() == null) && TextUtils.isEmpty(searchList.get(position).getAnswer_sphoto())) {
                // Answer text with a null or empty photo. For example, text "abc", photo null and
                // is_record 0 fail the first four tests and land here, so only the text is shown.
                holder.lin_question_answerimage.setVisibility(View.GONE);
                holder.lin_question_answervideo.setVisibility(View.GONE);
                holder.lin_question_answertextimage.setVisibility(View.GONE);
                holder.lin_question_answertext.setVisibility(View.VISIBLE);
                holder.answer_question_textcontent.setText(searchList.get(position).getAsk_answer_content());
            } else {
                // Remaining case, with no answer text, a photo of exactly "" and is_record not 1:
                // every answer layout is hidden.
                holder.lin_question_answerimage.setVisibility(View.GONE);
                holder.lin_question_answervideo.setVisibility(View.GONE);
                holder.lin_question_answertextimage.setVisibility(View.GONE);
                holder.lin_question_answertext.setVisibility(View.GONE);
            }


            // Handlers are set again on every bind so a recycled row acts on its current position.
            // The item is looked up at click time, and nothing happens if the photo URL is null or
            // empty.
            holder.ask_question_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(searchList.get(position).getAsk_sphoto())) {

                        DialogUtils.showImage(mContext, searchList.get(position).getAsk_sphoto());

                    }
                }
            });
            // Same check for the answer photo shown in the text-plus-image layout.
            holder.tv_question_answerimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(searchList.get(position).getAnswer_sphoto())) {

                        DialogUtils.showImage(mContext, searchList.get(position).getAnswer_sphoto());

                    }
                }
            });
            // The image-only layout opens the same answer photo as the text-plus-image layout.
            holder.answer_question_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(searchList.get(position).getAnswer_sphoto())) {

                        DialogUtils.showImage(mContext, searchList.get(position).getAnswer_sphoto());

                    }
                }
            });
            // Only recorded answers react; the answer URL is passed to ReplyReceivedPlayActivity
            // under the "url" extra.
            holder.answer_question_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchList.get(position).getIs_record() == 1) {
                        Intent intent = new Intent(context, ReplyReceivedPlayActivity.class);
                        intent.putExtra("url", searchList.get(position).getAsk_answer_url());
                        context.startActivity(intent);
                    }
                }
            });

        }
        return convertView;
    }

    /**
     * Returns a copy of text in which each match of keyword gets its own span of the given colour.
     * For text "abcab" and keyword "ab" the spans cover indexes 0 to 2 and 3 to 5.
     * EXCLUSIVE_EXCLUSIVE leaves text later inserted at a span's edges uncoloured.
     */
    public SpannableString matcherSearchText(int color, String text, String keyword) {
        SpannableString spannableString = new SpannableString(text);
        // the keyword is matched literally, not as a regular expression
        Pattern pattern = Pattern.compile(Pattern.quote(keyword));
        Matcher matcher = pattern.matcher(spannableString);
        // find resumes after the previous match, so overlapping occurrences are not marked: "aaa"
        // with keyword "aa" colours only the first two characters.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(color),
                    start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Holds one row's views, the six LinearLayouts whose visibility getView toggles and the text
     * and image views it fills, so findViewById runs once per inflated row rather than on every
     * bind.
     */
    static class ViewHolder {
        private final LinearLayout lin_question_text;
        private final TextView ask_question_title;
        private final LinearLayout lin_question_image;
        private final RoundRectImageView ask_question_image;
        private final LinearLayout lin_question_answertextimage;
        private final TextView answer_question_text;
        private final RoundRectImageView tv_question_answerimage;
        private final LinearLayout lin_question_answertext;
        private final TextView answer_question_textcontent;
        private final LinearLayout lin_question_answervideo;
        private final RoundRectImageView answer_question_video;
        private final LinearLayout lin_question_answerimage;
        private final RoundRectImageView answer_question_image;


        /**
         * The casts assume item_listview1 declares each id with the matching view type; a mismatch
         * fails here with a ClassCastException.
         */
        public ViewHolder(View convertView) {
            lin_question_text = (LinearLayout) convertView.findViewById(R.id.lin_question_text);
            ask_question_title = (TextView) convertView.findViewById(R.id.ask_question_title);
            lin_question_image = (LinearLayout) convertView.findViewById(R.id.lin_question_image);
            ask_question_image = (RoundRectImageView) convertView.findViewById(R.id.ask_question_image);
            lin_question_answertextimage = (LinearLayout) convertView.findViewById(R.id.lin_question_answertextimage);
            answer_question_text = (TextView) convertView.findViewById(R.id.answer_question_text);
            tv_question_answerimage = (RoundRectImageView) convertView.findViewById(R.id.tv_question_answerimage);
            lin_question_answertext = (LinearLayout) convertView.findViewById(R.id.lin_question_answertext);
            answer_question_textcontent = (TextView) convertView.findViewById(R.id.answer_question_textcontent);

            lin_question_answerimage = (LinearLayout) convertView.findViewById(R.id.lin_question_answerimage);
            answer_question_image = (RoundRectImageView) convertView.findViewById(R.id.answer_question_image);
            lin_question_answervideo = (LinearLayout) convertView.findViewById(R.id.lin_question_answervideo);
            answer_question_video = (RoundRectImageView) convertView.findViewById(R.id.answer_question_video);
        }

        /**
         * The holder is stored as the row's tag, so a reused row returns its existing holder and a
         * new row gets one built and attached; these rows' tags must hold nothing else.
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
