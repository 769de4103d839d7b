/*
 * Ask reply: state and login state strings, a message, a single id under data, and a data_list of
 * stream entries with user and star names.
 */
package com.ixranor.bean;

import java.util.ArrayList;

/**
 * Json bean
 * 
 */
public class LeranTextAskResultBean 
{
	public String state;// 0,成功

	// 1，没有登录
	public String loginstate;
	public String message;
	public Data data;
	public ArrayList<DataList> data_list;
	public class Data
	{
		public String id;

	}
	public class DataList
	{
		/** id : 1307preId=b72ff0bf-37b6-415e-91de-f74f54ded8ec */
		public String id;
		public String user_name;
		public String star_name;
		public String stream;
	}
}
