/*
 * Holds a boolean flag, a message and an integer code from a response.
 */
package com.ixranor.bean;

public class PersonDeFiniTionBean {
    public boolean flag;
    public String message;
    public int code;
}
