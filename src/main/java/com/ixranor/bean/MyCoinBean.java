/*
 * Holds coin, regcount and buycount, all as strings, including the decimal coin value.
 */
package com.ixranor.bean;

public class MyCoinBean {

	/**
	 * coin : 5.665 regcount : 0 buycount : 0
	 */

	public String coin;
	public String regcount;
	public String buycount;
}
