package com.ixranor.bean;

/**
 * 判断跳转到网页或者商城的bean
 * 
 */
public class MallOrWebBean {
	/** message : ok status : 2 url : */
	public String message;
	public String status;
	/**
	 * url can be empty, as in the sample with status "2".
	 */
	public String url;
}
