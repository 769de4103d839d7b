package com.ixranor.bean;

import java.util.ArrayList;

public class MyCoinDetailBean {

	/**
	 * result : [{"user_name":"","telphone":"9","gmt_payment":
	 * "2017-05-11 17:11:32","pay_method":"alipay","amount":"0.60","coin":"0.12",
	 * "f_card":"30192df","remain_time":""}] count_num : 1
	 * max_page : 1 now_page : 1
	 */

	public String count_num;
	/**
	 * Paging values are text, so parse count_num, max_page and now_page before comparing pages.
	 */
	public String max_page;
	public String now_page;
	public ArrayList<MyCoinDetailResult> result;
	public class MyCoinDetailResult
	{
		public String user_name;// 用户的电话
		public String telphone;
		public String gmt_payment;// 添加时间
		public String pay_method;// 支付方式
		public String amount;// 金额
		/**
		 * In the sample, an amount of 0.60 came with 0.12 coin.
		 */
		public String coin;// 得到多少折扣币
		public String f_card;// 会员卡
		public String remain_time;// 分多少次购买
		public String draw;// 表示支付方式：0支付宝，1微信，2退款
	}
}
