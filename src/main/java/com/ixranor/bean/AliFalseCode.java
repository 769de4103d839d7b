/*
 * Error reply shape with status, code and message, each kept as a string.
 */
package com.ixranor.bean;

public class AliFalseCode {

    public String status;
    public String code;
    public String message;
}
