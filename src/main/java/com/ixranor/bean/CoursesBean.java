/*
 * List of course name/code pairs, each with an isCheck flag that defaults to false.
 */
package com.ixranor.bean;

import java.util.ArrayList;

public class CoursesBean {

    public ArrayList<CourseBean> courses;

    public class CourseBean {
        public boolean isCheck;
        public String course;
        public String coursecode;
    }
}
