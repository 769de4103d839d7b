/*
 * Holds an integer data value with title, titleurl, states and sdate strings.
 */
package com.ixranor.bean;

public class StudentQuestion {
    public int data;
    public String title;
    public String titleurl;
    public String states;
    public String sdate;
}
