package com.ixranor.bean;

/**
 * Json bean
 * 
 */
public class LiveOpenStateBean {
	/**
	 * Every field is text, and voice_status is tested against "on" or "off".
	 */
	public String state;
	public String msg;
	/**
	 * on授权成功 off授权失败
	 */
	public String voice_status;
}
