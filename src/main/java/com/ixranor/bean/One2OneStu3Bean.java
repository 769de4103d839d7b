/*
 * One-to-one listing reply: status strings, a data_list of ItemOne2OneStu3Bean entries, and a data
 * part with content and title.
 */
package com.ixranor.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 1v1
 * 
 */
public class One2OneStu3Bean implements Serializable 
{

	/**
	 * state : 0 data_list : [{"id":"10",
	 * "subject":"数学","label":["a","b","c"],"stage":["个数","位置"]
	 * ,"star_name":"","connection":"0","questionId":""}] total : loginstate :
	 * message :
	 */
	public String state;
	public String total;
	public String loginstate;
	public String message;
	public ArrayList<ItemOne2OneStu3Bean> data_list;
	public Data data;
	/**
	 * Implements Serializable too, so the outer bean can be serialized along with it.
	 */
	public class Data implements Serializable
	{
		public String content;
		public String title;
	}
	
	
}
