/*
 * Binds search results that pair a question with its answer, each of which may be text, an image
 * or a video cover. getView fills the question part from the title if there is one, else from the
 * question photo, else from a fallback text. It then picks one of four answer layouts through an
 * ordered chain of checks on the answer content, the answer photo and the record flag. Images load
 * through Glide with a placeholder. Tapping an image opens it through DialogUtils, and tapping the
 * video cover starts ReplyReceivedPlayActivity with the answer URL. matcherSearchText colours each
 * literal match of the search keyword in the question title.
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
import com.ixranor.bean.WorkSearchBean1;
import com.ixranor.ui.activity.person.ReplyReceivedPlayActivity;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.DialogUtils;
import com.ixranor.widget.RoundRectImageView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyListViewSearchAdapter2 extends MyBaseAdapter
{

	/**
	 * Held by reference; getItem returns its element at the position and getItemId returns the
	 * position itself.
	 */
	private ArrayList<WorkSearchBean1.DataBean> searchList;
	private Context mContext;
	private String title_content;

	public MyListViewSearchAdapter2(Context context, ArrayList<WorkSearchBean1.DataBean> workSearchDataLists, String titlecontent)
	{
		super(context);
		mContext = context;
		searchList = workSearchDataLists;
		title_content = titlecontent;
	}

	@Override
	public int getCount()
	{
		return searchList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return searchList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = View.inflate(mContext, R.layout.item_listview1, null);
		}
		// The holder is cached in the row's tag, so a recycled row keeps the visibility flags from
		// its last bind. For that reason every branch below sets each layout it controls.
		ViewHolder holder = ViewHolder.getHolder(convertView);

		if (searchList.size() != 0)
		{

			// 添加提问的文字以及图片
			if (searchList.get(position).getTitles() != null)
			{
				holder.lin_question_image.setVisibility(View.GONE);
				holder.lin_question_text.setVisibility(View.VISIBLE);
				holder.ask_question_title.setText(searchList.get(position).getTitles());
				SpannableString res = matcherSearchText(Color.RED, searchList.get(position).getTitles(), title_content);
				holder.ask_question_title.setText(res);
			}
			else if (searchList.get(position).getAsk_sphoto() != null)
			{
				holder.lin_question_text.setVisibility(View.GONE);
				holder.lin_question_image.setVisibility(View.VISIBLE);
				Glide.with(context).load(searchList.get(position).getAsk_sphoto()).placeholder(R.drawable.image).crossFade().into(holder.ask_question_image);
			}
			else
			{
				holder.lin_question_image.setVisibility(View.GONE);
				holder.lin_question_text.setVisibility(View.VISIBLE);
				// With neither a title nor a photo, a fixed fallback text is shown in the text
				// layout.
				holder.ask_question_title.setText("当前没有提问的标题");
			}

			// 添加回答的文字以及图片(视频)
			if (searchList.get(position).getAsk_answer_content() != null && !"".equals(searchList.get(position).getAnswer_sphoto()) && searchList.get(position).getIs_record() == 1)
			{
				holder.lin_question_answerimage.setVisibility(View.GONE);
				holder.lin_question_answervideo.setVisibility(View.VISIBLE);
				holder.lin_question_answertextimage.setVisibility(View.GONE);
				holder.lin_question_answertext.setVisibility(View.GONE);
				Glide.with(context).load(searchList.get(position).getCover_path()).placeholder(R.drawable.image).crossFade().into(holder.answer_question_video);
			}
			else if (searchList.get(position).getAsk_answer_content() != null && !TextUtils.isEmpty(searchList.get(position).getAnswer_sphoto()))
			{
				holder.lin_question_answerimage.setVisibility(View.GONE);
				holder.lin_question_answervideo.setVisibility(View.GONE);
				holder.lin_question_answertextimage.setVisibility(View.VISIBLE);
				holder.lin_question_answertext.setVisibility(View.GONE);
				holder.answer_question_text.setText(searchList.get(position).getAsk_answer_content());
				Glide.with(context).load(searchList.get(position).getAnswer_sphoto()).placeholder(R.drawable.image).crossFade().into(holder.tv_question_answerimage);
			}
			else if (searchList.get(position).getAsk_answer_content() == null && !"".equals(searchList.get(position).getAnswer_sphoto()))
			{
				holder.lin_question_answerimage.setVisibility(View.VISIBLE);
				holder.lin_question_answervideo.setVisibility(View.GONE);
				holder.lin_question_answertextimage.setVisibility(View.GONE);
				holder.lin_question_answertext.setVisibility(View.GONE);
				Glide.with(context).load(searchList.get(position).getAnswer_sphoto()).placeholder(R.drawable.image).crossFade().into(holder.answer_question_image);
			}
			else if (searchList.get(position).getIs_record() == 1)
			{
				holder.lin_question_answerimage.setVisibility(View.GONE);
				holder.lin_question_answervideo.setVisibility(View.VISIBLE);
				holder.lin_question_answertextimage.setVisibility(View.GONE);
				holder.lin_question_answertext.setVisibility(View.GONE);
				Glide.with(context).load(searchList.get(position).getCover_path()).placeholder(R.drawable.image).crossFade().into(holder.answer_question_video);
			}
			else if (searchList.get(position).getAsk_answer_content() != null && TextUtils.isEmpty(searchList.get(position).getAnswer_sphoto()))
			{
				holder.lin_question_answerimage.setVisibility(View.GONE);
				holder.lin_question_answervideo.setVisibility(View.GONE);
				holder.lin_question_answertextimage.setVisibility(View.GONE);
				holder.lin_question_answertext.setVisibility(View.VISIBLE);
				holder.answer_question_textcontent.setText(searchList.get(position).getAsk_answer_content());
			}
			else
			{
				holder.lin_question_answerimage.setVisibility(View.GONE);
				holder.lin_question_answervideo.setVisibility(View.GONE);
				holder.lin_question_answertextimage.setVisibility(View.GONE);
				holder.lin_question_answertext.setVisibility(View.GONE);
			}

			// 图片点带击浏览大图
			holder.ask_question_image.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Only a non-empty photo URL opens the large image view; otherwise the tap
					// does nothing.
					if (!TextUtils.isEmpty(searchList.get(position).getAsk_sphoto()))
					{
						DialogUtils.showImage(mContext, searchList.get(position).getAsk_sphoto());
					}
				}
			});

			holder.tv_question_answerimage.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (!TextUtils.isEmpty(searchList.get(position).getAnswer_sphoto()))
					{
						DialogUtils.showImage(mContext, searchList.get(position).getAnswer_sphoto());
					}
				}
			});

			holder.answer_question_image.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (!TextUtils.isEmpty(searchList.get(position).getAnswer_sphoto()))
					{
						DialogUtils.showImage(mContext, searchList.get(position).getAnswer_sphoto());
					}
				}
			});

			holder.answer_question_video.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// The cover starts playback only for record rows, passing the answer URL under
					// the "url" extra.
					if (searchList.get(position).getIs_record() == 1)
					{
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
	 * @param color
	 *            设置颜色
	 * @param text
	 *            传入的字符串
	 * @param keyword
	 *            关键字
	 */
	public SpannableString matcherSearchText(int color, String text, String keyword)
	{
		SpannableString ss = new SpannableString(text);
		// The quoted keyword matches literally, and each non-overlapping match gets its own
		// coloured span, e.g. keyword "ab" in "abcab" marks 0–2 and 3–5.
		Pattern pattern = Pattern.compile(Pattern.quote(keyword));
		Matcher matcher = pattern.matcher(ss);
		while (matcher.find())
		{
			int start = matcher.start();
			int end = matcher.end();
			ss.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}

	static class ViewHolder
	{
		private final LinearLayout lin_question_text;// 文字
		private final TextView ask_question_title;
		private final LinearLayout lin_question_image;// 图片
		private final RoundRectImageView ask_question_image;

		// 　判断回答是文字　语音　图片
		private final LinearLayout lin_question_answertextimage;// 　文字以及图片回答
		private final TextView answer_question_text;
		private final RoundRectImageView tv_question_answerimage;

		private final LinearLayout lin_question_answertext;// 　单独文字回答
		private final TextView answer_question_textcontent;

		private final LinearLayout lin_question_answerimage;// 　单独图片回答
		private final RoundRectImageView answer_question_image;

		private final LinearLayout lin_question_answervideo;// 　单独视频回答
		private final RoundRectImageView answer_question_video;

		public ViewHolder(View item)
		{
			lin_question_text = (LinearLayout) item.findViewById(R.id.lin_question_text);// 　问题以及回答文字布局
			ask_question_title = (TextView) item.findViewById(R.id.ask_question_title);// 　问题文字标题
			lin_question_image = (LinearLayout) item.findViewById(R.id.lin_question_image);// 　问题以及回答图片布局
			ask_question_image = (RoundRectImageView) item.findViewById(R.id.ask_question_image);// 　问题图片标题

			// 　判断回答是文字　语音　图片
			lin_question_answertextimage = (LinearLayout) item.findViewById(R.id.lin_question_answertextimage);// 　回答文字以及图片
			answer_question_text = (TextView) item.findViewById(R.id.answer_question_text);// 　回答文字标题
			tv_question_answerimage = (RoundRectImageView) item.findViewById(R.id.tv_question_answerimage);// 　回答图片标题

			lin_question_answertext = (LinearLayout) item.findViewById(R.id.lin_question_answertext);// 　回答文字布局
			answer_question_textcontent = (TextView) item.findViewById(R.id.answer_question_textcontent);// 　回答文字内容

			lin_question_answerimage = (LinearLayout) item.findViewById(R.id.lin_question_answerimage);// 　回答图片布局
			answer_question_image = (RoundRectImageView) item.findViewById(R.id.answer_question_image);// 　回答图片内容

			lin_question_answervideo = (LinearLayout) item.findViewById(R.id.lin_question_answervideo);// 　回答视频布局
			answer_question_video = (RoundRectImageView) item.findViewById(R.id.answer_question_video);// 　回答视频内容

		}

		public static ViewHolder getHolder(View item)
		{
			// The holder is built once per row view and kept in its tag, so later binds skip the
			// view lookups.
			ViewHolder holder = (ViewHolder) item.getTag();
			if (holder == null)
			{
				holder = new ViewHolder(item);
				item.setTag(holder);
			}
			return holder;
		}

	}

}
