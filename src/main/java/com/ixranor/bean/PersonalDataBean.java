/*
 * Models a user-profile response: status strings at the top and a DataList with avatar, level,
 * contact, birth date and card end fields, one Address and a list of Tutor records. Almost every
 * value is a string, so any date, flag or count has to be parsed from text.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class PersonalDataBean {

    public String total;
    public String state;
    public String loginstate;
    public String message;
    public DataList data;

    public class DataList {

        public String avatar_url;
        public String user_level;
        public String sphoto_path;
        public String firstbuy;
        public String sex;
        public String end_timestamp;
        public String is_app_first_login;
        public String childstatus;
        public String card_end_time;
        public Address address;
        public ArrayList<Tutor> tutor_list;
        public String ask_the_time;
        public String birth_year;
        public String birth_month;
        public String birth_day;
        public String phone;
        public String email;
        public String nick_name;
    }

    public class Address {

        public String receiver_name;
        public String province;
        public String city;
        public String phone;
        public String defaults;
        public String detailed;
        public String county;
        /**
         * This is the only numeric field in the file, so it reads 0 when unset, while the string
         * fields read null.
         */
        public int id;
    }

    public class Tutor {

        public String tutor_time;
        public String fail_time;
        public String grade;
    }
}
