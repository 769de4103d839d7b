/*
 * Holds a message string together with integer data and status values.
 */
package com.ixranor.bean;

public class PreviewBean {

    public String msg;
    public int data;
    public int status;
}
