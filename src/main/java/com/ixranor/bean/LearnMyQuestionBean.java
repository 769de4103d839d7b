package com.ixranor.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 问题
 * 
 */
public class LearnMyQuestionBean extends BaseBean {

	/** msg null ：list不存在 */
	public String msg;
	public ArrayList<LearnQuestionList> list;

	public class LearnQuestionList {
		/** class null ：字段入库时未规范，初一输入为chu1 */
		@SerializedName("class")
		public String classes;
		public String ask_title;
		public String recontxts;// 回复的内容
		public String ask_content;
		/** url null: 插图链接 */
		public String url;
		/** check_ask ：1有已经检查过的问题 */
		public String check_ask;
		/** is_answer 0:已回复 1:未回复 */
		public String is_answer;
		public String id;
		public String subject;
		public String status;
		/** ask_time 已经处理过的文本 */
		public String ask_time;
		/** ask_pic 插图链接 */
		public String ask_pic;
	}
}
