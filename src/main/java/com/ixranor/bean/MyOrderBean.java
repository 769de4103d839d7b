/*
 * One order's display data as strings: image, state, prices, times, pay style, title and number.
 * It implements Serializable, so the whole object can be serialized.
 */
package com.ixranor.bean;

import java.io.Serializable;

/**
 * 订单记录信息
 * 
 */
public class MyOrderBean implements Serializable {
	public String orderImgUrl;
	/**
	 * 订单状态
	 */
	public String orderState;
	public String orderPrice;
	/**
	 * 添加时间：2017-02-12 12：3
	 */
	public String orderStartTime;
	/**
	 * 过期时间：2017-06-06：6
	 */
	public String orderEndTime;
	/**
	 * 支付方式：微信支付：1
	 */
	public String orderPayStyle;
	/**
	 * 支付时间：2017-21-21：2：3
	 */
	public String orderPayTime;
	public String orderPayPrice;
	public String orderTitle;
	public String orderNumber;
}
