/*
 * Extends BaseBean with a nested data part of success, id and message.
 */
package com.ixranor.bean;

/**
 * 学习记录提交问题返回的bean
 * 
 */
public class LearnAskBean extends BaseBean {
	public Data data;

	public class Data {
		public String success;
		public String id;
		public String message;
	}
}
