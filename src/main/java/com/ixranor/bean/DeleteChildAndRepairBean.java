/*
 * Result with message, islongin and state strings; it has no logic.
 */
package com.ixranor.bean;

public class DeleteChildAndRepairBean {

    public String message;
    public String islongin;
    public String state;
}
