package com.ixranor.bean;

/**
 * 判断是否直播
 * 
 */
public class LivingBean {

	/**
	 * status : 0 data : 0 msg : 直播未开始
	 */

	public String status;
	/**
	 * data is text, and the sample pairs "0" with a not-started message.
	 */
	public String data;
	public String msg;
}
