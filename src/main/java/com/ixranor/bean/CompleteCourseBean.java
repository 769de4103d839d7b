/*
 * Holds status, msg and a list of finished course entries. Each entry has start and end times, a
 * status, the teacher's name and a nested RECORDURL whose single field is record_url.
 */
package com.ixranor.bean;

import java.util.List;

public class CompleteCourseBean {

    public String msg;
    public String status;
    public List<CompleteCourseData> data;

    public class CompleteCourseData {

        public String e_time;
        public String s_time;
        public RECORDURL record_url;
        public String status;
        public String teacher_name;


    }
    public class RECORDURL {
        public String record_url;
    }
}
