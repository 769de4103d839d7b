package com.ixranor.bean;

/**
 * 1v1提问的json
 * 
 */
public class One2OneTakeQuestBean 
{
	public String state;// 1时间限定、 2、多次提问
	/**
	 * data : {"id":"10"} message : 小生课堂提问时间是周一至周日，9:00-16:00
	 */
	public Data data;// 事例“{"id":"10"}

	public String message;
	public class Data
	{
		/**
		 * id arrives as text, e.g. "10", not as a number.
		 */
		public String id;
	}

}
