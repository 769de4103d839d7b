/*
 * Serializable holder of subject, style, title and type strings.
 */
package com.ixranor.bean;

import java.io.Serializable;

public class TitleBean implements Serializable {
    public String subject;
    public String style;
    public String title;
    public String type;
}
