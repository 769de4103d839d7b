/*
 * Holds status, data and message, each a single string.
 */
package com.ixranor.bean;

public class CheckUserConsumeBean {

    public String status;
    public String data;
    public String message;
}
