/*
 * Result with message, islongin, code and state strings; it has no logic.
 */
package com.ixranor.bean;

public class BindingChildBean {

    public String message;
    public String islongin;
    public String code;
    public String state;
}
