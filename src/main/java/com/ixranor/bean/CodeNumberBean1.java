/*
 * Flat form of the message, state and chinese_message fields, with no nested state object.
 */
package com.ixranor.bean;

public class CodeNumberBean1 {

    public String message;
    public String state;
    public String chinese_message;
}
