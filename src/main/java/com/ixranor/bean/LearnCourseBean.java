package com.ixranor.bean;

import java.util.List;

/**
 * Course tabs of the free experience page (tutorial_exp/api/course.php): value is the tab title,
 * type the course code sent back as course=.
 */
public class LearnCourseBean {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String value;
        public String type;

        public String getValue() {
            return value;
        }

        public String getType() {
            return type;
        }
    }
}
