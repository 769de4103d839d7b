package com.ixranor.bean;

import java.util.List;

public class NewMyOrderDetailBean {

	/**
	 * code : 0 data : {"time":"2018-03-13 18:42:15","goods_name":"健康复合酵素饮品",
	 * "pay_type":"微信支付","price":"128.00","goods_price":"0.01","pic_url":"",
	 * "company":"韵达快递","numbers":"","end_time":
	 * "2018-03-16 09:47:34","promo":"","coin":"0.115200",
	 * "company_status":"已签收","company_res":[{"time":
	 * "2018-03-13 21:01:38","ftime":"2018-03-13 21:01:38","context":"正在派件"}]} msg :
	 * success
	 */

	public String code;
	public MyOrderDetailData data;
	public String msg;

	public class MyOrderDetailData {
		/**
		 * time : 2018-03-13 18:42:15 goods_name : 健康复合酵素饮品 pay_type : 微信支付 price :
		 * 128.00 goods_price : 0.01 pic_url :
		 * company : 韵达快递 numbers : end_time : 2018-03-16 09:47:34
		 * promo : coin : 0.115200 company_status : 已签收
		 * company_res : [{"time":"2018-03-13 21:01:38",
		 * "ftime":"2018-03-13 21:01:38","context":"正在派件"}]
		 */

		public String time;
		public String goods_name;
		public String pay_type;
		/**
		 * price and goods_price differ in the sample, "128.00" against "0.01", so keep them apart.
		 */
		public String price;
		public String goods_price;
		public String pic_url;
		public String company;
		/**
		 * numbers can be empty, as in the sample.
		 */
		public String numbers;
		public String end_time;
		public String promo;
		/**
		 * coin is text with six decimals, e.g. "0.115200".
		 */
		public String coin;
		public String company_status;
		/**
		 * company_res lists tracking steps, each carrying time, ftime and context.
		 */
		public List<CompanyResData> company_res;
	}

	public class CompanyResData {
		/**
		 * time : 2018-03-13 21:01:38 ftime : 2018-03-13 21:01:38 context :
		 * 正在派件
		 */

		public String time;
		public String ftime;
		public String context;
	}
}
