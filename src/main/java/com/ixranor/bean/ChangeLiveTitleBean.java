/*
 * Result of a title change, with status, current_title, data and message strings.
 */
package com.ixranor.bean;

public class ChangeLiveTitleBean {

    public String status;
    public String current_title;
    public String data;
    public String message;
}
