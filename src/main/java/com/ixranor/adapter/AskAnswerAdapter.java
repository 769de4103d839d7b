/*
 * Fills one ask_answer_item row for each answer: the answer text, the answerer's name, avatar and
 * time, and an optional picture that opens full size when tapped. The "username" preference is
 * compared with the uName given at construction. Only when they match are grading controls shown:
 * either the saved grade and comment, or a button that opens CommentDialog for that answer's id. A
 * row that has a recording gets a play button that starts ReplyReceivedPlayActivity, asking first
 * when the device is not on WiFi. ViewHolder looks up each row's views once and keeps them in the
 * view's tag.
 */
package com.ixranor.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixranor.R;
import com.ixranor.bean.AskAnsweBean;
import com.ixranor.ui.activity.person.ReplyReceivedPlayActivity;
import com.ixranor.ui.base.MyBaseAdapter;
import com.ixranor.utils.CommonUtils;
import com.ixranor.utils.DialogUtils;
import com.ixranor.utils.MyDialogUtils;
import com.ixranor.utils.NetWorkUtils;
import com.ixranor.utils.SPUtil;
import com.ixranor.widget.CircleImageView;
import com.ixranor.widget.CommentDialog;

import java.util.ArrayList;

public class AskAnswerAdapter extends MyBaseAdapter {
	private Context mContext;
	private ArrayList<AskAnsweBean.AnswerList> mAnswerList;
	/**
	 * Owner name for the list; rows show grading controls only when it equals the stored login
	 * name.
	 */
	private String uName;

	public AskAnswerAdapter(Context context, ArrayList<AskAnsweBean.AnswerList> mAnswerList, String uName) {
		super(context);
		this.mContext = context;
		this.mAnswerList = mAnswerList;
		this.uName=uName;
	}

	@Override
	public int getCount() {
		return mAnswerList.size();
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup parent) {
		// Read again on every bind, so a changed login shows up on the next redraw. When the key
		// is unset this is null, and uName.equals(null) is false, so the grading controls stay
		// hidden.
		String stringData = SPUtil.getStringData(mContext, "username", null);
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.ask_answer_item, null);
		}
		final ViewHolder holder = ViewHolder.getHolder(convertView);
		// Only position 0 shows the received label. The else branch is needed because a recycled
		// first-row view can come back at a later position.
		if(arg0==0){
			holder.tv_received.setVisibility(View.VISIBLE);
		}else{
			holder.tv_received.setVisibility(View.GONE);
		}
		final AskAnsweBean.AnswerList answerbean = mAnswerList.get(arg0);

		if(answerbean.answer_content!=null){
			// Each "<br />" tag becomes a space, so "Yes<br />No" shows as "Yes No".
			String answerContent = answerbean.answer_content.replaceAll("<br />"," ");
			holder.tv_answer_contents.setText(answerContent);
		}else{
			holder.tv_answer_contents.setText("");
		}
		if(answerbean.answer_name!=null){
			holder.tv_anwsername.setText(answerbean.answer_name);
		}
		// Both null and empty paths hide the picture, so a recycled row never keeps the previous
		// answer's image visible.
		if(answerbean.answer_pic!=null && !TextUtils.isEmpty(answerbean.answer_pic)){
			holder.iv_answerphotourl.setVisibility(View.VISIBLE);
			Glide.with(context)
					.load(answerbean.answer_pic)
					.placeholder(R.drawable.image)
					.crossFade().into(holder.iv_answerphotourl);
		}else{
			holder.iv_answerphotourl.setVisibility(View.GONE);
		}
		holder.iv_answerphotourl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.showImage(context,answerbean.answer_pic);
			}
		});
		if(answerbean.answer_head!=null){
			Glide.with(context)
					.load(answerbean.answer_head)
					.placeholder(R.drawable.image)
					.crossFade().into(holder.civ_ask_answer);
		}
		if(answerbean.answer_time!=null ){
			// Appending "000" turns a seconds value into a millisecond string before formatting,
			// so "12" becomes "12000".
			String newdate = CommonUtils.stampToDate1(answerbean.answer_time + "000");
			holder.tv_answer_date.setText(newdate);
		}


		if(uName.equals(stringData)) {
			if(!TextUtils.isEmpty(answerbean.grades)){
				holder.ll_comment_content.setVisibility(View.VISIBLE);
				holder.ll_user_grade.setVisibility(View.VISIBLE);
				// Grade 5 and grade 1 each get their own label, and grades 2 to 4 share a third.
				// Any other number leaves tv_pingjia holding whatever text the recycled row last
				// had.
				if(Integer.parseInt(answerbean.grades)==5){
					holder.tv_pingjia.setText("满意");
				}else if(Integer.parseInt(answerbean.grades)==1){
					holder.tv_pingjia.setText("不满意");
				}else if(Integer.parseInt(answerbean.grades)==2||Integer.parseInt(answerbean.grades)==3||Integer.parseInt(answerbean.grades)==4){
					holder.tv_pingjia.setText("一般");
				}
				holder.bt_choice_score.setVisibility(View.GONE);
				if(answerbean.answer_head!=null){
					Glide.with(context)
							.load(answerbean.answer_head)
							.placeholder(R.drawable.image)
							.crossFade().into(holder.civ_ask_answer);
				}
				if(answerbean.comment!=null){
					holder.tv_comment_content.setText(answerbean.comment);
				}else{
					holder.tv_comment_content.setText("");
				}
			}else {
				holder.ll_comment_content.setVisibility(View.GONE);
				holder.ll_user_grade.setVisibility(View.GONE);
				holder.bt_choice_score.setVisibility(View.VISIBLE);
				// The listener is set again on every bind in this branch and captures this row's
				// answerbean, so the dialog always scores the answer currently shown.
				holder.bt_choice_score.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new CommentDialog(mContext,answerbean.id).show();
					}
				});
			}
		}else{
			holder.bt_choice_score.setVisibility(View.GONE);
			holder.ll_comment_content.setVisibility(View.GONE);
			holder.ll_user_grade.setVisibility(View.GONE);
		}
		if(answerbean.record_url!=null && answerbean.record_url.record_url!=null){
			holder.bt_look.setVisibility(View.VISIBLE);
			holder.bt_look.setOnClickListener(new View.OnClickListener() {//播放录音	
				public void onClick(View arg0) {
					// On a non-WiFi network the user must confirm in a dialog first. The negative
					// button does nothing, and the positive one starts playback with the same
					// "url" extra as the WiFi path.
					if(!NetWorkUtils.judgeWifi(mContext)){
						MyDialogUtils.onShowDialogFalse(mContext, "您不是在WiFi网络下收看，可能会产生大量流量费用!", "观看", "取消",
								new MyDialogUtils.OnDialogClickListener() {
									@Override
									public void setPositiveButton() {
										Intent dialogIntent = new Intent(context, ReplyReceivedPlayActivity.class);
										dialogIntent.putExtra("url",answerbean.record_url. record_url);
										context.startActivity(dialogIntent);
									}

									@Override
									public void setNegativeButton() {
									}
								});
					}else{
						Intent intent = new Intent(context, ReplyReceivedPlayActivity.class);
						intent.putExtra("url",answerbean.record_url. record_url);
						context.startActivity(intent);
					}
				}
			});
		}else{
			holder.bt_look.setVisibility(View.GONE);
		}
		// This check has to come after both button visibilities are set above. The action strip is
		// hidden only when neither the score button nor the play button is visible.
		if(holder.bt_choice_score.getVisibility()==View.GONE && holder.bt_look.getVisibility()==View.GONE){
			holder.rl_add_grade.setVisibility(View.GONE);
		}else{
			holder.rl_add_grade.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv_answer_contents;
		TextView tv_pingjia;
		TextView tv_anwsername;
		TextView tv_answer_date;
		ImageView iv_answerphotourl;
		CircleImageView civ_ask_answer;
		LinearLayout ll_user_grade;
		Button bt_choice_score;
		Button bt_look;
		LinearLayout rl_add_grade;
		LinearLayout ll_comment_content;
		TextView tv_comment_content;
		TextView tv_received;

		private ViewHolder(View view) {
			tv_answer_contents = (TextView) view.findViewById(R.id.tv_answer_contents);
			tv_pingjia = (TextView) view.findViewById(R.id.tv_pingjia);
			tv_anwsername = (TextView) view.findViewById(R.id.tv_anwsername);
			tv_answer_date = (TextView) view.findViewById(R.id.tv_answer_date);
			iv_answerphotourl = (ImageView) view.findViewById(R.id.iv_answerphotourl);
			civ_ask_answer = (CircleImageView) view.findViewById(R.id.civ_ask_answer);
			ll_user_grade = (LinearLayout) view.findViewById(R.id.ll_user_grade);
			bt_choice_score = (Button) view.findViewById(R.id.bt_choice_score);
			bt_look = (Button) view.findViewById(R.id.bt_look);
			rl_add_grade = (LinearLayout) view.findViewById(R.id.rl_add_grade);
			ll_comment_content = (LinearLayout) view.findViewById(R.id.ll_comment_content);
			tv_comment_content = (TextView) view.findViewById(R.id.tv_comment_content);
			tv_received = (TextView) view.findViewById(R.id.tv_received);
		}

		public static ViewHolder getHolder(View view) {
			// The holder built on the first bind is stored in the row's tag, so findViewById runs
			// once per inflated view rather than on every scroll.
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null) {
				holder = new ViewHolder(view);
				view.setTag(holder);
			}
			return holder;
		}
	}
}
