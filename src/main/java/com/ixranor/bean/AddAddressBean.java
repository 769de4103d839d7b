/*
 * Holds the text result of an add-address call: total, state, login state and message.
 */
package com.ixranor.bean;

public class AddAddressBean {

    public String total;
    public String state;
    public String loginstate;
    public String message;
}
