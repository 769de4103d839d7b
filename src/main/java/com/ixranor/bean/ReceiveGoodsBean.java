/*
 * Holds status, message and chinese_message strings, plus data carrying an order number.
 */
package com.ixranor.bean;

public class ReceiveGoodsBean {

    public String chinese_message;
    public ReceiveGoodsData data;
    public String status;
    public String message;

    public class ReceiveGoodsData {

        public String order_num;
    }
}
