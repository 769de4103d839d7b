/*
 * Binds a list of the user's asked questions to list rows, one row per element of the list passed
 * in. getView reuses a recycled row when it is given one, fetches the row's cached holder, and
 * fills the title, time, answer state, class and subject from the item at that position. Two
 * string flags pick the answer state and the question type icon, so each combination maps to one
 * label, one colour and one drawable.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.LearnMyQuestionBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.CommonUtils;

import java.util.ArrayList;

public class MyLearnQuestionAdapter1 extends MyBaseAdapter
{

	/**
	 * Held by reference. getCount and getView read it directly, so its size at call time decides
	 * the row count.
	 */
	private ArrayList<LearnMyQuestionBean.LearnQuestionList> mList;

	public MyLearnQuestionAdapter1(Context context, ArrayList<LearnMyQuestionBean.LearnQuestionList> mList)
	{
		super(context);
		this.mList = mList;
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Only a fresh row is inflated; a recycled one already carries its holder in its tag.
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.personal_question_list, null);
		}
		MyLearnQuestionHolder holder = MyLearnQuestionHolder.getHolder(convertView);// 相当于打上了一个标签

		LearnMyQuestionBean.LearnQuestionList LearnQuestionList = mList.get(position);
		if (LearnQuestionList != null)
		{
			holder.tv_title_one.setText(LearnQuestionList.ask_title);

			// The stored time is read as seconds. Appending three zeros turns it into milliseconds
			// text before CommonUtils formats it, e.g. "1500000000" becomes "1500000000000".
			holder.tv_question_time.setText(CommonUtils.stampToDate(LearnQuestionList.ask_time + "000"));// 10转化为13位数时间戳

			String is_answer = LearnQuestionList.is_answer;
			String status = LearnQuestionList.status;

			// Only the exact string "1" counts as answered; null or any other value falls to the
			// unanswered label and colour.
			if ("1".equals(is_answer))
			{
				holder.tv_questionstate.setText("已回答");
				holder.tv_questionstate.setTextColor(Color.rgb(44, 153, 16));
				// Within each answer state, status "2" selects the video icon and any other status
				// selects the text icon, giving four icon cases in all.
				if ("2".equals(status))
				{
					holder.iv_question_type.setImageResource(R.drawable.videoquestion_yes);
				}
				else
				{
					holder.iv_question_type.setImageResource(R.drawable.textquestion_yes);
				}
			}
			else
			{
				holder.tv_questionstate.setText("未回答");
				holder.tv_questionstate.setTextColor(Color.rgb(159, 31, 36));
				if ("2".equals(status))
				{
					holder.iv_question_type.setImageResource(R.drawable.videoquestion_not);
				}
				else
				{
					holder.iv_question_type.setImageResource(R.drawable.textquestion_not);
				}
			}

			holder.tv_question_answer_classes.setText(LearnQuestionList.classes);
			holder.tv_question_answer_subject.setText(LearnQuestionList.subject);

		}
		return convertView;
	}

	static class MyLearnQuestionHolder
	{
		TextView tv_title_one;
		TextView tv_question_time;
		TextView tv_questionstate;
		TextView tv_question_answer_classes;
		TextView tv_question_answer_subject;

		ImageView iv_question_type;

		public MyLearnQuestionHolder(View item)
		{
			tv_title_one = (TextView) item.findViewById(R.id.tv_title_one);
			tv_questionstate = (TextView) item.findViewById(R.id.tv_questionstate);
			tv_question_time = (TextView) item.findViewById(R.id.tv_question_time);
			tv_question_answer_classes = (TextView) item.findViewById(R.id.tv_question_answer_classes);
			tv_question_answer_subject = (TextView) item.findViewById(R.id.tv_question_answer_subject);
			iv_question_type = (ImageView) item.findViewById(R.id.iv_question_type);
		}

		public static MyLearnQuestionHolder getHolder(View item)
		{
			// The holder is built once per row view and cached in its tag, so later binds skip the
			// findViewById lookups.
			MyLearnQuestionHolder holder = (MyLearnQuestionHolder) item.getTag();
			if (holder == null)
			{
				holder = new MyLearnQuestionHolder(item);
				item.setTag(holder);
			}
			return holder;
		}

	}

}
