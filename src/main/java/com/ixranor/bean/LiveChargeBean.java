package com.ixranor.bean;

public class LiveChargeBean {

	/**
	 * status : 0 data : {"goods_info":{"gid":"22","type":"3","title":"秋季1111111",
	 * "price":"0.03","photo":"","start_time": "2017-03-14
	 * 00:00:00","end_time":"2017-12-12 00:00:00",
	 * "description":"sjksjksjsk","ctime":"0000-00-00
	 * 00:00:00","mtime":"0000-00-00 00:00:00","status":"1"}, "orderNum":
	 * "2017030732","pass": false, "user_info_full": true}
	 * msg :
	 */

	public String status;
	public Data data;
	public String msg;

	public class Data {
		/**
		 * goods_info : {"gid":"22","type":"3","title":"秋季1111111","price":"0.03",
		 * "photo":"","start_time":"2017-03-14
		 * 00:00:00","end_time": "2017-12-12
		 * 00:00:00","description":"sjksjksjsk","ctime":"0000-00-00
		 * 00:00:00","mtime":"0000-00-00 00:00:00","status":"1"}
		 * orderNum : 2017030732 pass : false user_info_full : true
		 */

		public GoodsInfo goods_info;
		public String orderNum;
		/**
		 * pass and user_info_full are JSON booleans in the sample yet declared String, so compare
		 * them as text.
		 */
		public String pass;
		public String user_info_full;
	}

	public class GoodsInfo {
		/**
		 * gid : 22 type : 3 title : 秋季1111111 price : 0.03 photo :
		 * start_time : 2017-03-14 00:00:00
		 * end_time : 2017-12-12 00:00:00 description : sjksjksjsk ctime :
		 * 0000-00-00 00:00:00 mtime : 0000-00-00 00:00:00 status : 1
		 */

		public String gid;
		public String type;
		public String title;
		/**
		 * price is decimal text such as "0.03", so parse it with a decimal type to avoid float
		 * rounding.
		 */
		public String price;
		public String photo;
		public String start_time;
		public String end_time;
		public String description;
		/**
		 * ctime and mtime can be the all-zero "0000-00-00 00:00:00", which is not a parseable
		 * date.
		 */
		public String ctime;
		public String mtime;
		public String status;
	}
}
