/*
 * One live room's stream and video URLs, title, host details and chat setting, all as strings. The
 * class implements Serializable, so the whole object can be serialized.
 */
package com.ixranor.bean;

import java.io.Serializable;

/**
 * Json bean
 * 
 */
public class LiveHomeMessBean implements Serializable {
	public String stream;
	public String aliyun_rtmp_video_url;
	public String aliyun_rtmp_url;
	public String aliyun_rtmp_record_url;
	public String title;
	public String user_name;
	public String star_name;
	public String star_age;
	public String star_info;
	public String close_talk;// 直播间说话开关：1关闭，0打开
	public String room_info;// 用户评论的问题：2对应
}
