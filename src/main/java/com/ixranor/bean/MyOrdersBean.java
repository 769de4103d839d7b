package com.ixranor.bean;

import java.util.ArrayList;

/**
 * 四部分订单
 * 
 */
public class MyOrdersBean {
	/** status : 1,有订单 0没有订单 */
	public int status;
	public String msg;
	/**
	 * The four order lists are independent, and each stays null unless its part is filled.
	 */
	public ArrayList<CashOrder> cash_order;
	public ArrayList<OnlineOrder> online_order;
	public ArrayList<LiveOrder> live_order;
	public ArrayList<MallOrder> mall_order;

	/**
	 * 第一部分：线下
	 * 
	 */
	public class CashOrder {
		/**
		 * Num_bers keeps the underscore of its key name.
		 */
		public String Num_bers;// 卡号
		public String totals;// 套卡还有 多少个单次卡
		public String CheckPay;// 是否支付到后台：2是
		public String linkcheck;// 支付日期
		public String id;// Id
		public String card_img;// 图片
		/**
		 * CashOrder uses Amount, while OnlineOrder and LiveOrder use Amounts for the same kind of
		 * price.
		 */
		public String Amount;// 单价
		public String sdate;// 支付日期
		public String order_id;// 订单号
		public String card_class;
		/** sale_fast_number:?无意义的字段 */
		public String sale_fast_number;
	}

	/**
	 * 第二部分：线上
	 * 
	 */
	public class OnlineOrder {
		public String Card_star_time;// 开始日期
		public String Amounts;// 单价
		public String price;// 现价
		public String pic_url;// 图片
		public String Card_number;// 卡号
		public String status;// 是否已经开卡
		public String title;// 卡的标题
		public String order_num;// 订单号
		public String pay_time;// 支付时间
		public String pay_type;// 支付方式：微信支付是1，支付宝是0
		public String Card_end_time;// 结束时间
	}

	/**
	 * 第三部分：直播间/五星
	 * 
	 */
	public class LiveOrder {
		public String room_id;// 直播间的id
		public String Amounts;// 单价(付了多少钱)
		/**
		 * 标题
		 */
		public String title;
		/**
		 * 开始/结束：2016-07-03 03:00:00 停员管理系统：2017-02-13 02:02:02
		 */
		public String start_time;
		/**
		 * 支付状态
		 */
		public String status;
		/**
		 * 介绍
		 */
		public String description;
		public String channel;
		/**
		 * 科目
		 */
		public String subject;
		/**
		 * 年级
		 */
		public String stage;
		/**
		 * 订单号
		 */
		public String order_num;
		public String star_name;
		/**
		 * LiveOrder's pay_type lists no codes here, so the OnlineOrder code list does not
		 * necessarily apply.
		 */
		public String pay_type;
		public String end_time;
		/**
		 * 宣传图片
		 */
		public String photo;
		/**
		 * 支付时间
		 */
		public String gmt_payment;
		public String price;// 原价
		public String gid;// gid=0，直播间：直播间课程编号
	}

	/**
	 * 第四部分：8元订单
	 * 
	 */
	public class MallOrder {
		public String gid;
		/**
		 * 物流公司
		 */
		public String exp_company;
		/**
		 * 订单状态：0:未支付，1：已支付，2未提交，3已签收/已配送，4已退款
		 */
		public String status;
		public String order_num;
		/**
		 * 支付时间
		 */
		public String sdate;
		/**
		 * 支付方式
		 */
		public String pay_type;
		public String title;// 课程标题
		public String price;
		/**
		 * 宣传图片
		 */
		public String photo;
		/**
		 * exp_number and exp_company are free text and kept apart from order_num.
		 */
		public String exp_number;
	}
}
