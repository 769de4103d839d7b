/*
 * Pairs a code string with a style string; it has no behaviour.
 */
package com.ixranor.bean;

public class ExperienceBean {

    public String code;
    public String style;
}
