/*
 * Wrong-answer entries and their total sit under data, with error, status and level at the top.
 */
package com.ixranor.bean;

import java.util.List;

public class LearnWrongBean {

	/**
	 * total : 44.0 result : [{"day":"2018.01.05","int":1514707200,
	 * "t":"10:17214","errorid":"31464474CourseCard","titles":"数列",
	 * "error_detail_url":"/mobile/app/detail/1/31464474"}] status : 0 level : 1
	 */

	public String error;
	public DataBean data;
	public int status;
	public int level;

	/**
	 * This class is static, so DataBean and its nested ResultBean can be created without a
	 * LearnWrongBean instance.
	 */
	public static class DataBean {
		public int total;
		public List<ResultBean> result;

		public static class ResultBean {
			public String day;
			public String error_detail_url;
			public String t;
			public String errorid;
			public String titles;
			public int exam_type;
		}
	}
}
