/*
 * List adapter for a playlist of search-result videos in adapter_mycourse rows; it marks the row
 * that is currently playing and highlights the search word in titles. The host sets this state
 * through setPos and setWord or through the public fields. getView reads pos and seekWord only
 * while binding a row, so a change shows up on the next redraw. Views are recycled through a
 * CourseHolder cached in the view tag.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.SeekVideoListBean;
import com.ixranor.ui.base.MyBaseAdapter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SeekPlayVideoAdapter extends MyBaseAdapter {
	private Context context;
	private List<SeekVideoListBean.DataListBean.VideoBean> lists;
	/**
	 * -1 matches no position, so no row shows the now-playing button until setPos is called.
	 */
	public int pos = -1;
	/**
	 * Empty means there is no search, and titles then show a numbered prefix instead of
	 * highlighting.
	 */
	public String seekWord = "";

	public void setPos(int pos)	{
		this.pos = pos;
	}

	public void setWord(String seekWord) {
		this.seekWord = seekWord;
	}

	public SeekPlayVideoAdapter(Context context, List<SeekVideoListBean.DataListBean.VideoBean> lists) {
		super(context);
		this.context = context;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {

		if (null != lists) {
			if (view == null) {
				view = View.inflate(context, R.layout.adapter_mycourse, null);
			}

			CourseHolder holder = CourseHolder.getHolder(view);

			Glide.with(context).load(lists.get(position).sphoto).placeholder(R.drawable.image).crossFade().into(holder.iv_left);
			String word = seekWord;

			// With a search word, the title is the highlighted text alone; without one, for
			// example, position 2 shows "(3)" before its title.
			if ((word != null) && (!"".equals(word))) {
				holder.tv_title.setText(matcherSearchText(lists.get(position).getTitle(), seekWord));
			} else {
				holder.tv_title.setText("(" + (position + 1)+ ")"+lists.get(position).title);
			}


			holder.tv_teacher.setText("讲师：" + lists.get(position).teacher);
			// Only 1 counts as free, and INVISIBLE keeps the marker's space.
			if(1 == lists.get(position).getCheckfree()){
				holder.iv_free.setVisibility(View.VISIBLE);
			}else {
				holder.iv_free.setVisibility(View.INVISIBLE);
			}

			// Only the row equal to pos shows the button; GONE removes its space on every other
			// row.
			if (pos == position) {
				holder.bt_now_play.setVisibility(View.VISIBLE);
			}else {
				holder.bt_now_play.setVisibility(View.GONE);
			}
		}

		return view;
	}

	static class CourseHolder{
		ImageView iv_left;
		TextView tv_title;
		TextView tv_teacher;
		ImageView iv_free;
		Button bt_now_play;

		public CourseHolder(View view) {
			bt_now_play = (Button) view.findViewById(R.id.bt_now_play);
			iv_free = (ImageView) view.findViewById(R.id.iv_free);
			tv_teacher = (TextView) view.findViewById(R.id.tv_teacher);
			tv_title = (TextView) view.findViewById(R.id.tv_title);
			iv_left = (ImageView) view.findViewById(R.id.iv_left);
		}

		/**
		 * Builds the holder once per row view and caches it in the tag.
		 */
		public static CourseHolder getHolder(View view){
			CourseHolder viewholder = (CourseHolder) view.getTag();
			if(viewholder == null){
				viewholder = new CourseHolder(view);
				view.setTag(viewholder);
			}
			return viewholder;
		}
	}

	//更改字体的颜色--关键字标识
	public SpannableString matcherSearchText(String text, String keyword) {
		// Same literal, case-sensitive matching as in the search list: Pattern.quote keeps regex
		// characters literal, and every occurrence gets its own coloured span.
		SpannableString ss = new SpannableString(text);
		Pattern pattern = Pattern.compile(Pattern.quote(keyword));
		Matcher matcher = pattern.matcher(ss);
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			ss.setSpan(new TextAppearanceSpan(context, R.style.style_color_FA9A3A), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ss;
	}
}
