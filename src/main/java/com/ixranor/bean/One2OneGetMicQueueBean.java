/*
 * Queue reply: message and status, then a list of entries. Each entry names a channel, student id
 * and nickname, ask id, registration and agreed talk times, vip flag and client type, all as
 * strings.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class One2OneGetMicQueueBean {

	/**
	 * data : [{"channel":"7bed9a63-554a-11e6-88b9-bc764e103513","student_
	 * user_id":"422","student_nick_name":"","ask_id":"23","reg_time":
	 * "2016-08-10 10:30:00","vip":"0","client_type":"2","agree_talk_time"
	 * :"2016-08-10 10:30:00"}] message : process_result : success status : 0
	 */

	public String message;
	public String status;
	public ArrayList<Data> data;

	public class Data {
		/**
		 * channel : 7bed9a63-554a-11e6-88b9-bc764e103513 student_user_id : 422
		 * student_nick_name : ask_id : 23 reg_time : 2016-08-10 10:30:00 vip :
		 * 0 client_type : 2 agree_talk_time : 2016-08-10 10:30:00
		 */

		public String channel;
		public String student_user_id;
		public String student_nick_name;
		public String ask_id;
		public String reg_time;
		/**
		 * Kept as a string, like the client_type flag beside it.
		 */
		public String vip;
		public String client_type;
		public String agree_talk_time;
	}
}
