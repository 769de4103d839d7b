/*
 * Holds just an info string and a msg string.
 */
package com.ixranor.bean;

public class GetNumberBean {

    public String info;
    public String msg;
}
