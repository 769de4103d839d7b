/*
 * Result with message, loginstate and state strings; it has no logic.
 */
package com.ixranor.bean;

public class GetCodeBean {

    public String message;
    public String loginstate;
    public String state;
}
