/*
 * Notice list reply: status, messages and a share image, then entries with color, changecolor,
 * wider, type, content and section strings.
 */
package com.ixranor.bean;

import java.util.ArrayList;

/**
 * 这是通告的bean
 * 
 */
public class MoibleInoticeBean {
	public String status;
	public String message;// Invalid sign
	public String shareImg;
	public String chinese_message;
	public ArrayList<InoticeData> data;

	public class InoticeData {
		public String color;
		public String changecolor;
		public String wider;
		public String type;
		public String content;
		public String section;
	}
}
