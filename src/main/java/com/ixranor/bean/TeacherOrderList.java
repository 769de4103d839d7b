/*
 * Models a response with msg, an integer status and a list of DateList entries, each with stage,
 * teacher id, nick name, picture, subject, user name, creation time and status.
 */
package com.ixranor.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TeacherOrderList {

    public String msg;
    public int status;
    public ArrayList<DateList> data;

    public class DateList implements Serializable {

        public String stage;
        public String nick_name;
        public String picture;
        public String teacher_id;
        public String subject;
        public String user_name;
        public String createtime;
        public String status;
    }
}
