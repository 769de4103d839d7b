/*
 * Lists StudentQuestion entries with title, formatted time and answered state, using the context
 * inherited from MyBaseAdapter. Each row's holder is created when its view is first inflated and
 * is kept in the view's tag.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.StudentQuestion;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 个人中心 --- 我的提问  --- 问题列表
 */
public class MyLearnQuestionAdapter extends MyBaseAdapter {

	/**
	 * Shared across calls and reassigned at the start of each getView, so it is valid only within
	 * the current call.
	 */
	private ViewHolder holder;
	// 集合
	private ArrayList<StudentQuestion> mList;

	public MyLearnQuestionAdapter(Context c, ArrayList<StudentQuestion> list) {
		super(c);
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Lookups happen only on inflation; a recycled view returns its holder from the tag.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.personal_question_list, null);
			holder = new ViewHolder();
			holder.tv_title_one = (TextView) convertView
					.findViewById(R.id.tv_title_one);
			holder.tv_questionstate = (TextView) convertView
					.findViewById(R.id.tv_questionstate);
			holder.tv_question_time = (TextView) convertView
					.findViewById(R.id.tv_question_time);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StudentQuestion studentQuestion = mList.get(position);
		// A null entry leaves the recycled row showing whatever it held before.
		if (studentQuestion!=null){
			holder.tv_title_one.setText(studentQuestion.title);
			// Appending "000" to the text multiplies the stamp by 1000 before stampToDate formats
			// it; for example, 42 becomes "42000".
			holder.tv_question_time.setText(CommonUtils.stampToDate(studentQuestion.sdate+"000"));
			// Only the string "1" shows as answered, in the text_phone color. Any other value,
			// including null, shows unanswered in rgb(159, 31, 36).
			if ("1".equals(studentQuestion.states)){
				holder.tv_questionstate.setText("已回答");
				holder.tv_questionstate.setTextColor(CommonUtils.getColor(R.color.text_phone));
			}else{
				holder.tv_questionstate.setText("未回答");
				holder.tv_questionstate.setTextColor(Color.rgb(159, 31, 36));
			}

		}

		return convertView;
	}

	public final class ViewHolder {
		public TextView tv_title_one;
		public TextView tv_questionstate;
		public TextView tv_question_time;

	}
}
