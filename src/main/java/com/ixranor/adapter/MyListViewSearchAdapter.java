/*
 * Shows search results as ranked rows, each with a title, a 1-based rank, an answer count and the
 * content with every occurrence of the search keyword coloured. getView reuses rows through a
 * holder cached in the row's tag and reads the item at that position several times.
 * matcherSearchText builds the highlighted text that getView puts into the detail view.
 * title_content is fixed at construction and is the keyword used for every row.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranor.R;
import com.ixranor.bean.WorkSearchBean;
import com.ixranor.ui.base.MyBaseAdapter;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyListViewSearchAdapter extends MyBaseAdapter
{

	private ArrayList<WorkSearchBean.WorkSearchDataList> searchList;
	private Context mContext;
	private String title_content;

	public MyListViewSearchAdapter(Context context, ArrayList<WorkSearchBean.WorkSearchDataList> workSearchDataLists, String titlecontent)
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
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = View.inflate(mContext, R.layout.item_listview, null);
		}
		ViewHolder holder = ViewHolder.getHolder(convertView);

		holder.tv_question_title.setText(searchList.get(position).title);// 显示问题标题
		// Ranks start at 1, so position 0 shows "1".
		holder.tv_search_order_number.setText(String.valueOf(position + 1));// 排名序号

		// A null answer count is shown as zero in grey; any other value is shown as it is, in a
		// highlight colour.
		if (searchList.get(position).answers == null)
		{
			holder.tv_search_answers.setTextColor(Color.rgb(102, 102, 102));
			holder.tv_search_answers.setText("0" + "个回答");
		}
		else
		{
			holder.tv_search_answers.setTextColor(Color.rgb(206, 61, 58));
			holder.tv_search_answers.setText(searchList.get(position).answers + "个回答");
		}

		String s = searchList.get(position).content;

		// Content holding the fixed uploads address prefix is blanked instead of highlighted.
		// Content must be non-null here.
		if (s.contains("http://www.studysite.example/uploads/"))
		{
			holder.tv_question_detailed.setText("");
		}
		else
		{

			SpannableString res = matcherSearchText(Color.RED, searchList.get(position).content, title_content);

			holder.tv_question_detailed.setText(res);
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
		// Pattern.quote makes the keyword match literally, so "a+b" matches only that exact text.
		// The keyword must not be null.
		Pattern pattern = Pattern.compile(Pattern.quote(keyword));
		Matcher matcher = pattern.matcher(ss);
		// Each non-overlapping match gets its own span, e.g. text "abcab" with keyword "ab"
		// colours 0–2 and 3–5. EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge
		// uncoloured.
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
		TextView tv_question_title;
		TextView tv_question_detailed;
		TextView tv_search_order_number;
		TextView tv_search_answers;

		public ViewHolder(View item)
		{
			tv_question_title = (TextView) item.findViewById(R.id.tv_question_title);
			tv_question_detailed = (TextView) item.findViewById(R.id.tv_question_detailed);
			tv_search_order_number = (TextView) item.findViewById(R.id.tv_search_order_number);
			tv_search_answers = (TextView) item.findViewById(R.id.tv_search_answers);
		}

		public static ViewHolder getHolder(View item)
		{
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
