package com.ixranor.bean;

/**
 * A command frame of the message server: commands "stopCountTime" for the student studentId.
 */
public class VideoPushStopBean {
    public String commands;
    public String studentId;
}
