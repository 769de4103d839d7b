/*
 * Extends BaseBean with a list of picture entries, where each entry has image, link and video URLs
 * and its jump settings.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class IndexPictureBean extends BaseBean {
	public ArrayList<Data> data;

	public class Data {
		public String photourl;
		public String photourl2;
		public String desurl;
		public String popphotourl;
		public String videourl;
		public String tag; // 标签：开启是否可跳转：0不开启 1开启
		public String ptype; // 跳转类型： 1 拼团 2 商城 3 课程/栏目方案列表
	}
}
