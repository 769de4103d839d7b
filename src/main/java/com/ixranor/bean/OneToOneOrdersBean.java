package com.ixranor.bean;

import java.util.ArrayList;

/**
 * 1V1售后管理订单信息
 * 
 */
public class OneToOneOrdersBean {

	/**
	 * point : 456.00 list : [{"title":"小升初课程","trade_no":"2017032218212929",
	 * "out_trade_no":"60","status":"0","gmt_payment":"0000-00-00
	 * 00:00:00","grade_type":"chu1","price":"456.00"}]
	 */

	/** 元 */
	public String point;
	public ArrayList<One2OneOrders> list;

	public class One2OneOrders {
		/**
		 * title : 小升初课程 trade_no : 2017032218212929 out_trade_no : 60 status :
		 * 0 gmt_payment : 0000-00-00 00:00:00 grade_type : chu1 price :
		 * 456.00
		 */

		public String title;
		/**
		 * trade_no is 16-digit text while out_trade_no is short, e.g. "60", so don't swap them.
		 */
		public String trade_no;
		public String out_trade_no;
		/** status : 1,付款 */
		public String status;
		/**
		 * gmt_payment can be the all-zero "0000-00-00 00:00:00" on an unpaid order.
		 */
		public String gmt_payment;
		/**
		 * grade_type：初一：chu1，初二：chu2，初三：chu3 作用：用于区别是开通哪个年级
		 */
		public String grade_type;
		/**
		 * price：rmb 金额
		 */
		public String price;
	}
}
