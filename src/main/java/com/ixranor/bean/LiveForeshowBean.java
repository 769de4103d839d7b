package com.ixranor.bean;

import java.util.List;

public class LiveForeshowBean {

	/**
	 * status : 0 data : [{"id":"15","group_id":"1","title":"年轻就该大胆闯","stage":
	 * "小学"
	 * ,"type":"3","grade":"一年级","subject":"英语","start_time":"08:00:00"
	 * ,"gid":"4","room_id":"15","theme":"幼升小/小升初","end_time":"12:00:00",
	 * "price":"0.00","recommend":"1","up_level":"0","star_name":"","visited":
	 * "0","voice":"0","stream":"66666666_202","living":"0","watch_num":0,
	 * "max_watch_num":"0","room_photo_path":"","is_booking":0,"live_start_time"
	 * :null,"live_end_time":null,"kind":"0","is_lubo":"0"
	 * ,"live_free":"0","prep_live_time":null,"one_buy":0},{"id":"24","group_id"
	 * :"2","title":"测试","stage":"小学","type":"","grade":"二年级","subject":"英语",
	 * "start_time":"17:00:00","gid":"0","room_id":"24","theme":"test"
	 * ,"end_time":"18:00:00","price":"","recommend":"1","up_level":"0",
	 * "star_name":"","visited":"0","voice":"","stream":"66666666_222",
	 * "living":"0","watch_num":0,"max_watch_num":"0","room_photo_path":"",
	 * "is_booking":0,"live_start_time":null,"live_end_time"
	 * :null,"kind":"0","is_lubo":"0","live_free":"2","prep_live_time":null}]
	 * msg :
	 */

	public int status;
	public String msg;
	public List<DataBean> data;

	public static class DataBean {
		/**
		 * id : 15 group_id : 1 title : 年轻就该大胆闯 stage : 小学 type : 3 grade :
		 * 一年级 subject : 英语 start_time : 08:00:00 gid : 4 room_id : 15
		 * theme : 幼升小/小升初 end_time : 12:00:00 price : 0.00 recommend : 1 up_level
		 * : 0 star_name : visited : 0 voice : 0 stream : 66666666_202 living :
		 * 0 watch_num : 0 max_watch_num : 0 room_photo_path : is_booking : 0
		 * live_start_time : null live_end_time : null kind : 0 is_lubo : "0"
		 * live_free : "0" prep_live_time : null one_buy : 0
		 */

		public String id;
		public String group_id;
		public String title;
		public String stage;
		public String type;
		public String grade;
		public String subject;
		public String start_time;
		public String gid;
		public String room_id;
		public String theme;
		public String end_time;
		/**
		 * price may be "0.00" or an empty string, as the second sample item shows, and type can be
		 * empty too.
		 */
		public String price;
		public String recommend;
		public String up_level;
		public String star_name;
		public String visited;
		public String voice;
		public String stream;
		public String living;
		/**
		 * watch_num is an int while max_watch_num is text, so compare them only after parsing.
		 */
		public int watch_num;
		public String max_watch_num;
		public String room_photo_path;
		public int is_booking;
		public String live_start_time;
		public String live_end_time;
		public String kind;
		public String is_lubo;
		public String live_free;
		/**
		 * prep_live_time is an Object because the samples only show null, so its runtime type
		 * depends on what the response sends.
		 */
		public Object prep_live_time;
		/**
		 * one_buy is missing from the second sample item, so it stays 0 there.
		 */
		public int one_buy;
	}
}
