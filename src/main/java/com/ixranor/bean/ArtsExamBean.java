/*
 * Pairs a title string with a style string; it has no behaviour.
 */
package com.ixranor.bean;

public class ArtsExamBean {

    public String title;
    public String style;
}
