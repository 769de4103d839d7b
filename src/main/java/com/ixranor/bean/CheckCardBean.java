/*
 * Check result with flag_location, status, and both msg and message strings.
 */
package com.ixranor.bean;

public class CheckCardBean {

    public String flag_location;
    public String status;
    public String msg;
    public String message;
}
