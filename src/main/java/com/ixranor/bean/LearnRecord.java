/*
 * Carries an integer status, an error string and a ResponsedataBean payload.
 */
package com.ixranor.bean;

public class LearnRecord {
	public int status;
	public String error;
	public ResponsedataBean responsedata;
}
