/*
 * Paging and status strings plus a data_list of addresses. Each address has an id, receiver name,
 * phone, province, city, county, detailed line and a defaults flag, all as text.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class GetAddressBean {

    public String total;
    public String message;
    public String loginstate;
    public String state;
    public ArrayList<GetDataList> data_list;

    public class GetDataList {

        public String city;
        public String detailed;
        public String receiver_name;
        public String phone;
        public String id;
        public String county;
        public String defaults;
        public String province;
    }
}
