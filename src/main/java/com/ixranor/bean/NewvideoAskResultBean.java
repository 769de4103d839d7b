/*
 * Ask reply whose top-level fields are private and reached through getters and setters. Its nested
 * DataBean mixes private fields behind accessors with public fields that are read directly.
 */
package com.ixranor.bean;

public class NewvideoAskResultBean {

	/**
	 * data : {"ask_id":0,"estimation_time":0,"start_time":0,"status":0,"room_id":"0","stream":"66666666_0","live_room":"0","peak_period":"0","similar":"0","course":0,"grade":0,"id":1309,"title":"三年级 三单元","star_name":""} loginstate : state : 0 total : message :
	 */

	private DataBean data;
	private String loginstate;
	private String state;
	private String total;
	private String message;

	/**
	 * Returns whatever setData last stored, or null if nothing has set it.
	 */
	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public String getLoginstate() {
		return loginstate;
	}

	public void setLoginstate(String loginstate) {
		this.loginstate = loginstate;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Static, so it can be built without an outer instance.
	 */
	public static class DataBean {
		/**
		 * ask_id : 0 estimation_time : 0 start_time : 0 status : 0 room_id : 0 stream : 66666666_0 live_room : 0 peak_period : 0 similar : 0 course : 0 grade : 0 id : 1309 title : 三年级 三单元 star_name :
		 */

		private int ask_id;
		private int estimation_time;
		private int start_time;
		private int status;
		/**
		 * From here on, room_id, stream, course, grade, id and the rest are public and have no
		 * accessors, so callers read them directly.
		 */
		public String room_id;
		public String stream;
		private String live_room;
		private String peak_period;
		private String similar;
		public int course;
		public int grade;
		public int id;
		/**
		 * 只有相似直播间有此参数
		 */
		public String similar_course;
		public String title;
		public String star_name;

		/**
		 * 邀后列表剩余时间
		 */
		public int invite_time;
		/**
		 * 邀后列表状态（0去邀请，1已邀请（待提交），2已提交）
		 */
		public String invite;

		/**
		 * The int fields ask_id, estimation_time, start_time and status read 0 when unset, which
		 * matches the zeros in the sample.
		 */
		public int getAsk_id() {
			return ask_id;
		}

		public void setAsk_id(int ask_id) {
			this.ask_id = ask_id;
		}

		public int getEstimation_time() {
			return estimation_time;
		}

		public void setEstimation_time(int estimation_time) {
			this.estimation_time = estimation_time;
		}

		public int getStart_time() {
			return start_time;
		}

		public void setStart_time(int start_time) {
			this.start_time = start_time;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		/**
		 * Named like a boolean getter, but returns the live_room string. There is no getLive_room.
		 */
		public String isLive_room() {
			return live_room;
		}

		public void setLive_room(String live_room) {
			this.live_room = live_room;
		}

		/**
		 * Same is-prefixed String accessor pattern as isLive_room, here for peak_period.
		 */
		public String isPeak_period() {
			return peak_period;
		}

		public void setPeak_period(String peak_period) {
			this.peak_period = peak_period;
		}

		/**
		 * Returns the similar string, which is separate from the public similar_course field.
		 */
		public String isSimilar() {
			return similar;
		}

		public void setSimilar(String similar) {
			this.similar = similar;
		}
	}
}
