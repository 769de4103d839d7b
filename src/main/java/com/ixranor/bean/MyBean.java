/*
 * Flat record of strings in which timedifference is the only float field.
 */
package com.ixranor.bean;

/**
 * 我的bean
 * 
 */
public class MyBean {

	public String myid;
	public String type;
	public float timedifference;
	public String textdate;
	public String myurl;
	public String mytitle;
	public String isanswer;
	public String looktime;
}
