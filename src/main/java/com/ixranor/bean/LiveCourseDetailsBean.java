/*
 * Course detail reply. State, login state, total and message sit at the top. Under data_list is
 * one course with its tags, share settings, prices, teacher fields and a list of lessons. The
 * nested classes are static, so each can be built without an outer instance.
 */
package com.ixranor.bean;

import java.util.List;

/**
 * Json bean
 * 
 */
public class LiveCourseDetailsBean{
	public String state;
	public String loginstate;
	public String total;
	public String message;
	public DataListBean data_list;

	public static class DataListBean {
		public int gid;
		/**
		 * 整个课程的标题
		 */
		public String title;
		/**
		 * 共几课
		 */
		public String count;
		public String remarks;
		public List<TagBean> tag;
		/**
		 * 是否分享（bool）： 1可分享，0不可分享
		 */
		public String share;
		public String share_title;
		public String share_content;
		public String room_info;
		public String total_price;
		/**
		 * 是否单课购买（全课时候：false，单课：true）
		 */
		public int one_buy;
		/**
		 * An int like one_buy, while total_price beside it is a string.
		 */
		public int total_buy;
		public String star_age;
		public String star_name;
		public String star_level;
		public String free;
		/**
		 * 课程的story:课程开始时间
		 */
		public String start_time;
		/**
		 * 课程的story:课程结束时间
		 */
		public String end_time;
		/**
		 * Each lesson also carries its own start and end times and prices.
		 */
		public List<DataBean> data;

		public static class DataBean {
			public String id;
			/**
			 * 在本课程中的位置
			 */
			public String pid;
			public String gid;
			/**
			 * An int, unlike most lesson fields, which are strings.
			 */
			public int end;
			public String theme;
			public String title;
			public String stream;
			public String price;
			/**
			 * 现价，0：表示免费购买
			 */
			public int buy;
			/**
			 * 课程的story:课程开始时间 2016-07-27 09:00:00
			 */
			public String start_time;
			/**
			 * 课程的story:课程结束时间 2016-07-27 09:00:00
			 */
			public String end_time;
			public String type;
			public String subject;
			public String grade;
			public String week;
			public String teacher;
		}

		public static class TagBean {
			public String title;
		}
	}
}
