/*
 * Extends BaseBean with a data part of card status strings, including member end time and added
 * months.
 */
package com.ixranor.bean;

/**
 * 年级助手会员状态的bean
 * 
 */
public class LearnCardStateBean extends BaseBean {
	public Data data;

	public class Data {
		public String success;
		public String card;
		public String code;
		public String member_end_time;
		public String message;
		public String add_month;
	}
}
