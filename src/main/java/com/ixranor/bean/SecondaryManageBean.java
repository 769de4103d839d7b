/*
 * Models a list response of SecondaryDataList entries, each with an admin id, member phone, name
 * and area, plus status strings.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class SecondaryManageBean {

    public String loginstate;
    public String total;
    public String state;

    public ArrayList<SecondaryDataList> data_list;
    public String message;

    public class SecondaryDataList {
        public String two_admin_id;
        public String member_phone;
        public String name;
        public String area;
    }

}
