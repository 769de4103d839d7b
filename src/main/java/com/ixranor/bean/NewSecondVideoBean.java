package com.ixranor.bean;

public class NewSecondVideoBean {

	/**
	 * code : 1 msg : true url : isExist : 0 bq : 1497592133 cq : 0 gq : 0 new_bq : 2017-06-16 new_cq : 01:48:53 new_gq : 00:00:00 new_url :
	 */

	public String code;
	public String msg;
	public String url;
	public String isExist;
	/**
	 * bq, cq and gq are text, and the sample mixes plain digits with clock-style new_ values.
	 */
	public String bq;
	public String cq;
	public String gq;
	public String new_bq;
	public String new_cq;
	public String new_gq;
	public String new_url;
}
