package com.ixranor.bean;

import java.util.List;

public class NewMyOrderBean {

	/**
	 * status : 0 data : [{"gid":"6","title":"全科会员套卡","price":"330","out_trade_no":
	 * "2018012199","time":"2018-01-21 16:19:59","pic_url":"",
	 * "status":"0"}] msg :
	 */

	public String status;
	public String msg;
	public List<MyOrderData> data;

	public class MyOrderData {
		/**
		 * gid : 6 title : 全科会员套卡 price : 330 out_trade_no : 2018012199 time : 2018-01-21
		 * 16:19:59 pic_url : status : 0
		 */

		public String gid;
		public String title;
		/**
		 * price is whole-number text such as "330", with no decimals.
		 */
		public String price;//原价
		public String out_trade_no;
		public String time;
		public String pic_url;
		public String status;//订单状态 0：未支付，1：已经购买
		//8元pintuan
		public String group_num;
		public String goods_name;
		public String goods_num;//商品采购数
		/**
		 * For example, goods_price "0.01" with goods_num "3" gives a payment of 0.03.
		 */
		public String goods_price;//商品现价(精确为2位数)(出售单价*采购数量=付款金额)
	}
}
