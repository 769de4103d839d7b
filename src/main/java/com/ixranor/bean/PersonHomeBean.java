/*
 * Models a list response: data holds PersonHomeData entries, each with room and lesson ids, s_time
 * and e_time strings, teacher nick name, picture and id, subject, stage and stream, next to status
 * and msg.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class PersonHomeBean {
    public ArrayList<PersonHomeData> data;
    public String status;
    public String msg;
    public class PersonHomeData{
        public String roomid;
        public String lessonid;
        public String nick_name;
        public String s_time;
        public String e_time;
        public String class_information;
        public String status;
        public String stage;
        public String subject;
        public String picture;
        public String teacher_id;
        public String stream;
    }
}
