/*
 * Response holder with message, state and course_info_flag, all kept as strings.
 */
package com.ixranor.bean;

public class AddteacherBean {

    public String message;
    public String course_info_flag;
    public String state;
}
