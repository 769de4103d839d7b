/*
 * Models an order-details response: top-level status strings plus a nested DataListBean with price
 * totals, membership flags and a list of DataBean line items, each with a title, price, theme,
 * week and start and end times.
 */
package com.ixranor.bean;

import java.util.List;

public class OrderDetailsBean {

    public String loginstate;
    public DataListBean data_list;
    public String total;
    public String state;
    public String message;

    /**
     * This is the only setter in the class, and data_list is also public, so assigning the field
     * directly has the same effect.
     */
    public void setData_list(DataListBean data_list) {
        this.data_list = data_list;
    }

    public static class DataListBean {

        public String total_price;
        public double price_count;
        public String remarks;
        public int is_member;
        public int new_member;
        public int buy_vip;
        public List<DataBean> data;

        public static class DataBean {

            public String title;
            public String price;
            public String theme;
            public String week;
            public String start_time;
            public String end_time;
            public String gid;
            public String id;
        }
    }
}
