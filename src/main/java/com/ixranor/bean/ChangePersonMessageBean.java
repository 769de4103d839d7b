/*
 * Update result with message, loginstate and state, all strings.
 */
package com.ixranor.bean;

public class ChangePersonMessageBean {

    public String message;
    public String loginstate;
    public String state;
}
