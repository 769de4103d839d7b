/*
 * Binds received answers to list rows showing the grade, subject and answer time, plus the
 * question title behind a styled label. getView inflates a row once, stores a holder with its four
 * text views in the row's tag, and reuses that holder on later calls.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.ReceiveAnswerBean;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.CommonUtils;

import java.util.ArrayList;

public class MyQuestionAnswerAdapter extends MyBaseAdapter
{

	private ArrayList<ReceiveAnswerBean.ReceiveAnswerList.ReceiveMessageList> mList;

	public MyQuestionAnswerAdapter(Context context, ArrayList<ReceiveAnswerBean.ReceiveAnswerList.ReceiveMessageList> mList)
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
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.receive_answer_item, null);
			holder = new ViewHolder();
			holder.tv_question_classes = (TextView) convertView.findViewById(R.id.tv_question_classes);
			holder.tv_question_subject = (TextView) convertView.findViewById(R.id.tv_question_subject);
			holder.tv_question_time = (TextView) convertView.findViewById(R.id.tv_question_time);
			holder.tv_question_name = (TextView) convertView.findViewById(R.id.tv_question_name);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		ReceiveAnswerBean.ReceiveAnswerList.ReceiveMessageList receiveMessageList = mList.get(position);
		if (receiveMessageList != null)
		{
			holder.tv_question_classes.setText(receiveMessageList.grade);
			holder.tv_question_subject.setText(receiveMessageList.subject);
			// The five-character label is joined to the title so that both spans index into the
			// same string.
			SpannableString s = new SpannableString("问题详情：" + receiveMessageList.ask_title);
			// 给字符串设置字符样式
			s.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			s.setSpan(new ForegroundColorSpan(Color.rgb(159, 31, 36)), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.tv_question_name.setText(s);
			// The seconds timestamp text gets "000" appended to become milliseconds before
			// formatting.
			holder.tv_question_time.setText(CommonUtils.stampToDate(receiveMessageList.answer_time + "000"));
		}
		return convertView;
	}

	/**
	 * A shared field that is reassigned at the start of each getView, so it refers to the row
	 * being bound only during that call.
	 */
	private ViewHolder holder;

	public final class ViewHolder
	{
		public TextView tv_question_classes;
		public TextView tv_question_subject;
		public TextView tv_question_time;
		public TextView tv_question_name;
	}

}
