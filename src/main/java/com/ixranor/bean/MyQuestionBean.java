/*
 * One question and its answers under data. Question and Answer are inner classes declared beside
 * Data and referenced from it.
 */
package com.ixranor.bean;

import java.util.ArrayList;

/**
 * 我的问题 bean
 * 
 */
public class MyQuestionBean 
{
	public Data data;
	
	public class Data
	{
		public Question question;
		public ArrayList<Answer> answers;
	}
	public class Question
	{
		/** photourl : null */
		public String photourl;
		public String contents;
		/** title : 辅导的时候如果孩子走神或者不听我的怎么办？ */
		public String title;
		public String username;
	}
	public class Answer
	{
		/** photourl : null */
		public String photourl;
		public String contents;
		public String anwsername;
	}
}
