/*
 * Plain list entry of strings plus one boolean submit flag, with no logic.
 */
package com.ixranor.bean;

/**
 * 点播list
 * 
 */
public class LearnTextList {
	/** id : 6601preId=b72ff0bf-37b6-415e-91de-f74f54ded8ec */
	public String id;
	public String user_name;
	public String star_name;
	public String subject;
	public String stream;
	/** listen : 1相对于系统时间 */
	public String listen;
	public String num;
	public boolean submit;
}
