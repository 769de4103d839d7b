package com.ixranor.bean;

import java.util.ArrayList;

public class LiveHomeNewBean {

	/**
	 * status : 0 data : [{"id":"15","group_id":"1","title":"年轻就该大胆闯","stage":
	 * "小学"
	 * ,"type":"3","subject":"英语","pid":"1",
	 * "price":"0.00","recommend":"2","up_level":"0","star_name":"","visited":
	 * "0","voice":"0","stream":"66666666_202","living":"0","buy":3,
	 * "room_photo_path":"","live_start_time":null,"live_end_time":null,
	 * "is_booking":0,"is_lubo":"0"}] msg :
	 */

	public String status;
	public String msg;
	public ArrayList<LiveHomeNewItem> data;

	public class LiveHomeNewItem {
		public String id;
		public String pid;
		//		1,直播间
		//		2，直播间预约
		//		3，直播间录播
		public int buy;
		public String visited;
		public String stream;
		public String living;
		public String group_id;
		public String star_name;
		public String title;
		public String recommend;
		public String room_photo_path;// 封面图
		public String up_level;// 课程级别： 1对应
		public int is_booking;// 是否付费：0免费，1付费
		public String live_start_time;
		public String live_end_time;
		public String voice;
		public String record_url;// 在 is_lubo： 1的情况下有效
		public String is_lubo;// 0:直播回放，1:直播
		public String prep_live_time;// 准备直播时间
		public String free;// 是否免费：0 收费 ，1，免费
		public String subject;// 科目： 英语
		public String stage;// 阶段： 小学
		public String type;// 级别： 3
		public String price;// 价格
		/**
		 * lubo_id is text, so parse it before applying the greater-than-zero test.
		 */
		public String lubo_id;// 0无效，>0 有效，录播的id
		public String prep_live_num; // 准备直播的轮播（列表）id
		public String prep_live_title;// 准备直播的 title
		/**
		 * watch_num is an int, while most other counters and flags in this item are text.
		 */
		public int watch_num;
	}

}
