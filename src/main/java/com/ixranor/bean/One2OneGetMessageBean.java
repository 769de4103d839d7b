/*
 * Reply with message, status and a data part that gives a live URL, a video type and a push
 * address made of a key and a url.
 */
package com.ixranor.bean;

public class One2OneGetMessageBean {

	/**
	 * data : {"live_url":"","video_type":"5","push_address":{"key":"","url":""}}
	 * message :
	 * status : 0
	 */

	public Data data;
	public String message;
	public String status;

	public class Data {
		/**
		 * live_url : video_type : 5 push_address : {"key":"","url":""}
		 */

		public String live_url;
		public String video_type;
		public PushAddress push_address;

	}

	public class PushAddress {

		public String key;
		public String url;
	}
}
