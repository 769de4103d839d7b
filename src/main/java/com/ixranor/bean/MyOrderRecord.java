/*
 * One payment record as strings. Field names mix cases, as in Card_class and card_type, and each
 * is a separate field.
 */
package com.ixranor.bean;

public class MyOrderRecord 
{
	public String gmt_payment;
	public String payment_type;
	/** 课程支付宝订单 */
	public String Card_class;
	/** 会员卡支付宝订单，会员卡类型（新会员卡0，全科卡1） */
	public String card_type;
	/** g_id 0:录播1:宝石币2:8元订单3:点播回看4:直播间直播5:定制类订单6:点播直播7:直播房间课程8:权杖9:月卡servicename(如果是微信支付就没有此字段) */
	public String out_trade_no;
	/** 实付金额 */
	public String Amounts;
}
