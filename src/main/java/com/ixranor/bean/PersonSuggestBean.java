/*
 * Holds a flag and a message, and flag is a string rather than a boolean.
 */
package com.ixranor.bean;

public class PersonSuggestBean {
    public String flag;
    public String message;
}
