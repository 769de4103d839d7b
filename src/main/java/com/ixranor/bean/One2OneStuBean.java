/*
 * Reply with message, status and a data part of four URL-and-key strings: two teacher play URLs,
 * plus a student push URL and its key.
 */
package com.ixranor.bean;

public class One2OneStuBean {

	/**
	 * data : {"teacher_obs_playurl":"","student_video_pushurl":"",
	 * "student_video_pushkey":"","teacher_video_playurl":""}
	 * message : success status : 0
	 */

	public Data data;
	public String message;
	public String status;

	public class Data {
		/**
		 * teacher_obs_playurl : student_video_pushurl : student_video_pushkey :
		 * teacher_video_playurl :
		 */

		public String teacher_obs_playurl;
		public String student_video_pushurl;
		public String student_video_pushkey;
		public String teacher_video_playurl;
	}
}
