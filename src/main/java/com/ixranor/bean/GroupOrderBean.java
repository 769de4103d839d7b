/*
 * Holds request_status plus a list of orders. Each order has a photo, title, type, trade number,
 * status, str_status, share, amount and price, all as text.
 */
package com.ixranor.bean;

import java.util.List;

public class GroupOrderBean {

    public String request_status;
    public List<GroupOrderData> data;

    public class GroupOrderData {

        public String photo;
        public String title;
        public String type;
        public String out_trade_no;
        public String status;
        public String share;
        public String amount;
        public String str_status;
        public String price;
    }
}
