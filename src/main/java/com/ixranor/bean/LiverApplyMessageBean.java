package com.ixranor.bean;

/**
 * Json bean
 * 
 */
public class LiverApplyMessageBean {
	/**
	 * state and flag are text, so a -1 flag arrives as "-1".
	 */
	public String state;
	/**
	 * state授权(-1)异常
	 */
	public String flag;
}
