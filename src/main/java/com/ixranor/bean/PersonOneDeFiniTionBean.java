/*
 * Holds a login flag, an integer data value, a message and a code.
 */
package com.ixranor.bean;

public class PersonOneDeFiniTionBean {
    public boolean login;
    public int data;
    public String message;
    public int code;
}
