/*
 * Extends BaseBean with a data part that holds just a success string.
 */
package com.ixranor.bean;

public class LearnPasswordBean extends BaseBean {
	public Data data;

	public class Data {
		public String success;
	}
}
