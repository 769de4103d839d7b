/*
 * Paged list of exam records: status and error at the top, with paging counts and rows under
 * responsedata.
 */
package com.ixranor.bean;

import java.util.ArrayList;

/**
 * 观看测试学习记录列表bean
 * 
 */
public class LearnRecordExamBean {
	public String error;
	public int status;
	public ResponseData responsedata;

	public class ResponseData {
		public int num;
		public int page;
		public int records;
		public int totalpage;
		public ArrayList<ExamRows> rows;
	}

	public class ExamRows {
		public String exam_state;
		public String exam_text_date;
		/**
		 * Kept as a string here, while LearnRecordBean's rows hold the same key as a float.
		 */
		public String exam_time_difference;
		public String exam_title;
		public String id;
		public String url;
		public String exam_title_id;
		public String user_name_title;
	}
}
