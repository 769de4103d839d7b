package com.ixranor.bean;

public class LooktimeBean {

	/**
	 * status : 0 data : 00:32:24 code : 1 msg : ok
	 */

	public int status;
	/**
	 * data is clock-style duration text such as "00:32:24", not a number of seconds.
	 */
	public String data;
	public int code;
	public String msg;
}
