/*
 * Flat payment reply with order number, amount, method, status, end time, pay and gift strings,
 * code and message. Amounts are text and must be parsed before any arithmetic.
 */
package com.ixranor.bean;

public class AllPayBean {

    public String gift_str;
    public String end_time;
    public String amount;
    public String pay_mthod;
    public String order_num;
    public String type;
    public String status;
    public String pay_str;
    public String weixin;
    public String message;
    public String code;
}
