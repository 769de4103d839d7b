/*
 * Paged list reply: status and error at the top, then rows and paging counts under responsedata.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class LearnRecordAskBean {
	public int status;
	public String error;
	public ResponseData responsedata;

	public class ResponseData {
		public ArrayList<AskRows> rows;
		public int num;
		public int page;
		public int totalpage;
		public int records;
	}

	/**
	 * Declared beside ResponseData rather than inside it, even though ResponseData's rows
	 * reference it.
	 */
	public class AskRows {
		public String id;
		public String sdate;
		public String CheckOver;
		public String title;
		public String url;
		public String countanwser;
	}
}
