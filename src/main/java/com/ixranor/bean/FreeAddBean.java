/*
 * Holds message text plus course_info_flag as an int, which reads 0 unless set.
 */
package com.ixranor.bean;

public class FreeAddBean {
    public int course_info_flag;
    public String message;
}
