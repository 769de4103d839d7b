/*
 * Holds status, msg and a list of entries, each with titles, start time s_time, nick_name and
 * picture.
 */
package com.ixranor.bean;

import java.util.List;

/**
 * 通用课程获取取消课程
 */
public class CancelCourseBean {

    public String status;
    public String msg;
    public List<CancelCourseData> data;

    public class CancelCourseData {

        public String titles;
        public String s_time;
        public String nick_name;
        public String picture;

    }
}
