/*
 * Tab data: subject and grade string lists and integer living, subscribe and is_lubo values under
 * data_list, with status fields at the top.
 */
package com.ixranor.bean;

import java.util.List;

/**
 * Json bean
 * 
 */
public class LiveTabBean {
	public String state;
	public String loginstate;
	public String total;
	public String message;
	public DataListBean data_list;

	public static class DataListBean {
		public List<String> subject;
		public List<String> grade;
		public int living;
		public int subscribe;
		/**
		 * 准备直播的，0:没有，1:有
		 */
		public int is_lubo;
	}
}
