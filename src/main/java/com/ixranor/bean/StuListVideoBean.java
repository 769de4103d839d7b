/*
 * Models a status and message response with a list of StuData entries: registration time, channel,
 * student id and nick name, and agree_talk_time.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class StuListVideoBean {

    public String status;
    public String message;
    public ArrayList<StuData> data;

    public class StuData {

        public String reg_time;
        public String channel;
        public String student_user_id;
        public String student_nick_name;
        public String agree_talk_time;
    }
}
