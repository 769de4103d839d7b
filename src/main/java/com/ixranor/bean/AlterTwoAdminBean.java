/*
 * Result of an update call, with message, loginstate and state as strings.
 */
package com.ixranor.bean;

public class AlterTwoAdminBean {

    public String message;
    public String loginstate;
    public String state;
}
