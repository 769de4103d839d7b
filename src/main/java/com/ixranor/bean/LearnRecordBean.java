/*
 * Learning-record reply that can carry two lists: a direct data list of video entries, and paged
 * rows under responsedata. Status is a string here, unlike the int status in LearnRecordExamBean.
 */
package com.ixranor.bean;

import java.util.List;

/**
 * 学习记录bean
 * 
 */
public class LearnRecordBean {
	public String status;
	public String error;
	public String msg;
	public List<LearnRecordData> data;
	public ResponseDataList responsedata;

	public class ResponseDataList {
		public int page;
		public List<ResponseDataRows> rows;
		/**
		 * records and num are strings, while page and totalpage are ints.
		 */
		public String records;
		public int totalpage;
		public String num;
	}

	public class ResponseDataRows {
		public String CheckOver;
		public String id;
		public String exam_title_id;
		public String url;
		public float exam_time_difference;
		public String exam_state;
		public String user_name_title;
		public String exam_text_date;
		public String title;
		public String sdate;
		public String is_answer;
		public String exam_title;
	}

	public class LearnRecordData {
		public String id;
		public String video_play_date;
		public String user_name_title;
		public String video_title;
		public String video_title_id;
		public String looktime;
	}

}
