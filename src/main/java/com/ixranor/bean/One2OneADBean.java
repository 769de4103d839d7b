package com.ixranor.bean;

/**
 * 1v1广告
 * 
 */
public class One2OneADBean 
{

	/**
	 * data : {"id":"1","title":"小生课堂精彩回顾",
	 * "scontent":""} message : state :
	 * 0
	 */

	public Data data;
	public String message;
	public String state;

	/**
	 * Data holds a single ad, with every field as text.
	 */
	public class Data {
		/**
		 * id : 1 title : 小生课堂精彩回顾 scontent :
		 */

		public String id;
		public String title;
		public String scontent;
	}
}
