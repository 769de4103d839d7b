package com.ixranor.bean;

import java.util.ArrayList;

public class One2OneGetWatchQueueBean {

	/**
	 * data : [{"channel":"7bed9a63-554a-11e6-88b9-bc764e103513","uid":"422","nick_name":"","join_time":"2016-08-10 10:30:00","vip":"0","client_type":"2"}]
	 * message : process_result : success
	 * status : 0
	 */

	public String message;
	public String status;
	public ArrayList<Data> data;

	/**
	 * Each entry is one watcher, and uid, vip and client_type are text, while nick_name can be
	 * empty.
	 */
	public class Data {
		/**
		 * channel : 7bed9a63-554a-11e6-88b9-bc764e103513 uid : 422 nick_name : join_time : 2016-08-10 10:30:00 vip : 0 client_type : 2
		 */

		public String channel;
		public String uid;
		public String nick_name;
		public String join_time;
		public String vip;
		public String client_type;
	}
}
