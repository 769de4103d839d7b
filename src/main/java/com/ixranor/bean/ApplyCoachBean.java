/*
 * Reply holding status, message and a Data block with the user's user_name and nick_name.
 */
package com.ixranor.bean;

public class ApplyCoachBean {

    public String message;
    public Data data;
    public String status;

    public class Data {

        public String user_name;
        public String nick_name;
    }
}
