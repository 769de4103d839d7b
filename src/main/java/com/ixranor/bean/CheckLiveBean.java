/*
 * Minimal reply holding only msg and status as strings.
 */
package com.ixranor.bean;

public class CheckLiveBean {
    public String msg;
    public String status;
}
