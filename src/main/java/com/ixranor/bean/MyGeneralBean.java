/*
 * Flat holder, all strings, that mixes status codes, payment details, end times and a message in
 * one object.
 */
package com.ixranor.bean;

/**
 * 一次性返回的bean
 * 
 */
public class MyGeneralBean {
	/** 1,我的服务 2其他状态 */
	public String state;
	public String code;
	public String end_timestamp;
	public String type;
	public String goods_type;
	public String pay_method;
	public String end_time;
	/** 1,支付之后的回调，2查询请求是否超过5分钟 */
	public String status;
	/** 1：退款 */
	public String gift_str;
	public String amount;
	public String loginstate;
	public String weixin;
	public String message;
}
