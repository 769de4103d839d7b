/*
 * Holds the style, title and subject strings of one title entry.
 */
package com.ixranor.bean;

public class PreschoolEducationTitleBean {
    public String style;
    public String title;
    public String subject;
}
