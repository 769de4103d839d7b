/*
 * Detail of a group order with status and error text, goods photo and title, amounts, and group
 * id, time, type, refund and status. It also holds payment type, coin, and card start and end
 * times. Its data list holds one OrderDetailedData row per member, with photo, status, time, trade
 * number, group id, type and user name. Every value is a string.
 */
package com.ixranor.bean;

import java.util.List;

public class GroupOrderdetailedBean {

    public String request_status;
    public String status;
    public String group_id;
    public String goods_photo;
    public String goods_title;
    public String share;
    public String err_info;
    public String Amounts;
    public String group_time;
    public String group_type;
    public String user_name;
    public String payment_type;
    public String coin;
    public String gid;
    public String Card_star_time;
    public String Card_end_time;
    public String type;
    public String group_refund;
    public String group_status;
    public List<OrderDetailedData> data;

    public class OrderDetailedData {

        public String photo;
        public String status;
        public String time;
        public String out_trade_no;
        public String group_id;
        public String type;
        public String user_name;
    }
}
