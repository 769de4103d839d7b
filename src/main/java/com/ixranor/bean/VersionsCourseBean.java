/*
 * Pairs a version code with a course name and a course code, plus an isCheck flag.
 */
package com.ixranor.bean;

public class VersionsCourseBean {
    public String versionsCode;
    public String course;
    public String courseCode;
    public boolean isCheck;
}
