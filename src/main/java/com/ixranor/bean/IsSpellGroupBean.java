package com.ixranor.bean;

public class IsSpellGroupBean {

	/**
	 * code : 0 out_trade_no : 2017121310143429 msg : 该拼团已成功参加
	 */

	public String code;
	/**
	 * out_trade_no stays text because its 16 digits exceed int's 2147483647 limit.
	 */
	public String out_trade_no;
	public String msg;
}
