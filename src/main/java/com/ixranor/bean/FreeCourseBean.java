/*
 * One course entry with stream, title, teacher, video id, URLs, a liveurl list, timings and flags
 * as strings. unLogin is the only int field and stays 0 unless set.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class FreeCourseBean {

    public String stream;
    public String num;
    public String title;
    public String video_id;

    public ArrayList<String> liveurl;
    public String video_ratio;
    public String teacher;
    public int unLogin;
    public String time;
    public String longtime;
    public String photo;
    public String videourl;
    public String share;
    public String checkfree;
    public String grade;
}
