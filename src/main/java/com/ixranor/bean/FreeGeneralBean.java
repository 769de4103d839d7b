/*
 * Flat reply with message, state, data, img and consume strings.
 */
package com.ixranor.bean;

public class FreeGeneralBean {

    public String message;
    public String state;
    public String data;
    public String img;
    public String consume;
}
